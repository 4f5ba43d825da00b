/*
 * Shows a single audio or video poetry item with its comment count and four promoted tiles, and
 * routes taps to sharing, comments or other screens. initialize reads the launch extras, then
 * starts three independent network requests: getArticle fetches the media record into currBo and
 * points audio_surface at it, the comment request sets comment_tv to the list size, and the tile
 * request fills four image slots and stores fourSpreadList. These replies arrive later, so click
 * handling checks currBo, articleId and fourSpreadList before using them. A tile tap goes through
 * jumpSwitch, which picks the next screen from the tile's item type and can reopen this same
 * activity for another clip.
 */
package com.tt100.chinesePoetry.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.bean.MultimediaBo;
import com.tt100.chinesePoetry.data.MultimediaDao;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.MultimediaDataImpl;
import com.tt100.chinesePoetry.data.impl.SpreadDataImpl;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.ui.custom.CustomVideoView;
import com.tt100.chinesePoetry.util.Constant;
import com.tt100.chinesePoetry.util.ShareUtil;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.util.List;

/**
 * The click cases below use the field name with the alp_ prefix, for example back_img becomes
 * alp_back_img, which follows the idFormat pattern given here.
 */
@Controller(layoutId = R.layout.video_poetry, idFormat = "alp_?")
public class VideoPoetryActivity extends BaseActivity {

    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout parentLayout;

    // 如果为true,表示显示的内容为视频
    boolean isVideo;

    @AutoInject
    TextView title_tv;


    @AutoInject
    TextView audio_total_length;
    @AutoInject
    TextView audio_remain_length;

    @AutoInject
    TextView poetry_title;
    @AutoInject
    TextView people_content_tv;

    @AutoInject
    TextView comment_number_tv;
    @AutoInject
    TextView like_number_tv;

    /**
     * 第一个位置图片及文字
     */
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout first_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView first_news_img;
    @AutoInject
    TextView first_news_title_tv;

    /**
     * 第二个位置图片及文字
     */
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout second_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView second_news_img;
    @AutoInject
    TextView second_news_title_tv;

    /**
     * 第三个位置图片及文字
     */
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout third_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView third_news_img;
    @AutoInject
    TextView third_news_title_tv;

    /**
     * 第四个位置图片及文字
     */
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout fourth_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView fourth_news_img;
    @AutoInject
    TextView fourth_news_title_tv;

    /**
     * 底部控制栏
     */
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout audio_control_layout;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout comment_layout;

    @AutoInject(clickSelector = "onClickListener")
    ImageView back_img;
    @AutoInject
    TextView comment_tv;
    @AutoInject(clickSelector = "onClickListener")
    ImageView share_img;
    @AutoInject(clickSelector = "onClickListener")
    ImageView share_image;

    /**
     * 音视频播放控制
     */
    @AutoInject(clickSelector = "onClickListener")
    CustomVideoView audio_surface;
    @AutoInject(clickSelector = "onClickListener")
    ImageView play_img;


    /**
     * Id from the launch extras, kept as a string and parsed with Long.parseLong wherever a
     * request or the comment screen needs a number, so once it is non-empty it must be numeric.
     */
    String articleId;

    /**
     * Set only when the tile reply arrives and null until then; jumpSwitch reads it by tap
     * position.
     */
    List<IndexMainIcon> fourSpreadList;

    @AutoInject
    TextView article_title_tv;

    MultimediaDao multimediaDao;

    CommentDataImpl commentDataImpl;

    SpreadDataImpl spreadDataImpl;

    ServiceDaoImpl serviceDaoImpl;

    // 当前视频/音频所对应的对象
    MultimediaBo currBo;

