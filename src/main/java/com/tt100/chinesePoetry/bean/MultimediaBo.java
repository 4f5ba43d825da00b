/*
 * Carries one video or audio article's id, title, author, summary, source address, catalog id and
 * file name as plain get and set pairs with no checks. Nothing is derived here, so strings left
 * unset stay null and the two ids stay zero.
 */
package com.tt100.chinesePoetry.bean;

/**
 * One video or audio article, read from the first row of its DataTable by MultimediaDataImpl.
 */
public class MultimediaBo {
	private long id;
	private String title;
	private String author;
	private String summary;
	private String sourceURL;
	/**
	 * catalogID is a long like id, so an unset value reads as 0 and cannot be told apart here from
	 * a real zero.
	 */
	private long catalogID;
	private String fileName;

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getSourceURL() {
		return sourceURL;
	}

	public void setSourceURL(String sourceURL) {
		this.sourceURL = sourceURL;
	}

	public long getCatalogID() {
		return catalogID;
	}

	public void setCatalogID(long catalogID) {
		this.catalogID = catalogID;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}
}
