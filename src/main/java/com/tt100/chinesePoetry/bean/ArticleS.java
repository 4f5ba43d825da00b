/*
 * Lighter article record than ArticleInfoS: ids, title, subtitle, author and place metadata,
 * reached through plain accessors with no checks.
 */
package com.tt100.chinesePoetry.bean;

public class ArticleS {

	/**
	 * ID and CatalogID are long and read 0 until set.
	 */
	private long ID;
	private long CatalogID;
	private String Title;
	private String SubTitle;
	private String Author;
	//省
	private String MetaValue_poetry_province;
	//市
	private String MetaValue_poetry_city;
	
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

	public long getID() {
		return ID;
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

	/**
	 * The parameter iD differs from the field only in case, so assignment works without this.
	 */
	public void setID(long iD) {
		ID = iD;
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

}
