/*
 * Static helpers for the UI: hiding the soft keyboard, loading remote images into an ImageView,
 * and opening the right screen for a home-page item by its type. jumpDetailActivity checks the
 * item's type against the Constant item types, starts the matching activity with the item's ids
 * and title as extras, and opens WrongActivity when no branch succeeds.
 */
package com.tt100.chinesePoetry.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.ui.GoodPoetryActivity;
import com.tt100.chinesePoetry.ui.LinkActivity;
import com.tt100.chinesePoetry.ui.PoetDetailActivity;
import com.tt100.chinesePoetry.ui.ReadClassicActivity;
import com.tt100.chinesePoetry.ui.VideoPoetryActivity;
import com.tt100.chinesePoetry.ui.WebActivity;
import com.tt100.chinesePoetry.ui.WrongActivity;

public class CommonUtil {

	/**
	 * Extra key under which the LINK branch passes the whole IndexMainIcon.
	 */
	public static final String DETAIL_DATA = "detail";

	/** 收起键盘 */
	public static void hideKeyboard(Activity act){
		//隐藏软键盘
		if(act.getCurrentFocus()!=null){
			InputMethodManager imm = (InputMethodManager) act.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(act.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/** 收起键盘 */
	public static void hideKeyboard(Context ctx, View view){
		//隐藏软键盘
		InputMethodManager imm = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

	/** 加载网络图片 */
	public static void loadImg(ImageView view, DisplayImageOptions options, String url) {
		// A null or empty url, or any url containing the text "null", shows the options' failure
		// image instead of loading.
		if (url == null || "".equals(url) || url.indexOf("null") != -1) {
			view.setImageDrawable(options.getImageOnFail(view.getResources()));
		} else {
			// The tag holds the last url requested for this view, so a repeat call with the same
			// url skips reloading.
			Object objTag = view.getTag();
			if (objTag != null && objTag.toString().equals(url)) {
				// 图片之前加载过，不需要再加载
			} else {
				view.setTag(url.trim());
				ImageLoader.getInstance().displayImage(url.trim(), view, options);
			}
		}
	}

	/** 根据条目类型跳转到不同的 Activity，条目类型请查看{@link Constant} */
	public static void jumpDetailActivity(Activity hostAct, IndexMainIcon mainIcon) {
		// Each branch sets this; every failed check leads to the error screen below.
		boolean isSuccess;
		//跳转 Activity
		String type = mainIcon.getItemType();
		if (type == null || type.length() == 0) {//错误的类型
			isSuccess = false;
		} else if (Constant.LINK.equals(type) && mainIcon.getArticleIds() != null && mainIcon.getArticleIds().length > 0) {//跳转链接页
			String url = mainIcon.getArticleIds()[0];
			if (url == null || "".equals(url)) {
				isSuccess = false;
			} else {
				Intent intent = new Intent(hostAct, LinkActivity.class);
				intent.putExtra(DETAIL_DATA, mainIcon);
				hostAct.startActivity(intent);
				isSuccess = true;
			}
		} else if (Constant.POETRY_DETAIL.equals(type.trim())) {//跳转诗议解析页
			if (mainIcon.getArticleIds() == null || mainIcon.getArticleIds().length == 0) {
				isSuccess = false;
			} else {
				Intent intentToGoodPoetry = new Intent(hostAct, GoodPoetryActivity.class);
				Bundle bundle = new Bundle();
				// This branch passes the whole id array; the branches below pass only the first id
				// under "id".
				bundle.putStringArray("ids", mainIcon.getArticleIds());
				intentToGoodPoetry.putExtras(bundle);
				hostAct.startActivity(intentToGoodPoetry);
				isSuccess = true;
			}
		} else if (Constant.POET.equals(type)) {// 跳转诗人页
			if (mainIcon.getArticleIds() == null || mainIcon.getArticleIds().length < 1) {
				isSuccess = false;
			} else {
				Intent intentToPoetDetail = new Intent(hostAct, PoetDetailActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", mainIcon.getArticleIds()[0]);
				bundle.putString("title", mainIcon.getTitle());
				intentToPoetDetail.putExtras(bundle);
				hostAct.startActivity(intentToPoetDetail);
				isSuccess = true;
			}
		} else if (Constant.POETRY_SUMMARY.equals(type)) {// 跳转作品页
			if (mainIcon.getArticleIds() == null || mainIcon.getArticleIds().length < 1) {
				isSuccess = false;
			} else {
				Intent intentToReadClassic = new Intent(hostAct, ReadClassicActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", mainIcon.getArticleIds()[0]);
				bundle.putString("title", mainIcon.getTitle());
				bundle.putString("type", "poetry_summary");
				intentToReadClassic.putExtras(bundle);
				hostAct.startActivity(intentToReadClassic);
				isSuccess = true;
			}
		} else if (Constant.MUSIC.equals(type) || Constant.VIDEO.equals(type)) {// 跳转语音页
			if (mainIcon.getArticleIds() == null || mainIcon.getArticleIds().length < 1) {
				isSuccess = false;
			} else {
				Intent intentToVideoPoetry = new Intent(hostAct, VideoPoetryActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", mainIcon.getArticleIds()[0]);
				bundle.putSerializable("title", mainIcon.getTitle());
				// The item's own type (MUSIC or VIDEO) goes under DETAIL_TYPE so the target screen
				// can tell audio from video.
				bundle.putString(Constant.DETAIL_TYPE, type);
				intentToVideoPoetry.putExtras(bundle);
				hostAct.startActivity(intentToVideoPoetry);
				isSuccess = true;
			}
		} else if (Constant.NEWS.equals(type)) {// 跳转资讯页
			if (mainIcon.getArticleIds() == null || mainIcon.getArticleIds().length < 1) {
				isSuccess = false;
			} else {
				Intent intentToPoetDetail = new Intent(hostAct, WebActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("id", mainIcon.getArticleIds()[0]);
				bundle.putString("title", mainIcon.getTitle());
				bundle.putString("type", "poet");
				intentToPoetDetail.putExtras(bundle);
				hostAct.startActivity(intentToPoetDetail);
				isSuccess = true;
			}
		} else {
			isSuccess = false;
		}
		
		// Covers an empty or unknown type, no article ids, and a blank LINK url.
		if (!isSuccess) {//跳转过页错误页面
			Intent errorIntent = new Intent(hostAct, WrongActivity.class);
			hostAct.startActivity(errorIntent);
		}
	}
}
