/*
 * Holds one picture record: file data (names, path, size, suffix), link text and URL, an order
 * flag, memo, spare Prop fields, and the add and modify user and time. Each field has a plain
 * getter and setter; nothing here is validated, sorted or parsed.
 */
package com.tt100.chinesePoetry.bean;

public class IndexLoopPicS {
    private long ID;    
    /**
     * OldName and Name are kept side by side; nothing here keeps them in step.
     */
    private String OldName;
    private String Name;
    private String Path;
    private long ResourceID;
    private long ImagePlayerID;
    /**
     * FileSize is a long and reads 0 until set.
     */
    private long FileSize;
    /**
     * Suffix is stored apart from Name, with no check that the two agree.
     */
    private String Suffix;
    private String Info;
    private String LinkText;
    private String LinkURL;
    /**
     * OrderFlag is only stored; nothing in this class sorts by it.
     */
    private long OrderFlag;
    private String Memo;
    /**
     * Prop1 to Prop4 are spare strings with no fixed meaning in this class.
     */
    private String Prop1;
    private String Prop2;
    private String Prop3;
    private String Prop4;
    private String AddUser;
    /**
     * AddTime and ModifyTime are plain Strings, not parsed as times.
     */
    private String AddTime;
    private String ModifyUser;
    private String ModifyTime;
	public long getID() {
		return ID;
	}
	public String getOldName() {
		return OldName;
	}
	public String getName() {
		return Name;
	}
	public String getPath() {
		return Path;
	}
	public long getResourceID() {
		return ResourceID;
	}
	public long getImagePlayerID() {
		return ImagePlayerID;
	}
	public long getFileSize() {
		return FileSize;
	}
	public String getSuffix() {
		return Suffix;
	}
	public String getInfo() {
		return Info;
	}
	public String getLinkText() {
		return LinkText;
	}
	public String getLinkURL() {
		return LinkURL;
	}
	public long getOrderFlag() {
		return OrderFlag;
	}
	public String getMemo() {
		return Memo;
	}
	public String getProp1() {
		return Prop1;
	}
	public String getProp2() {
		return Prop2;
	}
	public String getProp3() {
		return Prop3;
	}
	public String getProp4() {
		return Prop4;
	}
	public String getAddUser() {
		return AddUser;
	}
	public String getAddTime() {
		return AddTime;
	}
	public String getModifyUser() {
		return ModifyUser;
	}
	public String getModifyTime() {
		return ModifyTime;
	}
	/**
	 * The parameter iD differs from the field only in case, so no this. is needed.
	 */
	public void setID(long iD) {
		ID = iD;
	}
	public void setOldName(String oldName) {
		OldName = oldName;
	}
	public void setName(String name) {
		Name = name;
	}
	public void setPath(String path) {
		Path = path;
	}
	public void setResourceID(long resourceID) {
		ResourceID = resourceID;
	}
	public void setImagePlayerID(long imagePlayerID) {
		ImagePlayerID = imagePlayerID;
	}
	public void setFileSize(long fileSize) {
		FileSize = fileSize;
	}
	public void setSuffix(String suffix) {
		Suffix = suffix;
	}
	public void setInfo(String info) {
		Info = info;
	}
	public void setLinkText(String linkText) {
		LinkText = linkText;
	}
	public void setLinkURL(String linkURL) {
		LinkURL = linkURL;
	}
	public void setOrderFlag(long orderFlag) {
		OrderFlag = orderFlag;
	}
	public void setMemo(String memo) {
		Memo = memo;
	}
	public void setProp1(String prop1) {
		Prop1 = prop1;
	}
	public void setProp2(String prop2) {
		Prop2 = prop2;
	}
	public void setProp3(String prop3) {
		Prop3 = prop3;
	}
	public void setProp4(String prop4) {
		Prop4 = prop4;
	}
	public void setAddUser(String addUser) {
		AddUser = addUser;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public void setModifyUser(String modifyUser) {
		ModifyUser = modifyUser;
	}
	public void setModifyTime(String modifyTime) {
		ModifyTime = modifyTime;
	}
    
}
