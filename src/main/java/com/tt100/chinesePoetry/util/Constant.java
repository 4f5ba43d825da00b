/*
 * Holds shared keys and the home-page item type strings that CommonUtil.jumpDetailActivity
 * compares with an item's type to choose the screen to open.
 */
package com.tt100.chinesePoetry.util;

public class Constant {
	
	public static final int POET_ID = 15111;
	public static final int POETRY_ID = 15112;
	
	public static final String WORK_IDS = "IDS";

	/** 在跳转到语音讲诗页，判断是语音还是视频够用的 key，当类型为 MUSIC 时候代表语音讲诗 */
	public static final String DETAIL_TYPE = "TYPE";

	// 以下为首页条目的类型
	/** 网络链接 */
	public static final String LINK = "LINK";
	/** 精品赏析网络链接 */
	public static final String POETRY_DETAIL = "POETRY_DETAIL";
	/** 流行诗人网络链接 */
	public static final String POET = "POET";
	/** 经典作品网络链接 */
	public static final String POETRY_SUMMARY = "POETRY_SUMMARY";
	/** 语音讲诗 */
	public static final String MUSIC = "MUSIC";
	/** 视频讲诗 */
	public static final String VIDEO = "VIDEO";
	/** 诗词资讯 */
	public static final String NEWS = "NEWS";
	
}
