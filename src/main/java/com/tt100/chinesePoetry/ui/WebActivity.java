/*
 * Displays either an external page or a server article in a WebView, with a comment count, sharing
 * and back navigation. initialize configures the WebView and its clients, then acts on the launch
 * extras: a url extra loads that page and hides the comment and title bars, while an id extra
 * starts getArticle and getComment. getArticle turns the article body into HTML, wraps it in an
 * image-and-caption template when isPoetShow is true, and stores the record for sharing.
 * webChromeClient swaps the WebView in framelayout for a full-screen custom view and back again,
 * and onDestroy empties the WebView and then destroys it.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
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

/**
 * 公用的点击跳转显示文章界面,带有评论
 */
@Controller(layoutId = R.layout.activity_web, idFormat = "aw_?")
public class WebActivity extends BaseActivity {

    @AutoInject
    MyApplication mApp;

    @AutoInject
    FrameLayout framelayout;

    @AutoInject
    WebView webview;
    @AutoInject(clickSelector = "onClickListener")
    ImageView share_img;

    @AutoInject(clickSelector = "onClickListener")
    LinearLayout comment_layout;

    @AutoInject
    TextView comment_tv;

    @AutoInject(clickSelector = "onClickListener")
    ImageView back_img;

    List<IndexMainIcon> fourSpreadList;
    @AutoInject
    RelativeLayout title_layout;

    @AutoInject
    TextView title_tv;

    /**
     * Article id from the extras; both requests and the comment screen apply Long.parseLong to it,
     * so a non-empty id must be numeric.
     */
    String id;

    @AutoInject
    View rootView;

    CommentDataImpl commentDataImpl;

    SpreadDataImpl spreadDataImpl;

    PoetryDataImpl poetryDataImpl;

    ServiceDaoImpl serviceDaoImpl;

    //分享文章
    ArticleInfoS mArticleInfoS;


