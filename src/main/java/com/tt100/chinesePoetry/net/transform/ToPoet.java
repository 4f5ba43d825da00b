/*
 * Builds Poet models from two server shapes, article records and search results. Each shape has
 * one converter plus a list wrapper that applies it to every element in order.
 */
package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.Poet;
import com.tt100.chinesePoetry.bean.PoetSearchResult;

import java.util.ArrayList;
import java.util.List;

public class ToPoet {

	public static Poet transform(ArticleInfoS article) {
		Poet data = new Poet();
		data.setId(article.getID());
		data.setPoetName(article.getTitle());
		data.setPoetHeadPath(article.getLogoFile());
		// Aliases come from the article subtitle here but from the author field in
		// transformResult, so the two sources fill the same Poet field differently.
		data.setPoetAliases(article.getSubTitle());
		data.setPoetDescription(article.getBodytext());
		return data;
	}

	public static Poet transformResult(PoetSearchResult article) {
		Poet data = new Poet();
		data.setId(article.getId());
		data.setPoetName(article.getTitle());
		data.setPoetHeadPath(article.getLogoFile());
		data.setPoetAliases(article.getAuthor());
		data.setPoetDescription(article.getContent());
		return data;
	}

	/**
	 * An empty input yields an empty list; a null input throws NullPointerException at size().
	 */
	public static List<Poet> transformList(List<ArticleInfoS> articles) {
		List<Poet> data = new ArrayList<Poet>();

		for (int i = 0; i < articles.size(); i++) {
			data.add(transform(articles.get(i)));
		}
		return data;
	}

	public static List<Poet> transformResultList(List<PoetSearchResult> articles) {
		List<Poet> data = new ArrayList<Poet>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(transformResult(articles.get(i)));
		}
		return data;
	}
}
