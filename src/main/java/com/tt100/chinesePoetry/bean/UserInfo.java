/*
 * Holds one user's account data: ids, names, pen name, email, password, qq and logo file, each
 * through a plain getter and setter with no checks.
 */
package com.tt100.chinesePoetry.bean;

public class UserInfo {

	private String MetaValue_PenName;
	private String Email;
	/**
	 * Password is stored and returned exactly as given.
	 */
	private String Password;
	private long ID;
	/**
	 * ID and UserID are separate longs; nothing here ties one to the other.
	 */
	private long UserID;
	private String UserName;
	private String RealName;
	private String MetaValue_qq;
	private String LogoFile;
	
	public long getID() {
		return ID;
	}

	/**
	 * The parameter iD differs from the field only in case, so no this. is needed.
	 */
	public void setID(long iD) {
		ID = iD;
	}

	public String getMetaValue_PenName() {
		return MetaValue_PenName;
	}
	
	public String getEmail() {
		return Email;
	}
	
	public String getPassword() {
		return Password;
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
	
	public void setMetaValue_PenName(String metaValue_PenName) {
		MetaValue_PenName = metaValue_PenName;
	}
	
	public void setEmail(String email) {
		Email = email;
	}
	
	public void setPassword(String password) {
		Password = password;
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
}
