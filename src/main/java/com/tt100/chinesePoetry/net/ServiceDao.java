/*
 * Declares the network and image-loading operations the app calls. Most take a RequestBean or URL
 * together with Volley success and error listeners and report their results through those
 * listeners. getIndexLoopPic instead returns its JSON string directly, and getBitmap reports
 * through a ResponseBitmapListener. The image methods take the ImageView to display into. The
 * interface extends Identity from the base UI injection package.
 */
package com.tt100.chinesePoetry.net;

import android.widget.ImageView;

import cn.shrek.base.ui.inject.Identity;

import com.android.volley.Response;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.net.bean.RequestBean;

public interface ServiceDao extends Identity{
	/**
	 * 获取首页循环图片
	 * @return json格式字符串
	 */
	public String getIndexLoopPic(RequestBean bean);
	/**
	 * Volley，获取网络资源,形式为json格式
	 * @param bean
	 * 请求bean
	 */
	public void getJsonString(RequestBean bean,Response.Listener<String> listenerSuccess,Response.ErrorListener listenerError);

	/**
	 * Volley，通过volley框架加载图片
	 * @param imageUrl
	 * 图片路径
	 * @param view
	 * 需要显示图片的view
	 */
	public void loadImageByVolley(String imageUrl, ImageView view);

	/**
	 * Volley，获取广告位信息
	 * @param bean
	 * 请求bean
	 */
	public void getAdvertising(RequestBean bean,Response.Listener<String> listenerSuccess,Response.ErrorListener listenerError);
	
	/**
	 * Volley，加载头像图片
	 * @param iconUrl
	 * 图标路径
	 * @param imageView
	 * 加载到的imageview
	 */
	public void loadHeadImageByVolley(String iconUrl, ImageView imageView);

	/**
	 * Volley，加载圆形图片的方法
	 * @param iconUrl
	 * 图片路径
	 * @param iconIv
	 * 加载图片的imageView
	 */
	public void loadCircleImageByVolley(final String iconUrl, final ImageView iconIv);

	/**
	 * Takes the same arguments as loadCircleImageByVolley: an image URL and the view to fill.
	 */
	public void setRoundImage(String iconUrl, ImageView roundIv);

	/**
	 * Volley，获取图标
	 * @param url
	 * icon图标的url
	 * @param listenerError
	 * 出错监听器
	 */
	public void getIndexIcon(String url,Response.Listener<String> listenerSuccess,Response.ErrorListener listenerError);
	
	/**
	 * 根据url获取图片
	 * @param listenerSuccess
	 * 成功获取的监听器
	 * @param url
	 * 图片的url
	 */
	public void getBitmap(ResponseBitmapListener listenerSuccess,String url);
	
	/**
	 * Volley，搜索，根据关键字进行搜索，并接受json数据
	 * @param content
	 * 搜索关键字
	 * @param listenerSuccess
	 * 成功获取的监听器
	 * @param listenerError
	 * 错误监听器
	 */
	public void search(String content, Response.Listener<String> listenerSuccess,
			Response.ErrorListener listenerError);
}
