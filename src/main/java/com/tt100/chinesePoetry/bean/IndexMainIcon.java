package com.tt100.chinesePoetry.bean;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Serializable with a fixed serialVersionUID. Incompatible field changes break reading instances
 * serialised earlier.
 */
public class IndexMainIcon  implements Serializable{
	private static final long serialVersionUID = -8769426576290546969L;
	
	private String picPath;
	private String title;
	private String itemType;
	private String[] articleIds;
	private String note;
	private String group;
	
	public String getGroup() {
		return group;
	}
	public void setGroup(String group) {
		this.group = group;
	}
	public String getTitle() {
		// Turns the HTML entity &#32; into a space. A null title throws here.
		return title.replace("&#32;"," ");
	}
	public String getItemType() {
		return itemType;
	}
	/**
	 * The stored array itself is returned, so changes made by a caller show up in this object.
	 */
	public String[] getArticleIds() {
		return articleIds;
	}
	public String getPicPath() {
		// Trims surrounding whitespace. A null picPath throws here.
		return picPath.trim();
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setItemType(String itemType) {
		this.itemType = itemType;
	}
	public void setArticleIds(String[] articleIds) {
		this.articleIds = articleIds;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	@Override
	public String toString() {
		// Prints the raw title and picPath, so this never throws on null and shows the
		// untranslated entity. group is left out.
		StringBuffer sb = new StringBuffer();
		
		sb.append("title:"+title+",");
		sb.append("itemType:"+itemType+",");
		sb.append("articleIds:"+Arrays.toString(articleIds)+",");
		sb.append("picPath:"+picPath+",");
		sb.append("note:"+note);
		
		return sb.toString();
	}
}
