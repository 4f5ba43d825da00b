/*
 * Shows one poem whose title, time, signature, body and notes come from the launching intent's
 * extras, and lets the user toggle the body text between read-only and editable. initialize fills
 * the views from those extras, asks CommentDataImpl for the article's comments to show their
 * count, and then calls getFourSpread to fill four promotion tiles. All clickable views share
 * onClickListener, which maps ids to finishing, editing, opening comments, or jumpSwitch.
 * jumpSwitch reads fourSpreadList, which is only set when the getFourSpread response arrives, so a
 * tile tapped before then shows a toast instead of opening anything.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.CommentS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.CommentDataImpl;
import com.tt100.chinesePoetry.data.impl.SpreadDataImpl;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.util.TimeUtil;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.util.List;

@Controller(layoutId = R.layout.activity_poetry_detail, idFormat = "apd_?")
public class PoetryDetailActivity extends BaseActivity {
	/**
	 * Read from the "id" extra (0 if the extra is absent), then used both to fetch comments and as
	 * the id handed to CommentActivity.
	 */
	long articleId;

	ArticleInfoS mArticleInfoS;

	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;

	@AutoInject
	TextView title_tv, time_tv, first_news_title_tv, second_news_title_tv,
			third_news_title_tv, fourth_news_title_tv, comment_tv;

	@AutoInject
	EditText content_et;

	@AutoInject(clickSelector = "onClickListener")
	ImageView first_news_img, second_news_img, third_news_img, fourth_news_img,
			share_img;

	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout first_news_layout, second_news_layout, third_news_layout,
			fourth_news_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout like_layout, comment_layout;

	@AutoInject(clickSelector = "onClickListener")
	Button edit_btn;

	CommentDataImpl commentDataImpl;

	ServiceDaoImpl serviceDaoImpl;

	SpreadDataImpl spreadDataImpl;

	/**
	 * Null until getFourSpread's success callback assigns it; jumpSwitch checks for null and for
	 * size before indexing.
	 */
	List<IndexMainIcon> fourSpreadList;

	@Override
	public View getRootView() {
		return null;
	}

	@Override
	protected void initialize() {
		commentDataImpl = new CommentDataImpl(this);
		serviceDaoImpl = ServiceDaoImpl.instance(this);
		spreadDataImpl = new SpreadDataImpl(this);
		// Extras are read only when present; without them the views keep their layout defaults and
		// no comment request is made, but getFourSpread still runs.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			articleId = bundle.getLong("id");
			if (bundle.getString("title") != null) {
				title_tv.setText(bundle.getString("title"));
			}
			String time = bundle.getString("time");
			// A null or empty time is skipped so TimeUtil is never handed an empty string.
			if (time != null && !"".equals(time)) {
				time_tv.setText(TimeUtil.getFormatTime(time));
			}

			String signature = bundle.getString("signature");
			if(signature == null) {
				signature = "";
			}
			String note = bundle.getString("note");
			if (note == null) {
				note = "";
			}
			// The signature and note default to "" so they never print as "null". Only the
			// content-plus-notes part goes through Html.fromHtml, and joining its result into a
			// String keeps the text but drops any styling.
			String content = "题记:" + "\n" + signature + "\n"
					+ Html.fromHtml(bundle.getString("content") + "\n" 
							+ "注释:" + "\n"
								+ note);
			content_et.setText(content);
			// The edit button is only revealed when the caller passed type "mypoetry"; any other
			// or missing type leaves it as the layout defines it.
			if (bundle.getString("type") != null) {
				if (bundle.getString("type").equals("mypoetry")) {
					edit_btn.setVisibility(View.VISIBLE);
				}
			}

			// Only the list's size is used, written into comment_tv as the comment count; errors
			// are ignored and leave the count unchanged.
			commentDataImpl.getCommentList(articleId, "comment",
					new ResponseDataListener<CommentS>() {

						@Override
						public void onResponseList(List<CommentS> list) {
							Log.v("james", "commentList size = " + list.size());
							comment_tv.setText(String.valueOf(list.size()));

						}

						@Override
						public void onErrorResponse(VolleyError error) {

						}
					});
		}
		getFourSpread();
	}

	@Override
	protected void addListener() {

	}

	public void getFourSpread() {
		spreadDataImpl.getFourSpread(new ResponseDataListener<IndexMainIcon>() {

			@Override
			public void onResponseList(List<IndexMainIcon> list) {
				Log.v("james", "indexMainIconList size = " + list.size());
				// The request dialog is hidden on both success and error so it cannot stay on
				// screen.
				hideRequestDialog();
				fourSpreadList = list;
				// Index i picks the tile: 0 to 3 fill the four tiles in order. With two items,
				// only the first two tiles change; items past the fourth are kept in
				// fourSpreadList but shown nowhere.
				for (int i = 0; i < list.size(); i++) {
					IndexMainIcon ims = list.get(i);

					if (i == 0) {
						serviceDaoImpl.loadImageByVolley(ims.getPicPath(),
								first_news_img);
						first_news_title_tv.setText(ims.getTitle());
					}

					if (i == 1) {
						serviceDaoImpl.loadImageByVolley(ims.getPicPath(),
								second_news_img);
						second_news_title_tv.setText(ims.getTitle());
					}

					if (i == 2) {
						serviceDaoImpl.loadImageByVolley(ims.getPicPath(),
								third_news_img);
						third_news_title_tv.setText(ims.getTitle());
					}

					if (i == 3) {
						serviceDaoImpl.loadImageByVolley(ims.getPicPath(),
								fourth_news_img);
						fourth_news_title_tv.setText(ims.getTitle());
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("james", "获得信息时异常:" + error.getMessage());
				hideRequestDialog();
			}
		});
	}
	
	public void editPoetry() {
		// The toggle is keyed on the button's current label: 编辑 unlocks the field and relabels to
		// 保存, 保存 locks it again and relabels to 编辑. Any other label does nothing.
		if (edit_btn.getText().toString().equals("编辑")) {
			content_et.setEnabled(true);
			content_et.setBackgroundResource(R.drawable.search_edittext_bg);
			edit_btn.setText("保存");
		} else if (edit_btn.getText().toString().equals("保存")) {
			content_et.setEnabled(false);
			// 0 removes the background; a negative id is not a valid resource
			content_et.setBackgroundResource(0);
			edit_btn.setText("编辑");
		}
	}

	/**
	 * The switch only handles the back button, the four tile images, the edit button and the
	 * comment layout; clicks on other registered views fall through with no effect.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apd_back_img:
				// 返回上一级目录
				finish();
				break;
			case R.id.apd_first_news_img:
				jumpSwitch(0);
				break;
			case R.id.apd_second_news_img:
				jumpSwitch(1);
				break;
			case R.id.apd_third_news_img:
				jumpSwitch(2);
				break;
			case R.id.apd_fourth_news_img:
				jumpSwitch(3);
				break;
			case R.id.apd_edit_btn:
				editPoetry();
				break;
			case R.id.apd_comment_layout:
				// 跳转到评论界面
				Intent intent = new Intent(PoetryDetailActivity.this,
						CommentActivity.class);
				Bundle bundle = new Bundle();
				bundle.putLong("id", articleId);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}

	};

	/**
	 * 跳转
	 */
	public void jumpSwitch(int position) {
		Log.v("james", "jumpSwitch 第" + position);
		// The guard keeps get(position) in range: if the list holds 3 items and the fourth tile is
		// tapped (position 3), 3 > 3 fails and the toast is shown.
		if (fourSpreadList != null && fourSpreadList.size() > position) {
			String type = fourSpreadList.get(position).getItemType();
			Log.v("james", "type = -" + type + "-");
			if (type != null && !"".equals(type)) {
				// For LINK the first entry of getArticleIds is the URL for WebActivity; a null or
				// empty URL opens WrongActivity instead.
				if ("LINK".equals(type)) {
					String url = fourSpreadList.get(position).getArticleIds()[0];
					if (url != null && !"".equals(url)) {
						Intent intent = new Intent(PoetryDetailActivity.this,
								WebActivity.class);
						Bundle bundle = new Bundle();
						bundle.putString("url", url);
						intent.putExtras(bundle);
						startActivity(intent);
					} else {
						Intent intent = new Intent(PoetryDetailActivity.this,
								WrongActivity.class);
						startActivity(intent);
					}
				} else if ("POETRY_DETAIL".equals(type.trim())) {
					Intent intentToGoodPoetry = new Intent(
							PoetryDetailActivity.this, GoodPoetryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("ids", fourSpreadList.get(position)
							.getArticleIds());
					intentToGoodPoetry.putExtras(bundle);
					startActivity(intentToGoodPoetry);
				} else if ("POET".equals(type)) {
					Intent intentToReadClassic = new Intent(
							PoetryDetailActivity.this,
							ReadClassicActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", fourSpreadList.get(position)
							.getArticleIds()[0]);
					bundle.putString("type", "poet");
					intentToReadClassic.putExtras(bundle);
					startActivity(intentToReadClassic);
				} else if ("POETRY_SUMMARY".equals(type)) {
					Intent intentToReadClassic = new Intent(
							PoetryDetailActivity.this,
							ReadClassicActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", fourSpreadList.get(position)
							.getArticleIds()[0]);
					bundle.putString("title", fourSpreadList.get(position)
							.getTitle());
					bundle.putString("type", "poetry_summary");
					intentToReadClassic.putExtras(bundle);
					startActivity(intentToReadClassic);
				} else if ("MUSIC".equals(type) || "VIDEO".equals(type)) {
					Intent intentToListenPoetry = new Intent(
							PoetryDetailActivity.this,
							ListenPoetryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("id", fourSpreadList.get(position)
							.getArticleIds()[0]);
					bundle.putSerializable("title", fourSpreadList
							.get(position).getTitle());
					intentToListenPoetry.putExtras(bundle);
					startActivity(intentToListenPoetry);
				}
			} else {
				// A null or empty item type opens WrongActivity rather than failing silently.
				Intent intent = new Intent(PoetryDetailActivity.this,
						WrongActivity.class);
				startActivity(intent);
			}
		} else {
			ToastUtil.showToast(this, "不存在该类文章", 1000);
		}
	}
}