    @Override
    protected void initialize() {
        //实例化数据层网络操作类.
        poetryDataImpl = new PoetryDataImpl(this);
        commentDataImpl = new CommentDataImpl(this);
        spreadDataImpl = new SpreadDataImpl(this);
        serviceDaoImpl = ServiceDaoImpl.instance(this);

        // JavaScript and plugins are switched on before any page is loaded further down, so the
        // settings apply to the first page too.
        WebSettings webSettings = webview.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webview.setWebChromeClient(webChromeClient);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps every link inside this WebView; in poet mode the navigation
                // is dropped entirely, so tapping cannot leave the composed page.
                if (!isPoetShow()) {
                    view.loadUrl(url);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!isPoetShow()) {
                    super.onPageStarted(view, url, favicon);
                }
                // The request dialog shows on every page start and hides on every finish in both
                // modes, so each navigation or data load shows it once.
                showRequestDialog("", "");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (!isPoetShow()) {
                    super.onPageFinished(view, url);
                }

                hideRequestDialog();
            }
        });
        // The single-column layout together with overview mode fits wide content to the screen
        // width.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setLoadWithOverviewMode(true);

        if (null != getIntent() && null != getIntent().getExtras()) {
            String url = getIntent().getExtras().getString("url");
            if (null != url && !"".equals(url)) {
                // An external url hides the comment and title bars; if the same extras also hold
                // an id, its article and comments are still loaded afterwards.
                webview.loadUrl(url);
                comment_layout.setVisibility(View.GONE);
                title_layout.setVisibility(View.GONE);
            }

            String title = getIntent().getExtras().getString("title");
            if (null != title && !"".equals(title)) {
                title_tv.setText(title);
            }

            id = getIntent().getExtras().getString("id");
            if (null != id && !"".equals(id)) {
                getArticle(id);
                getComment();
            }
        }
    }

    /**
     * Keeps at most one custom view. Showing one removes webview from framelayout and fills the
     * frame with the supplied view, while a second show request during an active one only hides
     * the current view through its callback. Hiding reverses the swap and puts webview back.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {

        private View myView = null;
        private CustomViewCallback myCallback = null;

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            if (myCallback != null) {
                myCallback.onCustomViewHidden();
                myCallback = null;
            } else {
                framelayout.removeView(webview);
                framelayout.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
                myView = view;
                myCallback = callback;
                webChromeClient = this;
            }

        }

        @Override
        public void onHideCustomView() {
            // Nothing happens unless a custom view is up, so a repeated hide call has no effect.
            if (myView != null) {

                if (myCallback != null) {
                    myCallback.onCustomViewHidden();
                    myCallback = null;
                }

                framelayout.removeView(myView);
                framelayout.addView(webview);
                myView = null;
            }
        }


    };

    public void getComment() {
        // Only the count is kept: the size of the reply list becomes the comment_tv text, and an
        // error leaves it unchanged.
        commentDataImpl.getCommentList(Long.parseLong(id), "comment", new
                ResponseDataListener<CommentS>() {
                    @Override
                    public void onResponseList(List<CommentS> list) {
                        comment_tv.setText(String.valueOf(list.size()));
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
    }

    //获得文章内容
    public void getArticle(String id) {

        poetryDataImpl.getArticleInfo(Long.parseLong(id), new ResponseObjectListener<ArticleInfoS>() {
            @Override
            public void onResponseList(ArticleInfoS object) {
                mArticleInfoS = object;
                String body = object.getBodytext();
                // TextUtil.transform receives the body together with the screen width from
                // MyApplication before any wrapping is applied.
                body = TextUtil.transform(body, mApp.screenWidth);
                if (isPoetShow()) {
                    // In poet mode sourceURL holds two parts joined by "##": part 0 becomes the
                    // caption and part 1 the image source, so "caption##/img/a.jpg" splits into
                    // those two. With fewer than two parts the body is shown without the template.
                    String[] strArray = object.getSourceURL().split("##");
                    if (strArray.length >= 2) {
                        final String format = "<head><meta charset=\"UTF-8\"><title></title><meta name=\"viewport\" content=\"width=device-width,initial-scale=1,minimal-ui\"> " +
                                " <style> body { margin: 0;  } .imgshrek { " +
                                " width: %s; " +
                                " height: %s; " +
                                " position: relative; " +
                                " } .imgshrek img { width: %s; height: %s; }" +
                                "  .imgshrek .text { " +
                                " width: %s; " +
                                " padding: 10px 0px 10px 0px; " +
                                "    font-size: 16px; " +
                                "    line-height: 18px; " +
                                " color: #fff;" +
                                " background: #000; " +
                                "  opacity: 0.7; " +
                                "  position: absolute; " +
                                "  bottom: 0; " +
                                "  left: 0; " +
                                "  }  " +
                                " .imgshrek .text span { " +
                                "    font-size: 20px; " +
                                " }" +
                                "  .test { margin: 0px 10px 0px 10px;}</style>" +
                                "    </head>" +
                                "    <body>" +
                                "  <div class=\"main\">" +
                                "   <div class=\"imgshrek\">" +
                                "   <img src=\"%s\">" +
                                "   <div class=\"text\">" +
                                "  &nbsp&nbsp%s" +
                                "   </div> <div class=\"test\" > %s" +
                                "  </div>" +
                                "  </div>" +
                                "  </div> <br/>" +
                                "  </body> ";
                        // There are eight placeholders in order: the five "100%" values set the
                        // container, image and caption sizes, then come the image source, the
                        // caption text and the article body inside the margin div.
                        body = String.format(format, "100%", "100%", "100%", "100%", "100%", strArray[1], strArray[0], body);


                    }
                }//isPoetShow end.
                // 为每个P标签添加样式
                webview.loadDataWithBaseURL(null, "<head><style> p{ margin:0; }</style></head>" + body, "text/html", "utf-8", null);
                Log.v("dev", "webview.getContentHeight() = " + webview.getContentHeight());
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
            }
        });
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.aw_back_img:
                    finish();
                    break;

                case R.id.aw_share_img:
                    // Shares the record that getArticle stored.
                    ShareUtil shareUtil = new ShareUtil(WebActivity.this);
                    shareUtil.share(mArticleInfoS);
                    break;
                case R.id.aw_comment_layout:
                    // Without an article id there are no comments to open.
                    if (id == null || "".equals(id)) {
                        break;
                    }
                    Intent intent = new Intent(WebActivity.this, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.parseLong(id));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };


    private boolean isPoetShow() {
        // True only when the launch intent's type extra is exactly "poet"; the extra is read again
        // on every call.
        return "poet".equals(getIntent().getStringExtra("type"));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The view is first given an empty page so the current one is unloaded, then destroyed;
        // nothing may use webview after this point.
        webview.loadData("<a></a>", "text/html", "utf-8");
        webview.destroy();
    }

    /**
     * Clicks are declared through clickSelector on the injected fields, so this hook stays empty.
     */
    @Override
    protected void addListener() {

    }

    @Override
    public View getRootView() {
        return rootView;
    }
}
