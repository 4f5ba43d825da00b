/*
 * Holds one society's head picture path, name, aliases, description and place, plus an expanded
 * flag, all through plain accessors.
 */
package com.tt100.chinesePoetry.bean;

public class Society {

	private String societyHeadPath;
	private String societyName;
	private String societyAliases;
	private String societyDescription;
	/**
	 * Not private, so same-package code can change it without setExpanded. It starts false.
	 */
	boolean expanded;
	/**
	 * province and city are declared after expanded; field order has no effect on behaviour.
	 */
	private String province;
	private String city;
	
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

	public String getSocietyHeadPath() {
		return societyHeadPath;
	}

	public void setSocietyHeadPath(String societyHeadPath) {
		this.societyHeadPath = societyHeadPath;
	}

	public String getSocietyName() {
		return societyName;
	}

	public void setSocietyName(String societyName) {
		this.societyName = societyName;
	}

	public String getSocietyAliases() {
		return societyAliases;
	}

	public void setSocietyAliases(String societyAliases) {
		this.societyAliases = societyAliases;
	}

	public String getSocietyDescription() {
		return societyDescription;
	}

	public void setSocietyDescription(String societyDescription) {
		this.societyDescription = societyDescription;
	}

	public boolean isExpanded() {
		return expanded;
	}

	/**
	 * Only stores the flag; nothing in this class reacts to the change.
	 */
	public void setExpanded(boolean expanded) {
		this.expanded = expanded;
	}

}
