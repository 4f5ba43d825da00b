package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.Society;

import java.util.ArrayList;
import java.util.List;

public class ToSociety {

	public static Society transform(ArticleInfoS articles) {
		Society data = new Society();
		data.setSocietyName(articles.getTitle());
		data.setSocietyHeadPath(articles.getLogoFile());
		data.setSocietyAliases(articles.getAuthor());
		data.setSocietyDescription(articles.getBodytext());
		data.setProvince(articles.getMetaValue_poetry_province());
		data.setCity(articles.getMetaValue_poetry_city());
		return data;
	}

	public static Society transformResault(PoetSearchResult articles) {
		Society data = new Society();
		data.setSocietyName(articles.getTitle());
		data.setSocietyHeadPath(articles.getLogoFile());
		data.setSocietyAliases(articles.getAuthor());
		data.setSocietyDescription(articles.getContent());
		data.setProvince(articles.getProvince());
		data.setCity(articles.getCity());
		return data;
	}

	public static List<Society> transformList(List<ArticleInfoS> articles) {
		List<Society> data = new ArrayList<Society>();

		for (int i = 0; i < articles.size(); i++) {
			data.add(transform(articles.get(i)));
		}
		return data;
	}

	public static List<Society> transfromResultList(
			List<PoetSearchResult> articles) {
		List<Society> data = new ArrayList<Society>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(transformResault(articles.get(i)));
		}
		return data;
	}
}
