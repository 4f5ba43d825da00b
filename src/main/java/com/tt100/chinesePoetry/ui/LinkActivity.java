/*
 * Opens a web page in an injected WebView with JavaScript on, takes the address from a serialized
 * IndexMainIcon extra, and closes when the back image is clicked.
 */
package com.tt100.chinesePoetry.ui;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.util.CommonUtil;

/**
 * Shows the web page of a LINK item: the first article id of the IndexMainIcon in the extra
 * CommonUtil.DETAIL_DATA is its address.
 */
@Controller(layoutId = R.layout.link, idFormat = "link_?")
public class LinkActivity extends BaseActivity {

	@AutoInject
	View rootView;
	@AutoInject(clickSelector = "onClickListener")
	ImageView backImg;
	@AutoInject
	WebView webview;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The click listener is wired through clickSelector, so it checks the view id before
			// finishing.
			if (v.getId() == R.id.link_backImg) {
				finish();
			}
		}
	};

	@Override
	protected void initialize() {
		webview.getSettings().setJavaScriptEnabled(true);
		// A plain WebViewClient keeps links that are followed inside this WebView instead of
		// handing them to another browser.
		webview.setWebViewClient(new WebViewClient());
		IndexMainIcon icon = (IndexMainIcon) getIntent().getSerializableExtra(CommonUtil.DETAIL_DATA);
		// Without the extra, nothing is loaded and the page stays blank.
		if (icon != null) {
			webview.loadUrl(icon.getArticleIds()[0]);
		}
	}

	@Override
	protected void addListener() {
	}

	@Override
	public View getRootView() {
		return rootView;
	}
}