    @Override
    protected void initialize() {
        // Each data helper is built with this activity as context; serviceDaoImpl comes from a
        // shared instance and is used here only to load round tile images.
        multimediaDao = new MultimediaDataImpl(this);
        serviceDaoImpl = ServiceDaoImpl.instance(this);

        //评论list
        commentDataImpl = new CommentDataImpl(this);

        //获得图片推荐精彩的界面信息
        spreadDataImpl = new SpreadDataImpl(this);

        // Everything that depends on the caller's extras is inside this check, so a launch without
        // extras sends no requests; the player listeners further down are set up either way.
        if (null != getIntent() && null != getIntent().getExtras()) {
            //获得点击item后传过来的id值
            Bundle bb = getIntent().getExtras();
            articleId = bb.getString("id");
            if (null != articleId && !"".equals(articleId)) {
                String type = getIntent().getStringExtra(Constant.DETAIL_TYPE);
                // The comparison ignores case, so "video" or "Video" selects the video request;
                // any other value, including a missing one, falls to the music request in
                // getArticle.
                isVideo = "VIDEO".equalsIgnoreCase(type);
                getArticle(isVideo);
            }

            String title = bb.getString("title");
            if (null != title && !"".equals(title)) {
                title_tv.setText(title);
            }

            //获取评论数
            if (null != articleId && !"".equals(articleId)) {
                // Only the number of comments is used: the size of the reply list becomes the
                // badge text, so 12 comments show "12". On error comment_tv keeps whatever text
                // the layout gave it.
                commentDataImpl.getCommentList(Long.parseLong(articleId), "comment", new ResponseDataListener<CommentS>() {
                    @Override
                    public void onResponseList(List<CommentS> list) {
                        Log.v("dev", "commentList size = " + list.size());
                        comment_tv.setText(String.valueOf(list.size()));
                    }

                    @Override
                    public void onErrorResponse(VolleyError volleyError) {
                    }
                });
            }

            //获得四个图片信息
            spreadDataImpl.getFourSpread(new ResponseDataListener<IndexMainIcon>() {
                @Override
                public void onResponseList(List<IndexMainIcon> list) {
                    Log.v("dev", "indexMainIconList size = " + list.size());
                    fourSpreadList = list;
                    // The position in the reply decides the slot: entries 0 to 3 fill the first to
                    // fourth tiles, entries past index 3 are ignored, and a shorter list leaves
                    // the remaining slots as laid out.
                    for (int i = 0; i < list.size(); i++) {
                        IndexMainIcon m = list.get(i);
                        if (i == 0) {
                            serviceDaoImpl.setRoundImage(m.getPicPath(), first_news_img);
                            first_news_title_tv.setText(m.getTitle());
                        }
                        if (i == 1) {
                            serviceDaoImpl.setRoundImage(m.getPicPath(), second_news_img);
                            second_news_title_tv.setText(m.getTitle());
                        }

                        if (i == 2) {
                            serviceDaoImpl.setRoundImage(m.getPicPath(), third_news_img);
                            third_news_title_tv.setText(m.getTitle());
                        }

                        if (i == 3) {
                            serviceDaoImpl.setRoundImage(m.getPicPath(), fourth_news_img);
                            fourth_news_title_tv.setText(m.getTitle());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    Log.e("dev", "获得信息时异常:" + volleyError.getMessage());
                }
            });


        }

        audio_surface.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Returning false leaves the error unhandled by this listener, so the player's own
                // error handling still runs.
                return false;
            }
        });

