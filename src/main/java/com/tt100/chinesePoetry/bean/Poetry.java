/*
 * Stores one poem's id, title, author, content, modify time, note, signature and status, plus the
 * expanded flag of its list row. The fields have capitalised names but ordinary getters and
 * setters, and nothing is checked or derived.
 */
package com.tt100.chinesePoetry.bean;

/**
 * A poem as the lists show it, built by ToPoetry. expanded is the list row's show-all state.
 */
public class Poetry {
	private long ID;
	private String Title;
	private String Author;
	private String Content;
	/**
	 * ModifyTime stays text, so comparing poems by time needs it parsed first.
	 */
	private String ModifyTime;
	private String Note;
	private String Signature;
	private int Status;
	/**
	 * Not a poem field: it defaults to false, so every new Poetry starts collapsed until the list
	 * sets it.
	 */
	private boolean expanded;

	public long getID() {
		return ID;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getAuthor() {
		return Author;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getModifyTime() {
		return ModifyTime;
	}

	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public boolean isExpanded() {
		return expanded;
	}

	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}
}
