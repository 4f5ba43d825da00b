package com.tt100.chinesePoetry.bean;

/**
 * A poem as the lists show it, built by ToPoetry. isExpend is the list row's show-all state.
 */
public class Poetry {
	private long ID;
	private String Title;
	private String Author;
	private String Content;
	private String ModifyTime;
	private String Noet;
	private String Signature;
	private int Status;
	private boolean isExpend;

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

	public String getNoet() {
		return Noet;
	}

	public void setNoet(String noet) {
		Noet = noet;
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

	public boolean isExpend() {
		return isExpend;
	}

	public void setExpend(boolean isExpend) {
		this.isExpend = isExpend;
	}
}
