package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.Comment;
import com.tt100.chinesePoetry.bean.CommentS;

import java.util.ArrayList;
import java.util.List;

public class ToComment {

	public static Comment transform(CommentS comment){
		Comment comments=new Comment();
		
		comments.setId(comment.getID());
		comments.setName(comment.getUserName());
		comments.setHeadPicPath(comment.getLogoFile());
		comments.setContent(comment.getContent());
		comments.setTime(comment.getAddTime());
		comments.setCommentNumber(0);

		comments.setLikeNumber(comment.getSupporterCount());
		return comments;
	}
	
	public static List<Comment> transformList(List<CommentS>  comments){
		List<Comment> data=new ArrayList<Comment>();
		
		for (int i = 0; i < comments.size(); i++) {
			data.add(transform(comments.get(i)));
		}
		return data;
	}
}
