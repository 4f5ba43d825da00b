/*
 * Converts server comment records into the app's Comment model, one at a time or as a list,
 * copying id, author, avatar, text, time and like count.
 */
package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.Comment;
import com.tt100.chinesePoetry.bean.CommentS;

import java.util.ArrayList;
import java.util.List;

public class ToComment {

	public static Comment transform(CommentS comment){
		Comment data=new Comment();
		
		data.setId(comment.getID());
		data.setName(comment.getUserName());
		data.setHeadPicPath(comment.getLogoFile());
		data.setContent(comment.getContent());
		data.setTime(comment.getAddTime());
		// The reply count is not taken from the source record; every converted comment starts at
		// 0.
		data.setCommentNumber(0);

		data.setLikeNumber(comment.getSupporterCount());
		return data;
	}
	
	public static List<Comment> transformList(List<CommentS>  comments){
		List<Comment> data=new ArrayList<Comment>();
		
		for (int i = 0; i < comments.size(); i++) {
			data.add(transform(comments.get(i)));
		}
		return data;
	}
}
