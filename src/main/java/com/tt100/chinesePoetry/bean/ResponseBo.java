/*
 * Public-field response holder: a status code, a message and an article id.
 */
package com.tt100.chinesePoetry.bean;

public class ResponseBo {
	public int _Status;
	//错误信息
	public String _Message;
	public int ArticleID;
	
}
