/*
 * Shows one article whose id and title arrive in the Intent extras: the body is rendered as HTML
 * in a WebView, and the comment count is fetched separately into comment_tv. initialize sets up
 * the WebView and, only when an id is present, starts getArticle and getComment. Clicks on the
 * back, share and comment views all go through onClickListener. Share uses the article stored by
 * getArticle, and the comment view opens CommentActivity with the same id. onDestroy empties and
 * destroys the WebView.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.data.impl.SpreadDataImpl;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.util.ShareUtil;
import com.tt100.chinesePoetry.util.TextUtil;

import java.util.List;

@Controller(layoutId=R.layout.poet_detail,idFormat="pd_?")
public class PoetDetailActivity extends BaseActivity {
	
	@AutoInject
	View rootView;
	
	@AutoInject(clickSelector="onClickListener")
	ImageView back_img;
	
	@AutoInject(clickSelector="onClickListener")
	LinearLayout comment_layout;
	
	@AutoInject(clickSelector="onClickListener")
	ImageView share_img;
	
	@AutoInject
	WebView webview;
	
	@AutoInject
	RelativeLayout title_layout;
	
	/**标题*/
	@AutoInject
	TextView title_tv;
	
	@AutoInject
	TextView comment_tv;
	
	@AutoInject
	MyApplication mApp;

	CommentDataImpl commentDataImpl;
	
	PoetryDataImpl poetryDataImpl;
	
	ServiceDaoImpl serviceDaoImpl;
	
	SpreadDataImpl spreadDataImpl;
	
	List<IndexMainIcon> fourSpreadList;
	
	/**
	 * Article id as received in the extras; getComment and the comment click parse it to a long.
	 */
	String id;
	
	/**
	 * Stays null until getArticle's response arrives; the share button passes whatever it holds at
	 * the moment of the tap.
	 */
	ArticleInfoS mArticleInfoS=null;
	
	View.OnClickListener onClickListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.pd_back_img:
				finish();
				break;
			case R.id.pd_share_img:
				 	
				ShareUtil shareUtil = new ShareUtil(PoetDetailActivity.this);
				shareUtil.share(mArticleInfoS);
				break;
			case R.id.pd_comment_layout:
				// Without an article id there are no comments to open.
				if (id == null || "".equals(id)) {
					break;
				}
				Intent intent=new Intent(PoetDetailActivity.this, CommentActivity.class);
				Bundle bundle=new Bundle();
				// The id is passed on as a long under the key "id", while this activity itself
				// reads it as a String extra.
				bundle.putLong("id", Long.parseLong(id));
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};
	
	@Override
	protected void addListener() {
		
		
	}

	@Override
	public View getRootView() {
		return this.rootView;
	}

	@Override
	protected void initialize() {
		
		poetryDataImpl=new PoetryDataImpl(this);
		commentDataImpl=new CommentDataImpl(this);
		spreadDataImpl=new SpreadDataImpl(this);
		serviceDaoImpl=ServiceDaoImpl.instance(this);
		
		 WebSettings webSettings = webview.getSettings();  
		 webSettings.setJavaScriptEnabled(true);
	     webview.setWebViewClient(new WebViewClient() {  
	         // Loads every link inside this WebView and returns true, so the URL is not handed to
	         // another app.
	         public boolean shouldOverrideUrlLoading(WebView view, String url) {  
	             view.loadUrl(url);  
	             return true;  
	         }  
	         public void onPageStarted(WebView view, String url, Bitmap favicon) {  
	        	 super.onPageStarted(view, url, favicon);
	        	 // Together with onPageFinished, this keeps the request dialog up for each page
	        	 // load, including the HTML loaded by getArticle.
	        	 showRequestDialog("", "");
	         }  
	
	         public void onPageFinished(WebView view, String url) {  
	        	 super.onPageFinished(view, url);
	        	 hideRequestDialog();
			} 
	   
	    });  
	     // Single-column layout and overview mode fit the content to the screen width.
	     webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
	     
	     webSettings.setLoadWithOverviewMode(true);
        
	     if(getIntent()!=null&&getIntent().getExtras()!=null){
	    	 
	    	 String title=getIntent().getExtras().getString("title");
	    	 
	    	 // When the title extra is missing or empty, the title view keeps its layout text.
	    	 if (null!=title&&!"".equals(title)) {
	    		 title_tv.setText(title);
			 }

	    	 // id must be assigned before getComment runs, because getComment reads the field
	    	 // rather than taking a parameter.
	    	 id=getIntent().getExtras().getString("id");
	    	 if(null!=id&&!"".equals(id)){

	    		 getArticle(id);
	    		 getComment();
	    	 }
	     }
	}
	
	public void getComment(){
		
		commentDataImpl.getCommentList(Long.parseLong(id), "comment", new ResponseDataListener<CommentS>() {

			@Override
			public void onResponseList(List<CommentS> data) {
				// Only the number of returned comments is shown; on error the label keeps its
				// previous text.
				comment_tv.setText(String.valueOf(data.size()));
			}
			
			@Override
			public void onErrorResponse(VolleyError error) {
			}
		});
	}
	
	public void getArticle(String id){
		
		poetryDataImpl.getArticleInfo(Long.parseLong(id), new ResponseObjectListener<ArticleInfoS>() {
			
			
			@Override
			public void onErrorResponse(VolleyError error) {
				onErrorDoing(error, "");
			}
			
			
			@Override
			public void onResponseList(ArticleInfoS t) {
				
				mArticleInfoS = t;
				// The body is first passed through TextUtil.transform with the screen width. It is
				// used as-is when sourceURL has no caption part.
				String bodyText = TextUtil.transform(t.getBodytext(), mApp.screenWidth);
				// sourceURL holds two parts joined by "##": part 0 is the caption text and part 1
				// is the image source. For "a##b" the image src is "b" and the caption is "a".
				// Without "##" the split yields one element, and the page shows only the body.
				String[] sourceUrl = t.getSourceURL().split("##");
				
				if(sourceUrl.length >= 2){
					
					String headHtml = "<head><style> p{ margin:0; }</style><meta charset=\"UTF-8\"><title></title><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimal-ui\"></head><body style=\"margin:0;\"><div>";
					String imageTemplate = "<img style=\"width: %s; height: %s;\" src=\"%s\">";
					String captionTemplate = "<div  style=\"width: %s; height: %s; position: relative;\"><div style=\"width: %s; padding: 10px 0px 10px 0px; font-size: 16px; line-height: 18px; color: #fff; background: #000; opacity: 0.7; position: absolute; bottom: 0; left: 0;\"> &nbsp;&nbsp%s </div></div>";
					String bodyTemplate = "<div style=\"margin: 0px 10px 0px 10px;\">%s</div></div></body>";
					
					// The eight arguments fill the joined templates in order: image width, height
					// and encoded src; then caption box width and height, caption bar width and
					// encoded caption; then the body. "100%" goes in as an argument, so the format
					// string itself holds no literal percent sign.
					bodyText = String.format(headHtml+imageTemplate+captionTemplate+bodyTemplate, "100%", "100%", TextUtils.htmlEncode(sourceUrl[1]), "100%", "100%", "100%", TextUtils.htmlEncode(sourceUrl[0]), bodyText);
				}
				String mimeType = "text/html"; 
				String encoding = "utf-8";
				// Loads the built HTML as UTF-8 text, with no base URL and no history URL.
				webview.loadDataWithBaseURL(null, bodyText, mimeType,encoding, null);
				Log.v("devtag", "webview.getContentHeight() = " + webview.getContentHeight());
			}
		});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replaces the page with a near-empty document before the WebView is destroyed; webview
		// must not be used after this.
		webview.loadData("<a></a>", "text/html", "utf-8"); 
		webview.destroy();
	}
	
	
}
