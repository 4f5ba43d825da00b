/*
 * Holds one user's profile as plain mutable fields. Each getter and setter stores and returns its
 * value unchanged, with no checks and nothing derived. A field reads back as the last value set,
 * or as the Java default before any set: null for strings and 0 for the longs.
 */
package com.tt100.chinesePoetry.bean;

public class UserInfoS {
	
	private String Email;//String 邮箱
	/**
	 * Separate from UserID below; setting either id leaves the other as it was.
	 */
	private long ID; //Long 记录id	
	private String LogoFile; //String 头像图片	
	private String MetaValue_Introduction ; //String 简介	 
	private String MetaValue_qq; //String QQ	
	public long getID() {
		return ID;
	}
	public void setID(long iD) {
		ID = iD;
	}
	private String MetaValue_PenName; //String 笔名	
	public String getMetaValue_PenName() {
		return MetaValue_PenName;
	}
	public String getEmail() {
		return Email;
	}
	public String getPassword() {
		return Password;
	}
	public String getMetaValue_Introduction() {
		return MetaValue_Introduction;
	}
	public long getUserID() {
		return UserID;
	}
	public String getUserName() {
		return UserName;
	}
	public String getRealName() {
		return RealName;
	}
	public String getMetaValue_qq() {
		return MetaValue_qq;
	}
	public String getLogoFile() {
		return LogoFile;
	}
	/**
	 * Fields declared after the accessors are ordinary instance fields; Java resolves them
	 * wherever they appear in the class.
	 */
	private String Password;// String 密码	
	public void setMetaValue_PenName(String metaValue_PenName) {
		MetaValue_PenName = metaValue_PenName;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public void setPassword(String password) {
		Password = password;
	}
	public void setMetaValue_Introduction(String metaValue_Introduction) {
		MetaValue_Introduction = metaValue_Introduction;
	}
	public void setUserID(long userID) {
		UserID = userID;
	}
	public void setUserName(String userName) {
		UserName = userName;
	}
	public void setRealName(String realName) {
		RealName = realName;
	}
	public void setMetaValue_qq(String metaValue_qq) {
		MetaValue_qq = metaValue_qq;
	}
	public void setLogoFile(String logoFile) {
		LogoFile = logoFile;
	}
	private long UserID;// Long 会员id	
	private String UserName;// String 用户名	
	private String RealName;// String 真实姓名
	
}
