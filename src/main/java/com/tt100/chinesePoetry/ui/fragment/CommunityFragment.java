/*
 * Shows the community web page inside a WebView. init turns on JavaScript and keeps link
 * navigation inside the view. onShow loads the page only while the view has no URL, so later shows
 * keep whatever page the reader reached.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.net.constant.ServerConstant;

/**
 * The community tab: the portal's community web page, loaded on the first show. Its links open in
 * the same web view.
 */
@Controller(idFormat = "fc_?", layoutId = R.layout.fragment_community)
public class CommunityFragment extends BaseFragment {

	@AutoInject
	WebView webview;

	@Override
	public void init(Bundle savedInstanceState) {
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient());
	}

	@Override
	public void onShow() {
		// getUrl stays null until the first load starts, which makes this a one-time load.
		if (webview.getUrl() == null) {
			webview.loadUrl(ServerConstant.COMMUNITY);
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public int getLayoutLevel() {
		return 1;
	}
}
