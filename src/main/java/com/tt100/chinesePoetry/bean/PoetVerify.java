/*
 * Holds the details sent for poet verification: user id, names, mobile, introduction, qq, gender
 * and place, each a plain field with a getter and setter.
 */
package com.tt100.chinesePoetry.bean;

public class PoetVerify {
	
	/**
	 * userid is a long and reads 0 until set.
	 */
	private long userid;
	private String realname;
	private String penname;
	/**
	 * mobile and qq are Strings, so they are stored exactly as given with no format check.
	 */
	private String mobile;
	private String introduction;
	private String qq;
	/**
	 * Gender is capitalised, so its setter needs no this. to reach the field.
	 */
	private String Gender;
	private String provice;
	private String city;
	
	public long getUserid() {
		return userid;
	}
	
	public String getRealname() {
		return realname;
	}
	
	public String getPenname() {
		return penname;
	}
	
	public String getMobile() {
		return mobile;
	}
	
	public String getIntroduction() {
		return introduction;
	}
	
	public String getQq() {
		return qq;
	}
	
	public String getGender() {
		return Gender;
	}
	
	public String getProvice() {
		return provice;
	}
	
	public String getCity() {
		return city;
	}
	
	public void setUserid(long userid) {
		this.userid = userid;
	}
	
	public void setRealname(String realname) {
		this.realname = realname;
	}
	
	public void setPenname(String penname) {
		this.penname = penname;
	}
	
	public void setMobile(String mobile) {
		this.mobile = mobile;
	}
	
	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}
	
	public void setQq(String qq) {
		this.qq = qq;
	}
	
	public void setGender(String gender) {
		Gender = gender;
	}
	
	public void setProvice(String provice) {
		this.provice = provice;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
}
