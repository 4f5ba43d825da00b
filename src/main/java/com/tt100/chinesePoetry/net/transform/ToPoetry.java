/*
 * Turns article records and search results from the server into Poetry models. Each single
 * converter is paired with a list wrapper that maps elements in order into a new ArrayList.
 */
package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.Poetry;

import java.util.ArrayList;
import java.util.List;

public class ToPoetry {
	
	
	
	public static Poetry transform(ArticleInfoS article){
		Poetry data=new Poetry();
		data.setID(article.getID());
		data.setTitle(article.getTitle());
		data.setAuthor(article.getAuthor());
		data.setContent(article.getBodytext());
		data.setModifyTime(article.getModifyTime());
		data.setNote(article.getNote());
		data.setSignature(article.getSignature());
		data.setStatus(article.getStatus());
		return data;
	}
	
	/**
	 * Search results carry fewer fields: the publish date is stored as the modify time, and note,
	 * signature and status keep whatever a new Poetry holds.
	 */
	public static Poetry transformResult(PoetSearchResult article){
		Poetry data=new Poetry();
		data.setID(article.getId());
		data.setTitle(article.getTitle());
		data.setAuthor(article.getAuthor());
		data.setContent(article.getContent());
		data.setModifyTime(article.getPublishDate());
		return data;
	}
	
	public static List<Poetry> transformList(List<ArticleInfoS> articles){
		List<Poetry> data=new ArrayList<Poetry>();
		
		for (int i = 0; i < articles.size(); i++) {
			data.add(transform(articles.get(i)));
		}
		return data;
	}
	
	/**
	 * An empty input gives an empty list; a null list throws NullPointerException.
	 */
	public static List<Poetry> transformResultList(List<PoetSearchResult> articles){
		List<Poetry> data=new ArrayList<Poetry>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(transformResult(articles.get(i)));
		}
		return data;
	}
}
