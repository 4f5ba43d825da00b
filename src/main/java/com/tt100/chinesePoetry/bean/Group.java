/*
 * Pairs a head picture path with a group title, both plain strings with no checks.
 */
package com.tt100.chinesePoetry.bean;

public class Group {
	
	private String headPicPath;
	private String groupTitle;
	
	public String getHeadPicPath() {
		return headPicPath;
	}

	public void setHeadPicPath(String headPicPath) {
		this.headPicPath = headPicPath;
	}

	public String getGroupTitle() {
		return groupTitle;
	}

	public void setGroupTitle(String groupTitle) {
		this.groupTitle = groupTitle;
	}
	
}
