/*
 * Copies user records from the server type UserInfoS into the app's UserInfo model field by field,
 * including the password, either singly or across a list.
 */
package com.tt100.chinesePoetry.net.transform;

import com.tt100.chinesePoetry.bean.UserInfo;
import com.tt100.chinesePoetry.bean.UserInfoS;

import java.util.ArrayList;
import java.util.List;

public class ToUserInfo {

	
	public static UserInfo transform(UserInfoS userInfoS){
		UserInfo userInfo = new UserInfo();
		userInfo.setUserName(userInfoS.getUserName());
		userInfo.setID(userInfoS.getID());
		userInfo.setEmail(userInfoS.getEmail());
		userInfo.setLogoFile(userInfoS.getLogoFile());
		userInfo.setMetaValue_PenName(userInfoS.getMetaValue_PenName());
		userInfo.setMetaValue_qq(userInfoS.getMetaValue_qq());
		userInfo.setPassword(userInfoS.getPassword());
		userInfo.setUserID(userInfoS.getUserID());
		userInfo.setRealName(userInfoS.getRealName());
		return userInfo;
	}
	
	
	/**
	 * The output keeps the input's order and size; a null list throws NullPointerException at
	 * size().
	 */
	public static List<UserInfo> transformList(List<UserInfoS> userInfos){
		List<UserInfo> userInfoList = new ArrayList<UserInfo>();
		for (int i = 0; i < userInfos.size(); i++) {
			userInfoList.add(transform(userInfos.get(i)));
		}
		return userInfoList;
	}
}
