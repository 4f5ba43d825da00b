/*
 * Holds one comment: its text, author fields, logo file, add time and supporter count, through
 * plain getters and setters that store and return values as given.
 */
package com.tt100.chinesePoetry.bean;

public class CommentS {

	private long ID;
	private String VerifyUser;
	private String Content;
	/**
	 * CatalogID is a String in this class, while the other beans keep catalog ids as long.
	 */
	private String CatalogID;
	private String AddUser;
	/**
	 * AddTime stays a String; nothing here parses or orders it.
	 */
	private String AddTime;
	private String LogoFile;
	/**
	 * SupporterCount is an int and reads 0 until set; no method here changes it by steps.
	 */
	private int SupporterCount;
	/**
	 * UserName and RealName are held apart, so either can be null while the other is set.
	 */
	private String UserName;
	private String RealName;

	public String getUserName() {
		return UserName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public long getID() {
		return ID;
	}

	public String getVerifyUser() {
		return VerifyUser;
	}

	public String getContent() {
		return Content;
	}

	public String getCatalogID() {
		return CatalogID;
	}

	public String getAddUser() {
		return AddUser;
	}

	public String getLogoFile() {
		return LogoFile;
	}

	public String getAddTime() {
		return AddTime;
	}

	public int getSupporterCount() {
		return SupporterCount;
	}

	public void setID(long iD) {
		ID = iD;
	}

	public void setVerifyUser(String verifyUser) {
		VerifyUser = verifyUser;
	}

	public void setContent(String content) {
		Content = content;
	}

	public void setCatalogID(String catalogID) {
		CatalogID = catalogID;
	}

	public void setAddUser(String addUser) {
		AddUser = addUser;
	}

	public void setLogoFile(String logoFile) {
		LogoFile = logoFile;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	public void setSupporterCount(int supporterCount) {
		SupporterCount = supporterCount;
	}

}
