/*
 * Shows one poem in detail, with related poems, the author's description, a comment count and four
 * promotional tiles, and sends taps on them to other screens. The poem ids arrive in the string
 * array extra "ids". From them initialize starts three independent requests: the first id's
 * article, its comments, and the four tiles. When the first id's article returns, getArticle fills
 * the header, calls search for the author's description and requests each remaining id; those
 * replies become tappable cards in spreadLayout. The tiles are kept in fourSpreadList so
 * jumpSwitch can pick a destination from each tile's item type, and ids stays in a field because
 * the comment button and getArticle read it after initialize.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.data.impl.SpreadDataImpl;
import com.tt100.chinesePoetry.ui.custom.RoundImageView;
import com.tt100.chinesePoetry.util.CommonUtil;
import com.tt100.chinesePoetry.util.ShareUtil;
import com.tt100.chinesePoetry.util.TextUtil;
import com.tt100.chinesePoetry.util.TimeUtil;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The agp_ prefix lines up with the ids tested in the onClickListener switch, for example back_img
 * with R.id.agp_back_img. Each clickSelector names the onClickListener field, so the field name
 * and these strings must stay in step.
 */
@Controller(idFormat = "agp_?", layoutId = R.layout.activity_good_poetry)
public class GoodPoetryActivity extends BaseActivity {
    @AutoInject
    View rootView;
    @AutoInject
    MyApplication mApp;
    @AutoInject(clickSelector = "onClickListener")
    ImageView back_img;
    @AutoInject(clickSelector = "onClickListener")
    ImageView share_img;
    @AutoInject
    TextView title_tv;
    @AutoInject
    TextView time_tv;
    @AutoInject
    TextView author_tv;
    @AutoInject
    TextView content_tv;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout first_poetry_layout;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout second_poetry_layout;
    @AutoInject
    TextView description_tv;
    @AutoInject
    LinearLayout spreadLayout;
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout first_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView first_news_img;
    @AutoInject
    TextView first_news_title_tv;
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout second_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView second_news_img;
    @AutoInject
    TextView second_news_title_tv;
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout third_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView third_news_img;
    @AutoInject
    TextView third_news_title_tv;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout comment_layout;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout like_layout;
    @AutoInject
    TextView comment_number_tv;
    @AutoInject
    TextView like_number_tv;
    @AutoInject(clickSelector = "onClickListener")
    RelativeLayout fourth_news_layout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView fourth_news_img;
    @AutoInject
    TextView fourth_news_title_tv;
    @AutoInject(clickSelector = "onClickListener")
    RoundImageView head_img;
    /**
     * The main article, taken from the first non-null article reply and passed to sharing; it is
     * null until that reply arrives.
     */
    ArticleInfoS mArticleInfoS;
    LayoutInflater mInflater;
    PoetryDataImpl poetryDataImpl;
    SpreadDataImpl spreadDataImpl;
    CommentDataImpl commentDataImpl;
    PoetDataImpl poetDataImpl;
    /**
     * Read only by jumpToReadClassic; initialize creates it empty.
     */
    List<ArticleInfoS> twoPoetryList;
    /**
     * The tiles from getFourSpread, indexed 0 to 3 by jumpSwitch; null until that request
     * succeeds.
     */
    List<IndexMainIcon> fourSpreadList;
    /**
     * Article ids from the launching intent: index 0 is the main poem and any further entries are
     * shown as related cards.
     */
    String[] ids;