        //播放暂停监听
        audio_surface.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {
            // setBackground needs a newer API level than the minimum, which is why this lint check
            // is suppressed.
            @SuppressLint("NewApi")
            @Override
            public void onPlay() {
                play_img.setVisibility(View.GONE);
                // Only video clears the view background once playback starts, so the frames become
                // visible; for audio the background stays as the visual.
                if (isVideo) {
                    audio_surface.setBackground(null);
                }
            }

            @Override
            public void onPause() {
                // Pausing brings the overlay play button back; tapping it calls start again
                // through onClickListener.
                play_img.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * 获得视频或者音频信息，展示相关内容
     */
    public void getArticle(boolean isVideo) {
        // The success callback hides this dialog; the error path hands the failure to onErrorDoing
        // instead.
        showRequestDialog("", "");

        ResponseObjectListener<MultimediaBo> responseObjectListener = new ResponseObjectListener<MultimediaBo>() {
            @Override
            public void onResponseList(MultimediaBo object) {
                currBo = object;
                // The address is a fixed base followed directly by sourceURL and fileName with no
                // separator added, so sourceURL "a/" and fileName "b.mp4" give the base plus
                // "a/b.mp4"; sourceURL must carry its own trailing slash.
                audio_surface.setVideoURI(Uri.parse("http://media.example/" + object.getSourceURL() + object.getFileName()));
                // A new MediaController is attached each time a record arrives and supplies the
                // standard pause and seek bar for the surface.
                audio_surface.setMediaController(new MediaController(VideoPoetryActivity.this));
                audio_surface.setDrawingCacheEnabled(false);
                audio_surface.requestFocus();

                //设置文字信息
                article_title_tv.setText(object.getSummary());

                hideRequestDialog();
            }

            @Override
            public void onErrorResponse(VolleyError volleyError) {
                onErrorDoing(volleyError, "");
            }
        };
        // isVideo chooses the endpoint, and both requests share one listener because both return a
        // MultimediaBo.
        if (isVideo) {
            multimediaDao.getVideoInfo(Long.parseLong(articleId), responseObjectListener);
        } else {
            multimediaDao.getMusicInfo(Long.parseLong(articleId), responseObjectListener);
        }

    }

    /**
     * 通用点击方法
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @SuppressLint("NewApi")
        @Override
        public void onClick(View v) {

            switch (v.getId()) {

                case R.id.alp_back_img:
                    finish();
                    break;

                case R.id.alp_share_img:
                    //音视频信息未取到时没有可分享的内容
                    if (null == currBo) {
                        break;
                    }
                    // The share payload copies only the id, catalog id and title from currBo into
                    // a new ArticleInfoS.
                    ShareUtil shareUtil = new ShareUtil(VideoPoetryActivity.this);
                    ArticleInfoS info = new ArticleInfoS();
                    info.setID(currBo.getId());
                    info.setCatalogID(currBo.getCatalogID());
                    info.setTitle(currBo.getTitle());
                    shareUtil.share(info);
                    break;
                case R.id.alp_play_img:
                    // Plays the URI that getArticle set on the surface.
                    audio_surface.start();
                    break;

                // Each tile image maps to its position in fourSpreadList, from 0 for the first
                // tile to 3 for the fourth.
                case R.id.alp_first_news_img:
                    jumpSwitch(0);
                    break;

                case R.id.alp_second_news_img:
                    jumpSwitch(1);
                    break;

                case R.id.alp_third_news_img:
                    jumpSwitch(2);
                    break;

                case R.id.alp_fourth_news_img:
                    jumpSwitch(3);
                    break;


                case R.id.alp_comment_layout:
                    //没有文章id时没有评论可看
                    if (null == articleId || "".equals(articleId)) {
                        break;
                    }
                    // The comment screen receives the id as a long, so articleId is parsed here.
                    Intent intent = new Intent(VideoPoetryActivity.this, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", Long.parseLong(articleId));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }
    };


    /**
     * 跳转
     */
    public void jumpSwitch(int index) {
        Log.v("dev", "jumpSwitch 第" + index);
        // This guard covers a tap before the tile reply has arrived (the list is still null) and a
        // position the reply did not fill; for example, with a list of two, index 2 shows the
        // toast.
        if (null != fourSpreadList && fourSpreadList.size() > index) {
            String type = fourSpreadList.get(index).getItemType();
            Log.v("dev", "type = -" + type + "-");
            if (null != type && !"".equals(type)) {
                // A LINK tile carries its web address as its first article id; an empty address
                // opens WrongActivity instead of WebActivity.
                if ("LINK".equals(type)) {
                    String url = fourSpreadList.get(index).getArticleIds()[0];
                    if (null != url && !"".equals(url)) {
                        Intent intent = new Intent(this, WebActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("url", url);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        //url信息为空的情况
                        Intent intent = new Intent(this, WrongActivity.class);
                        startActivity(intent);
                    }
                } else if ("POETRY_DETAIL".equals(type.trim())) {
                    Intent intentToGoodPoetry = new Intent(this, GoodPoetryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putStringArray("ids", fourSpreadList.get(index).getArticleIds());
                    intentToGoodPoetry.putExtras(bundle);
                    startActivity(intentToGoodPoetry);
                } else if ("POET".equals(type)) {
                    // Poet and poetry-summary tiles both open ReadClassicActivity and differ by
                    // the type extra; the summary branch also passes the tile title.
                    Intent intentToReadClassic = new Intent(this, ReadClassicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", fourSpreadList.get(index).getArticleIds()[0]);
                    bundle.putString("type", "poet");
                    intentToReadClassic.putExtras(bundle);
                    startActivity(intentToReadClassic);
                } else if ("POETRY_SUMMARY".equals(type)) {
                    Intent intentToReadClassic = new Intent(this, ReadClassicActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", fourSpreadList.get(index).getArticleIds()[0]);
                    bundle.putString("title", fourSpreadList.get(index).getTitle());
                    bundle.putString("type", "poetry_summary");
                    intentToReadClassic.putExtras(bundle);
                    startActivity(intentToReadClassic);
                } else if ("MUSIC".equals(type) || "VIDEO".equals(type)) {
                    // Audio and video tiles reopen this activity with the tile's type under
                    // DETAIL_TYPE, which initialize compares ignoring case to pick the request. A
                    // non-empty type that matches no branch does nothing.
                    Intent intentToListenPoetry = new Intent(this, VideoPoetryActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("id", fourSpreadList.get(index).getArticleIds()[0]);
                    bundle.putSerializable("title", fourSpreadList.get(index).getTitle());
                    bundle.putString(Constant.DETAIL_TYPE, type);
                    intentToListenPoetry.putExtras(bundle);
                    startActivity(intentToListenPoetry);
                }
            } else {
                //类型信息为空的情况
                Intent intent = new Intent(this, WrongActivity.class);
                startActivity(intent);
            }
        } else {
            ToastUtil.showToast(this, "不存在该类文章", 1000);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Clicks are declared through clickSelector on the injected fields, so this hook stays empty.
     */
    @Override
    protected void addListener() {

    }

    /**
     * parentLayout is handed to the base class as this screen's root view.
     */
    @Override
    public View getRootView() {
        return parentLayout;
    }


}
