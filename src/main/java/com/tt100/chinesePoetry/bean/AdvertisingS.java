/*
 * Holds one advertising position record, with a getter and setter per field and no checks. Unset
 * numeric ids read 0 and unset strings read null.
 */
package com.tt100.chinesePoetry.bean;

public class AdvertisingS {

	private long ID;
	private String PositionName;
	private String Code;
	private String PositionType;
	/**
	 * SiteID and CatalogID are long like ID, while every other field is a String passed through
	 * unchanged.
	 */
	private long SiteID;
	private String JsName;
	private long CatalogID;
	/**
	 * The catalog inner code is kept as a String here, unlike the long InnerCode in CatalogS.
	 */
	private String CatalogInnerCode;
	private String Status;

	public long getID() {
		return ID;
	}

	public String getPositionName() {
		return PositionName;
	}

	public String getCode() {
		return Code;
	}

	public String getPositionType() {
		return PositionType;
	}

	public long getSiteID() {
		return SiteID;
	}

	public String getJsName() {
		return JsName;
	}

	public long getCatalogID() {
		return CatalogID;
	}

	public String getCatalogInnerCode() {
		return CatalogInnerCode;
	}

	public String getStatus() {
		return Status;
	}

	/**
	 * The parameter differs from the field only in case, so the plain assignment reaches the field
	 * without this.
	 */
	public void setID(long iD) {
		ID = iD;
	}

	public void setPositionName(String positionName) {
		PositionName = positionName;
	}

	public void setCode(String code) {
		Code = code;
	}

	public void setPositionType(String positionType) {
		PositionType = positionType;
	}

	public void setSiteID(long siteID) {
		SiteID = siteID;
	}

	public void setJsName(String jsName) {
		JsName = jsName;
	}

	public void setCatalogID(long catalogID) {
		CatalogID = catalogID;
	}

	public void setCatalogInnerCode(String catalogInnerCode) {
		CatalogInnerCode = catalogInnerCode;
	}

	public void setStatus(String status) {
		Status = status;
	}

}
