package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.Poet;
import com.tt100.chinesePoetry.bean.PoetSearchResult;

import java.util.ArrayList;
import java.util.List;

public class ToPoet {

	public static Poet transform(ArticleInfoS articles) {
		Poet data = new Poet();
		data.setId(articles.getID());
		data.setPoetName(articles.getTitle());
		data.setPoetHeadPath(articles.getLogoFile());
		data.setPoetAliases(articles.getSubTitle());
		data.setPoetDescription(articles.getBodytext());
		return data;
	}

	public static Poet transformResault(PoetSearchResult articles) {
		Poet data = new Poet();
		data.setId(articles.getId());
		data.setPoetName(articles.getTitle());
		data.setPoetHeadPath(articles.getLogoFile());
		data.setPoetAliases(articles.getAuthor());
		data.setPoetDescription(articles.getContent());
		return data;
	}

	public static List<Poet> transformList(List<ArticleInfoS> articles) {
		List<Poet> data = new ArrayList<Poet>();

		for (int i = 0; i < articles.size(); i++) {
			data.add(transform(articles.get(i)));
		}
		return data;
	}

	public static List<Poet> transfromResultList(List<PoetSearchResult> articles) {
		List<Poet> data = new ArrayList<Poet>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(transformResault(articles.get(i)));
		}
		return data;
	}
}
