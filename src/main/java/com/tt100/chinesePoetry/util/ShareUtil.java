/*
 * Builds a share text from an article and its catalog path, then opens the Android share chooser.
 * Each share first fetches the catalog list through a new ShareDataImpl, and the link is assembled
 * only in the success callback. A failure shows a toast and shares nothing.
 */
package com.tt100.chinesePoetry.util;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CatalogS;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.ShareDataImpl;

import java.util.List;

/**
 * Shares an article's title and page link through Android's share chooser. The page link is the
 * portal host, the path of the article's catalog, its ID and ".shtml".
 */
public class ShareUtil {
	/**
	 * Every link starts with this prefix. It ends in a slash, so the catalog path is appended
	 * directly.
	 */
	private static final String SITE = "http://www.poetry-portal.example/";

	Activity activity;

	public ShareUtil(Activity activity) {
		this.activity = activity;
	}

	/** Does nothing for a null article, which has not been loaded yet. */
	public void share(final ArticleInfoS article) {
		if (article == null) {
			return;
		}
		new ShareDataImpl(activity).initCatalogInfo(new ResponseDataListener<CatalogS>() {
			@Override
			public void onResponseList(List<CatalogS> catalogs) {
				// With no matching catalog, or one without a path, the link is the prefix followed
				// by ID.shtml. The loop does not stop at a match, so a later matching catalog
				// wins.
				String path = "";
				for (CatalogS catalog : catalogs) {
					if (catalog.getID() == article.getCatalogID() && catalog.getPath() != null) {
						// Example: path poems/tang and ID 12 give the prefix followed by
						// poems/tang/12.shtml.
						path = catalog.getPath().endsWith("/") ? catalog.getPath() : catalog.getPath() + "/";
					}
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, article.getTitle());
				intent.putExtra(Intent.EXTRA_TEXT, article.getTitle() + " " + SITE + path + article.getID() + ".shtml");
				activity.startActivity(Intent.createChooser(intent, "分享到"));
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				ToastUtil.showToast(activity, "分享失败,请稍候再试!", Toast.LENGTH_SHORT);
			}
		});
	}
}
