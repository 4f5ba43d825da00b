/*
 * Holds one comment's display values: its id, the writer's name and head picture path, the text,
 * its time as text, and its comment and like counts. Each field is set on its own through its
 * setter and nothing checks or derives them, so unset strings stay null and unset counts stay
 * zero.
 */
package com.tt100.chinesePoetry.bean;

/**
 * A comment as the comment list shows it, built from CommentS by ToComment.
 */
public class Comment {
	private long id;
	private String name;
	private String headPicPath;
	private String content;
	private String time;
	private int commentNumber;
	private int likeNumber;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHeadPicPath() {
		return headPicPath;
	}

	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public int getCommentNumber() {
		return commentNumber;
	}

	public void setCommentNumber(int commentNumber) {
		this.commentNumber = commentNumber;
	}

	public int getLikeNumber() {
		return likeNumber;
	}

	public void setLikeNumber(int likeNumber) {
		this.likeNumber = likeNumber;
	}
}
