/*
 * Shows one classic article whose id and title arrive as intent extras. initialize starts two
 * requests for that id, one for the article details through getArticle and one for the comment
 * list, under a single progress dialog that only the comment-list callbacks dismiss. The article
 * response fills the text views and head image and keeps the article in mArticleInfoS for sharing.
 * The comment count goes into comment_tv, and tapping the comment area opens CommentActivity for
 * the same id.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.ui.custom.RoundImageView;
import com.tt100.chinesePoetry.util.ShareUtil;
import com.tt100.chinesePoetry.util.TextUtil;
import com.tt100.chinesePoetry.util.TimeUtil;

import java.util.List;

@Controller(layoutId = R.layout.activity_read_classic, idFormat = "arc_?")
public class ReadClassicActivity extends BaseActivity {

    @AutoInject
    View rootView;

    @AutoInject(clickSelector = "onClickListener")
    ImageView back_img;
    @AutoInject(clickSelector = "onClickListener")
    ImageView share_img;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout comment_layout;

    @AutoInject(clickSelector = "onClickListener")
    ImageView write_img;

    @AutoInject
    TextView title;

    @AutoInject(clickSelector = "onClickListener")
    LinearLayout bottom_layout;

    @AutoInject
    TextView title_tv;
    @AutoInject
    TextView author_tv;
    @AutoInject
    TextView time_tv;
    @AutoInject
    TextView comment_tv;
    @AutoInject(clickSelector = "onClickListener")
    RoundImageView head_img;
    @AutoInject
    TextView content_tv;

    PoetryDataImpl poetryDataImpl;
    CommentDataImpl commentDataImpl;

    ServiceDaoImpl serviceDaoImpl;

    /**
     * Kept as the string extra, and every use parses it with Long.parseLong, so a non-numeric id
     * throws NumberFormatException.
     */
    String articleId;
    ArticleInfoS mArticleInfoS;

    @Override
    protected void initialize() {
        poetryDataImpl = new PoetryDataImpl(this);
        serviceDaoImpl = ServiceDaoImpl.instance(this);
        commentDataImpl = new CommentDataImpl(this);
       if (getIntent() != null && getIntent().getExtras() != null) {
           articleId = getIntent().getExtras().getString("id");
            String titleStr = getIntent().getExtras().getString("title");
            // A missing or empty title extra leaves the layout's own title text in place.
            if (titleStr != null && !"".equals(titleStr)) {
                title.setText(titleStr);
            }
           // Without an id there is no article and no comment list to load.
           if (articleId == null || "".equals(articleId)) {
               return;
           }
            // Shown once for both requests but hidden only when the comment list answers, whether
            // or not the article has loaded by then.
            showRequestDialog("", "");
           getArticle();


           commentDataImpl.getCommentList(Long.parseLong(articleId), "comment", new ResponseDataListener<CommentS>() {
               @Override
               public void onResponseList(List<CommentS> list) {
                   hideRequestDialog();
                   Log.v("alex", "commentList size = " + list.size());
                   // Only the number of comments is shown here, and the list itself is not kept.
                   comment_tv.setText(String.valueOf(list.size()));
               }

               @Override
               public void onErrorResponse(VolleyError error) {
                   // On error the dialog still closes, and comment_tv keeps its layout text.
                   hideRequestDialog();
               }
           });

        }
    }

    @Override
    protected void addListener() {

    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.arc_back_img:
                    finish();
                    break;
                case R.id.arc_share_img:
                    ShareUtil shareUtil = new ShareUtil(ReadClassicActivity.this);
                    // mArticleInfoS stays null until getArticle's response arrives with a non-null
                    // article.
                    shareUtil.share(mArticleInfoS);
                    break;
                case R.id.arc_comment_layout:
                    // Without an article id there are no comments to open.
                    if (articleId == null || "".equals(articleId)) {
                        break;
                    }
                    Intent intent = new Intent(ReadClassicActivity.this, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    // Passed on as a long under "id", the same key this screen receives as a
                    // string.
                    bundle.putLong("id", Long.parseLong(articleId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public View getRootView() {
        return rootView;
    }

    /**
     * Assumes articleId is set and numeric, because initialize returns before calling this
     * otherwise.
     */
    public void getArticle(){
        poetryDataImpl.getArticleInfo(Long.parseLong(articleId), new ResponseObjectListener<ArticleInfoS>() {
            @Override
            public void onResponseList(ArticleInfoS article) {
                if (article != null) {
                    mArticleInfoS=article;
                    title_tv.setText(article.getTitle());
                    // The author gets a fixed label prefix, and the modify time and body text go
                    // through TimeUtil and TextUtil formatting.
                    author_tv.setText("作者:" + article.getAuthor());
                    time_tv.setText(TimeUtil.getFormatTime(article.getModifyTime()));
                    content_tv.setText(TextUtil.formatContent(article.getBodytext()));

                    String headPath = article.getLogoFile();
                    if (headPath != null && !"".equals(headPath)) {
                        // relative logo paths are resolved against the site root
                        if (!headPath.startsWith("http")) {
                            headPath = "http://www.poetry-site.example/" + headPath;
                        }
                        // Loads the logo into the round head image through the shared
                        // ServiceDaoImpl instance.
                        serviceDaoImpl.loadHeadImageByVolley(headPath, head_img);
                    }

                }

            }

            // Errors are ignored here: the views keep their layout text and mArticleInfoS stays
            // null.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }


}
