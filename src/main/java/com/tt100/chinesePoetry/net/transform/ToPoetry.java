package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.Poetry;

import java.util.ArrayList;
import java.util.List;

public class ToPoetry {
	
	
	
	public static Poetry transform(ArticleInfoS articles){
		Poetry data=new Poetry();
		data.setID(articles.getID());
		data.setTitle(articles.getTitle());
		data.setAuthor(articles.getAuthor());
		data.setContent(articles.getBodytext());
		data.setModifyTime(articles.getModifyTime());
		data.setNoet(articles.getNote());
		data.setSignature(articles.getSignature());
		data.setStatus(articles.getStatus());
		return data;
	}
	
	public static Poetry transformResault(PoetSearchResult articles){
		Poetry data=new Poetry();
		data.setID(articles.getId());
		data.setTitle(articles.getTitle());
		data.setAuthor(articles.getAuthor());
		data.setContent(articles.getContent());
		data.setModifyTime(articles.getPublishDate());
		return data;
	}
	
	public static List<Poetry> transformList(List<ArticleInfoS> articles){
		List<Poetry> data=new ArrayList<Poetry>();
		
		for (int i = 0; i < articles.size(); i++) {
			data.add(transform(articles.get(i)));
		}
		return data;
	}
	
	public static List<Poetry> transfromResultList(List<PoetSearchResult> articles){
		List<Poetry> data=new ArrayList<Poetry>();
		for (int i = 0; i < articles.size(); i++) {
			data.add(transformResault(articles.get(i)));
		}
		return data;
	}
}
