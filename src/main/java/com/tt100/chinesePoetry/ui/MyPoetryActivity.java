/*
 * Lists poems in one of two modes chosen from the launching Intent. A long array under
 * Constant.WORK_IDS loads those works by id and hides the write button. With only a "name" extra,
 * it loads that name's poems and hides the button only if a "type" extra is also present. Both
 * paths share one listener that converts ArticleInfoS results into Poetry, fills the adapter and
 * closes the dialog. The write button's visibility also serves as the mode flag for row taps.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.bean.Poetry;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.net.transform.ToPoetry;
import com.tt100.chinesePoetry.ui.adapter.MyPoetryAdapter;
import com.tt100.chinesePoetry.util.CommonUtil;
import com.tt100.chinesePoetry.util.Constant;

import java.util.List;

/**
 * 我的诗歌列表之类界面
 */
@Controller(layoutId = R.layout.activity_my_poetry, idFormat = "amp_?")
public class MyPoetryActivity extends BaseActivity {
	@AutoInject
	ListView listview;
	@AutoInject
	TextView title;
	@AutoInject
	View parentLayout;

	/*----------------控件的监听----------------*/
	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView write_img;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.amp_back_img:
				MyPoetryActivity.this.finish();
				break;
			// Opens ProcessActivity with intentType 1, the same extra PersonalCenterActivity sends
			// when starting a new poem.
			case R.id.amp_write_img:
				// 新建诗歌
				Intent intent = new Intent(MyPoetryActivity.this,
						ProcessActivity.class);
				Bundle bundle = new Bundle();
				bundle.putInt("intentType", 1);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			}
		}
	};

	@Override
	public View getRootView() {
		return parentLayout;
	}

	List<Poetry> myPoetryList;
	PoetryDataImpl poetryDataImpl;

	@Override
	protected void initialize() {
		poetryDataImpl = new PoetryDataImpl(this);
		ResponseDataListener<ArticleInfoS> response = new ResponseDataListener<ArticleInfoS>() {

			@Override
			public void onResponseList(List<ArticleInfoS> list) {
				// myPoetryList is set only here, so before the first response the list has no
				// adapter and no rows to tap.
				myPoetryList = ToPoetry.transformList(list);
				listview.setAdapter(new MyPoetryAdapter(MyPoetryActivity.this,
						myPoetryList));
				hideRequestDialog();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				onErrorDoing(error, "请求诗歌列表出错啦,请稍候再试!");
			}
		};
		// With no extras, neither request is made and the list stays empty.
		if (getIntent() != null && getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			String name = bundle.getString("name");
			String type = bundle.getString("type");
			long[] ids = bundle.getLongArray(Constant.WORK_IDS);
			if (ids != null) {
				// An empty ids array skips the dialog but still sends the request.
				if (ids.length > 0) {
					showRequestDialog("", "");
				}
				poetryDataImpl.getPoetryList(ids, response);
				write_img.setVisibility(View.GONE);
				// The title changes only when both name and type are non-empty.
				if (name != null && !"".equals(name) && type != null
						&& !"".equals(type)) {
					title.setText(name + "的诗歌");
				}
			} else if (name != null && !"".equals(name)) {
				showRequestDialog("", "");
				poetryDataImpl.getMyPoetryList(name, 0, response);
				if (type != null && !"".equals(type)) {
					write_img.setVisibility(View.GONE);
					title.setText(name + "的诗歌");
				}
			}

		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Poetry poetry = myPoetryList.get(position);
				// A visible write button means the user's own list, so the full poem is passed to
				// PoetryDetailActivity. Otherwise the summary route of
				// CommonUtil.jumpDetailActivity is used.
				if (write_img.isShown()) {// 我的诗歌
					Intent intent = new Intent(MyPoetryActivity.this,
							PoetryDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putLong("id", poetry.getID());
					bundle.putString("title", poetry.getTitle());
					bundle.putString("author", poetry.getAuthor());
					bundle.putString("time", poetry.getModifyTime());
					bundle.putString("content", poetry.getContent());
					bundle.putString("signature", poetry.getSignature());
					bundle.putString("note", poetry.getNote());

					bundle.putString("type", "mypoetry");
					intent.putExtras(bundle);
					startActivity(intent);
				} else {
					IndexMainIcon icon = new IndexMainIcon();
					icon.setItemType("POETRY_SUMMARY");
					// The summary entry carries a single article id as a string; for example, ID
					// 42 becomes {"42"}.
					icon.setArticleIds(new String[] { poetry.getID() + "" });
					icon.setTitle(poetry.getTitle());
					CommonUtil.jumpDetailActivity(MyPoetryActivity.this,
							icon);

				}

			}
		});
	}

	@Override
	protected void addListener() {
	}
}
