/*
 * Collects the fixed server addresses, section identifiers and connection limits that the
 * networking code reads. Everything is static, so callers use the class without creating an
 * instance.
 */
package com.tt100.chinesePoetry.net.constant;

public class ServerConstant {
	/**
	 * Base endpoint for JSON API calls; the page addresses below are complete addresses of their
	 * own, not paths under it.
	 */
	public static final String BASEURL = "http://www.poetry-portal.example/zcms/api/json";
	// 古风的ID
	public static int poetrySectionID() {
		return 15112;
	};

	// 现代诗的ID
	public static int poetryModernSectionID() {
		return 15130;
	}

	// 古体诗ID
	public static int poetryOldBodySectionID() {

		return 15131;
	}

	/**
	 * The connection and read timeouts share the same value, but each is a separate constant, so
	 * changing one does not affect the other.
	 */
	public static final int CONN_TIME_OUT=30000;
	public static final int READ_TIME_OUT=30000;

	// 发现主页更多连接
	public static final String DISCOVER = "http://www.poetry-portal.example/include/appDiscovery.shtml";
	//首页新推广
	public static final String FOUR_SPREAD ="http://www.poetry-portal.example/include/AppFourPopularize.shtml";
	//首页推广图标
	public static final String INDEX_SPREADICON="http://www.poetry-portal.example/include/AppMainMiddle.shtml";
	//首页最下面 猜你喜欢
	public static final String INDEX_GUESS_YOU_LIKE="http://www.poetry-portal.example/include/AppMainBottom.shtml";
	//首页主图标
	public static final String INDEX_MAINICON="http://www.poetry-portal.example/include/AppMainIcon.shtml";
	//首页轮播图
	public static final String INDEX_LOOP_PIC="http://www.poetry-portal.example/include/AppMainCarousel.shtml";
	// 社区主页
	public static final String COMMUNITY = "http://www.poetry-portal.example/community/";
}
