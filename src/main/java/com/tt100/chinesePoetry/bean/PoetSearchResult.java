/*
 * Mirrors one search hit field by field: text for title, content, dates, names, summary,
 * attribute, logo, place and contributor, and longs for the id and catalog id. It only stores what
 * a parser hands to its setters, and nothing is converted or checked, so missing values stay null
 * or zero.
 */
package com.tt100.chinesePoetry.bean;

/**
 * One entry of the search service's queryList. contributeUID stays text as the service sends it.
 */
public class PoetSearchResult {
	private String title;
	private String content;
	/**
	 * Kept as text, so any ordering or date arithmetic on results has to parse it first.
	 */
	private String publishDate;
	private String subtitle;
	private String author;
	private String editor;
	private String summary;
	private String attribute;
	/**
	 * id and catalogID are longs, so a result that lacks them reads as 0 rather than null.
	 */
	private long id;
	private String logoFile;
	private long catalogID;
	/**
	 * province and city are free text here, and nothing in this class ties them to the city
	 * database's DataItem codes.
	 */
	private String province;
	private String city;
	private String contributeUID;

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getEditor() {
		return editor;
	}

	public void setEditor(String editor) {
		this.editor = editor;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getAttribute() {
		return attribute;
	}

	public void setAttribute(String attribute) {
		this.attribute = attribute;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getLogoFile() {
		return logoFile;
	}

	public void setLogoFile(String logoFile) {
		this.logoFile = logoFile;
	}

	public long getCatalogID() {
		return catalogID;
	}

	public void setCatalogID(long catalogID) {
		this.catalogID = catalogID;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getContributeUID() {
		return contributeUID;
	}

	public void setContributeUID(String contributeUID) {
		this.contributeUID = contributeUID;
	}
}