    @Override
    protected void initialize() {
        poetryDataImpl = new PoetryDataImpl(this);
        spreadDataImpl = new SpreadDataImpl(this);
        commentDataImpl = new CommentDataImpl(this);
        poetDataImpl = new PoetDataImpl(this);
        twoPoetryList = new ArrayList<ArticleInfoS>();
        // Without extras nothing is requested, so the screen keeps only its layout and the cleared
        // description.
        if (getIntent() != null && getIntent().getExtras() != null) {
            ids=getIntent().getExtras().getStringArray("ids");
            // The dialog is hidden only by the tile request's callbacks, on success or error, so
            // it does not wait for the article or the comments.
            showRequestDialog("", "");
            getArticle(Long.parseLong(ids[0]));
            getComment(Long.parseLong(ids[0]), "comment");
            spreadDataImpl.getFourSpread(new ResponseDataListener<IndexMainIcon>() {

                @Override
                public void onResponseList(List<IndexMainIcon> list) {
                    Log.v("lukas", "indexMainIconList size = " + list.size());
                    hideRequestDialog();
                    fourSpreadList = list;
                    for (int i = 0; i < list.size(); i++) {
                        IndexMainIcon indexMainIcon = list.get(i);
                        if (i == 0) {
                            CommonUtil.loadImg(first_news_img, mApp.getDefaultOption(false), indexMainIcon.getPicPath());
                            first_news_title_tv.setText(indexMainIcon.getTitle());
                        }
                        if (i == 1) {
                            CommonUtil.loadImg(second_news_img, mApp.getDefaultOption(false), indexMainIcon.getPicPath());
                            second_news_title_tv.setText(indexMainIcon.getTitle());
                        }
                        if (i == 2) {
                            CommonUtil.loadImg(third_news_img, mApp.getDefaultOption(false), indexMainIcon.getPicPath());
                            third_news_title_tv.setText(indexMainIcon.getTitle());
                        }
                        if (i == 3) {
                            CommonUtil.loadImg(fourth_news_img, mApp.getDefaultOption(false), indexMainIcon.getPicPath());
                            fourth_news_title_tv.setText(indexMainIcon.getTitle());
                        }
                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    Log.e("lukas", "获得信息时异常:" + error.getMessage());
                    hideRequestDialog();
                }
            });
        }
        // search keeps paging while this text is empty, so it must start out empty.
        description_tv.setText("");
    }

    /**
     * Requests one article and puts the reply either in the header or in the related cards.
     * initialize requests only ids[0], and the other ids are requested only after that reply, so
     * the first non-null reply is the main article and fills mArticleInfoS. Example: with ids
     * {"5","7","9"}, the reply for 5 fills title, author, time, body and logo, starts search with
     * the author, and requests 7 and 9. Each of those replies fails the id check and appends a
     * card, in arrival order.
     */
    public void getArticle(long id) {
        if (ids != null && ids.length > 0) {
            poetryDataImpl.getArticleInfo(id, new ResponseObjectListener<ArticleInfoS>() {

                @Override
                public void onResponseList(ArticleInfoS t) {
                    if (t != null) {
                        if (mArticleInfoS==null) { // 取第一首作为主题
                            mArticleInfoS=t;
                        }
                        if (t.getID() == Long.parseLong(ids[0])) {
                            title_tv.setText(t.getTitle());
                            // prop4 serves as the author name here and is also the key search
                            // looks up for the description.
                            author_tv.setText("作者: " + t.getProp4());
                            search(t.getProp4());//查询describe作者
                            time_tv.setText(TimeUtil.getFormatTime(t.getModifyTime()));
                            content_tv.setText(TextUtil.formatContent(t.getBodytext()));
                            String picPath= t.getLogoFile();
                            if (picPath!=null&&!"".equals(picPath)) {
                               CommonUtil.loadImg(head_img,mApp.getOption(R.drawable.default_head),picPath);
                            }
                            // The loop sits inside the main-article branch, so the follow-up
                            // requests go out once, when the main reply arrives, and not again for
                            // each related reply.
                            if (ids.length > 1) {
                                for (int i = 1; i < ids.length; i++) {
                                    getArticle(Long.parseLong(ids[i]));
                                }
                            }
                        }else {
                            addSpreadPoetry(t);
                        }

                    }
                }

                @Override
                public void onErrorResponse(VolleyError error) {
                    onErrorDoing(error, "");
                }
            });
        }


    }

    /**
     * Page index for search. It starts at 0, is only incremented, and keeps its value across
     * calls.
     */
    int currentPage=0;
    //查询describe
    public void  search( final String name){
        // Looks for a poet whose title equals name exactly and shows that entry's content and
        // logo. If no description has been set and the page held exactly 10 results, it increments
        // currentPage and calls itself for the next page; a shorter page ends it. Example: page 0
        // returns 10 items with no match, so page 1 is requested; page 1 returns 4 items, so
        // paging stops whether or not one matched.
        poetDataImpl.onlySearch(name,currentPage,new ResponseDataListener<PoetSearchResult>() {
            @Override
            public void onResponseList(List<PoetSearchResult> list) {
                for (PoetSearchResult item:list) {
                    // If several items match, the last one's text and logo win. This logo can
                    // replace the article logo set in getArticle, depending on which response
                    // arrives last.
                    if (item.getTitle().equals(name)) {
                        description_tv.setText(item.getContent());
                        String picPath= item.getLogoFile();
                        if (picPath!=null&&!"".equals(picPath)) {
                            CommonUtil.loadImg(head_img,mApp.getOption(R.drawable.default_head),picPath);
                        }



                    }
                }
                if (description_tv.getText().toString().equals("")&&list.size()==10) {
                    currentPage++;
                    search(name );
                }
            }

            // A failed page ends the search with no message, leaving the description as it was.
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

   /* 二两多诗*/
    private void addSpreadPoetry(final ArticleInfoS s){
        // The inflater is created once and reused for every related card.
        if (mInflater==null) {
            mInflater= LayoutInflater.from(this);
        }
        // This local rootView shadows the injected field. It is a single card, inflated without a
        // parent and then appended to spreadLayout, so cards appear in the order their replies
        // arrive.
        View rootView=mInflater.inflate(R.layout.poetry_spread_item,null);
        TextView titleView = (TextView) rootView.findViewById(R.id.psi_nameView);
        TextView authorView = (TextView) rootView.findViewById(R.id.psi_authorView);
        TextView contentView= (TextView) rootView.findViewById(R.id.psi_contentView);
        titleView.setText(s.getTitle());
        authorView.setText(s.getAuthor());
        contentView.setText(TextUtil.formatContent(s.getBodytext()));
        spreadLayout.addView(rootView);
        rootView.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Tapping a card builds a one-id POETRY_SUMMARY item from this article and lets
                // CommonUtil.jumpDetailActivity open it.
                final IndexMainIcon indexMainIcon = new IndexMainIcon();
                indexMainIcon.setItemType("POETRY_SUMMARY");
                indexMainIcon.setArticleIds(new String[]{s.getID() + ""});
                indexMainIcon.setTitle(s.getTitle());
                CommonUtil.jumpDetailActivity(GoodPoetryActivity.this, indexMainIcon);
            }

        } );
    }

    /**
     * 获得评论列表
     *
     * @param id
     */
    public void getComment(long id, String type) {
        // The comment counter shows the size of the returned list, and the like counter is set to
        // 0 on every reply. A failed request leaves both counters unchanged.
        commentDataImpl.getCommentList(id, "comment", new ResponseDataListener<CommentS>() {
            @Override
            public void onResponseList(List<CommentS> list) {
                Log.v("lukas", "commentList size = " + list.size());
                comment_number_tv.setText(String.valueOf(list.size()));
                like_number_tv.setText(String.valueOf(0));

            }

            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });
    }

    public void jumpToReadClassic(int index) {
        // index must be a valid position in twoPoetryList. The id is sent as a string, together
        // with the title and the poetry_summary type that ReadClassicActivity receives.
        ArticleInfoS poetrySummaryS = twoPoetryList.get(index);
        Intent intent = new Intent(this, ReadClassicActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("id", poetrySummaryS.getID() + "");
        bundle.putString("title", poetrySummaryS.getTitle());
        bundle.putString("type", "poetry_summary");
        intent.putExtras(bundle);
        startActivity(intent);
    }

    View.OnClickListener onClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Only the listed ids do anything. Taps on other bound views, such as like_layout,
            // head_img or the news container layouts, reach default and have no effect.
            switch (v.getId()) {
                case R.id.agp_back_img:
                    finish();
                    break;
                case R.id.agp_share_img:
                    final ShareUtil shareUtil = new ShareUtil(GoodPoetryActivity.this);
                    // mArticleInfoS is null until the first article reply arrives, so a share tap
                    // before then passes null.
                    shareUtil.share(mArticleInfoS);
                    break;
                // The four news image ids map to tile slots 0 to 3 in fourSpreadList.
                case R.id.agp_first_news_img:
                    jumpSwitch(0);
                    break;
                case R.id.agp_second_news_img:
                    jumpSwitch(1);
                    break;
                case R.id.agp_third_news_img:
                    jumpSwitch(2);
                    break;
                case R.id.agp_fourth_news_img:
                    jumpSwitch(3);
                    break;
                case R.id.agp_comment_layout:
                    Intent intent = new Intent(GoodPoetryActivity.this, CommentActivity.class);
                    Bundle bundle = new Bundle();
                    // The comment screen always gets the main poem's id, ids[0], parsed to a long.
                    bundle.putLong("id", Long.parseLong(ids[0]));
                    intent.putExtras(bundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }

        }
    };

    /**
     * A slot without an item (the list not loaded yet, or fewer than four items) shows the toast
     * instead of navigating.
     */
    public void jumpSwitch(int index) {
        Log.v("lukas", "jumpSwitch 第" + index);
        if (fourSpreadList != null && fourSpreadList.size() > index) {
            String type = fourSpreadList.get(index).getItemType();
            Log.v("lukas", "type = -" + type + "-");
            // An item with a null or empty type opens WrongActivity instead of any content screen.
            if (type == null || "".equals(type)) {
                Intent intent = new Intent(this, WrongActivity.class);
                startActivity(intent);
                return;
            }
            // Types are checked in this order: LINK, POETRY_DETAIL, POET, POETRY_SUMMARY, then
            // MUSIC or VIDEO. Only POETRY_DETAIL is compared after trimming, and a type that
            // matches none of them leads to no navigation at all.
            if ("LINK".equals(type)) {
                // For LINK the URL is carried in the first entry of the article id array; an empty
                // one also goes to WrongActivity.
                String url = fourSpreadList.get(index).getArticleIds()[0];
                if (url == null || "".equals(url)) {
                    Intent intent = new Intent(this, WrongActivity.class);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(this, WebActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("url", url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }

            } else if ("POETRY_DETAIL".equals(type.trim())) {
                // A new instance of this screen gets the whole id array, so its first id becomes
                // the main poem and the rest become related cards.
                Intent intentToGoodPoetry = new Intent(this, GoodPoetryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("ids", fourSpreadList.get(index).getArticleIds());
                intentToGoodPoetry.putExtras(bundle);
                startActivity(intentToGoodPoetry);
            } else if ("POET".equals(type)) {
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
                // MUSIC and VIDEO open the same screen. The title is put in as a Serializable
                // rather than as a string entry.
                Intent intentToListenPoetry = new Intent(this, ListenPoetryActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("id", fourSpreadList.get(index).getArticleIds()[0]);
                bundle.putSerializable("title", fourSpreadList.get(index).getTitle());
                intentToListenPoetry.putExtras(bundle);
                startActivity(intentToListenPoetry);
            }
        } else {
            ToastUtil.showToast(this, "不存在该类文章", 1000);
        }
    }

    @Override
    protected void addListener() {

    }

    @Override
    public View getRootView() {
        // Returns the injected root view, not the card views built in addSpreadPoetry.
        return rootView;
    }
}
