/*
 * Holds one article's details: ids, title parts, author and editor, logo file, source link, body
 * text, place metadata, status and modify time, each read and written through a plain getter and
 * setter. No method checks or converts a value, so ids and Status read 0 and strings read null
 * until set.
 */
package com.tt100.chinesePoetry.bean;

public class ArticleInfoS {
	private String MetaValue_poetry_province;
	private String MetaValue_poetry_city;
	private String Prop1;
	/**
	 * Status is an int here, unlike the String Status that AdvertisingS keeps.
	 */
	private int Status;
	private String Signature;
	private String Note;
	/**
	 * modifyTime is a plain String; nothing here parses it as a time.
	 */
	private String modifyTime;

	public String getMetaValue_poetry_province() {
		return MetaValue_poetry_province;
	}

	public void setMetaValue_poetry_province(String metaValue_poetry_province) {
		MetaValue_poetry_province = metaValue_poetry_province;
	}

	public String getMetaValue_poetry_city() {
		return MetaValue_poetry_city;
	}

	public void setMetaValue_poetry_city(String metaValue_poetry_city) {
		MetaValue_poetry_city = metaValue_poetry_city;
	}

	public String getProp1() {
		return Prop1;
	}

	public void setProp1(String prop1) {
		Prop1 = prop1;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getSignature() {
		return Signature;
	}

	public void setSignature(String signature) {
		Signature = signature;
	}

	public String getNote() {
		return Note;
	}

	public void setNote(String note) {
		Note = note;
	}

	public String getModifyTime() {
		return modifyTime;
	}

	public void setModifyTime(String modifyTime) {
		this.modifyTime = modifyTime;
	}

	/**
	 * These fields are declared after the first accessors; field order has no effect on behaviour.
	 */
	private long ID;
	private long SiteID;
	private long CatalogID;
	private String Title;
	private String SubTitle;
	private String Author;
	private String Editor;
	private String LogoFile;
	private String Prop4;
	private String SourceURL;
	/**
	 * ContributeUID is an int, while the other ids in this class are long.
	 */
	private int ContributeUID;

	/**
	 * The whole body is held as one String with no trimming or length limit.
	 */
	private String bodytext;

	public long getID() {
		return ID;
	}

	public long getSiteID() {
		return SiteID;
	}

	public long getCatalogID() {
		return CatalogID;
	}

	public String getTitle() {
		return Title;
	}

	public String getSubTitle() {
		return SubTitle;
	}

	public String getAuthor() {
		return Author;
	}

	public String getEditor() {
		return Editor;
	}

	public String getLogoFile() {
		return LogoFile;
	}

	public String getBodytext() {
		return bodytext;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public void setSiteID(long siteID) {
		SiteID = siteID;
	}

	public void setCatalogID(long catalogID) {
		CatalogID = catalogID;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public void setSubTitle(String subTitle) {
		SubTitle = subTitle;
	}

	public void setAuthor(String author) {
		Author = author;
	}

	public void setEditor(String editor) {
		Editor = editor;
	}

	public void setLogoFile(String logoFile) {
		LogoFile = logoFile;
	}

	public void setBodytext(String bodytext) {
		this.bodytext = bodytext;
	}

	public String getProp4() {
		return Prop4;
	}

	public void setProp4(String prop4) {
		Prop4 = prop4;
	}

	public String getSourceURL() {
		return SourceURL;
	}

	public void setSourceURL(String sourceURL) {
		SourceURL = sourceURL;
	}

	public int getContributeUID() {
		return ContributeUID;
	}

	/**
	 * The parameter has the same name as the field, so this. is needed; without it the value would
	 * be assigned to itself.
	 */
	public void setContributeUID(int ContributeUID) {
		this.ContributeUID = ContributeUID;
	}

}
