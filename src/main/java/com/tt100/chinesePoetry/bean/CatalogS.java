/*
 * Holds one catalog node: its id, parent id, site, inner code, name and path, through plain
 * accessors.
 */
package com.tt100.chinesePoetry.bean;

public class CatalogS {

	private long ID;
	private long ParentID;
	private long SiteID;
	/**
	 * InnerCode is a long here, while AdvertisingS keeps its catalog inner code as a String.
	 */
	private long InnerCode;
	private String Name;
	private String Path;
	
	public long getInnerCode() {
		return InnerCode;
	}

	public void setInnerCode(long innerCode) {
		InnerCode = innerCode;
	}

	public long getID() {
		return ID;
	}

	public long getParentID() {
		return ParentID;
	}

	public long getSiteID() {
		return SiteID;
	}

	public String getName() {
		return Name;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public void setParentID(long parentID) {
		ParentID = parentID;
	}

	public void setSiteID(long siteID) {
		SiteID = siteID;
	}

	public void setName(String name) {
		Name = name;
	}

	public String getPath() {
		return Path;
	}

	public void setPath(String path) {
		Path = path;
	}

}
