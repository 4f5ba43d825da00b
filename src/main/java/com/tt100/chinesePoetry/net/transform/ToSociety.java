/*
 * Maps article records and search results from the server onto Society models, with a list wrapper
 * for each that converts elements in order.
 */
package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.Society;

import java.util.ArrayList;
import java.util.List;

public class ToSociety {

	public static Society transform(ArticleInfoS article) {
		// Neither converter copies an identifier; only name, logo, aliases, description, province
		// and city are set.
		Society data = new Society();
		data.setSocietyName(article.getTitle());
		data.setSocietyHeadPath(article.getLogoFile());
		data.setSocietyAliases(article.getAuthor());
		data.setSocietyDescription(article.getBodytext());
		// Article records hold the location in metadata fields, while search results expose
		// province and city directly, as used in transformResult.
		data.setProvince(article.getMetaValue_poetry_province());
		data.setCity(article.getMetaValue_poetry_city());
		return data;
	}

	public static Society transformResult(PoetSearchResult article) {
		Society data = new Society();
		data.setSocietyName(article.getTitle());
		data.setSocietyHeadPath(article.getLogoFile());
		data.setSocietyAliases(article.getAuthor());
		data.setSocietyDescription(article.getContent());
		data.setProvince(article.getProvince());
		data.setCity(article.getCity());
		return data;
	}

	public static List<Society> transformList(List<ArticleInfoS> articles) {
		List<Society> data = new ArrayList<Society>();

		for (int i = 0; i < articles.size(); i++) {
			data.add(transform(articles.get(i)));
		}
		return data;
	}

	/**
	 * An empty input returns an empty list; a null input throws NullPointerException.
	 */
	public static List<Society> transformResultList(
			List<PoetSearchResult> articles) {
		List<Society> data = new ArrayList<Society>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(transformResult(articles.get(i)));
		}
		return data;
	}
}
