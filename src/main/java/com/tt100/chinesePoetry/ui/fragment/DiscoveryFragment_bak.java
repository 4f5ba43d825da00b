/*
 * Older discovery screen with nine fixed tiles instead of a grid. init sizes the tile images from
 * the display width and requests the icon list. On success the list is kept in mainIconList, and
 * initMainIcon fills each tile's picture and title from the item of the same index. The shared
 * onClickListener maps a tapped tile to that index, and jumpSwitch then reads the item's type and
 * article ids to choose which activity to start and what extras to pass.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.event.ZWEventBus;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.DiscoverDataImpl;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.ui.GoodPoetryActivity;
import com.tt100.chinesePoetry.ui.ListenPoetryActivity;
import com.tt100.chinesePoetry.ui.ReadClassicActivity;
import com.tt100.chinesePoetry.ui.RequestAble;
import com.tt100.chinesePoetry.ui.WebActivity;
import com.tt100.chinesePoetry.ui.WrongActivity;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.util.List;

/**
 * Injected fields map to ids "fd_" plus the field name, e.g. people_layout becomes
 * R.id.fd_people_layout, the id tested in onClickListener.
 */
@Controller(idFormat = "fd_?", layoutId = R.layout.fragment_discovery)
public class DiscoveryFragment_bak extends BaseFragment {

	@AutoInject
	ZWEventBus bus;

	/**
	 * clickSelector names the listener field by its string. Renaming onClickListener means
	 * changing all nine of these.
	 */
	@AutoInject(clickSelector = "onClickListener")
	LinearLayout people_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout photography_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout salon_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout listen_goetry_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout holiday_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout time_machine_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout activity_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout gossip_layout;

	@AutoInject(clickSelector = "onClickListener")
	LinearLayout feasts_layout;

	/**
	 * Each tile pairs an image view and a title view; initMainIcon fills them from the list item
	 * whose index matches the tile's place in the order given on mainIconList.
	 */
	@AutoInject
	ImageView people_img;

	@AutoInject
	TextView people_tv;

	@AutoInject
	ImageView photography_img;

	@AutoInject
	TextView photography_tv;

	@AutoInject
	ImageView salon_img;

	@AutoInject
	TextView salon_tv;

	@AutoInject
	ImageView listen_goetry_img;

	@AutoInject
	TextView listen_goetry_tv;

	@AutoInject
	ImageView holiday_img;

	@AutoInject
	TextView holiday_tv;

	@AutoInject
	ImageView time_machine_img;

	@AutoInject
	TextView time_machine_tv;

	@AutoInject
	ImageView activity_img;

	@AutoInject
	TextView activity_tv;

	@AutoInject
	ImageView gossip_img;

	@AutoInject
	TextView gossip_tv;

	@AutoInject
	ImageView feasts_img;

	@AutoInject
	TextView feasts_tv;

	/**
	 * Item i fills tile i in this order: people, photography, salon, listen_goetry, holiday,
	 * time_machine, activity, gossip, feasts. onClickListener uses the same indices.
	 */
	List<IndexMainIcon> mainIconList;
	/**
	 * Serves both the icon request and the loading of each tile picture.
	 */
	DiscoverDataImpl discoverDataImpl;
	PoetryDataImpl poetryDataImpl;
	/**
	 * Side length in pixels of every square tile image, set once in init; on a display 1080 pixels
	 * wide it is (1080 - 120) / 3 = 320, with integer division dropping any remainder.
	 */
	int imageWidth;

	@Override
	public void init(Bundle savedInstanceState) {
		WindowManager wm = getHostActivity().getWindowManager();
		imageWidth = (wm.getDefaultDisplay().getWidth() - 120) / 3;
		discoverDataImpl = new DiscoverDataImpl(getHostActivity());
		poetryDataImpl = new PoetryDataImpl(getHostActivity());
		((RequestAble) getHostActivity()).showRequestDialog("", "");
		discoverDataImpl.getIndexMainIcon(new ResponseDataListener<IndexMainIcon>() {
			@Override
			public void onResponseList(List<IndexMainIcon> list) {
				Log.v("devtag", "indexMainIconList size = " + list.size());
				// The list is stored before initMainIcon runs because both initMainIcon and
				// jumpSwitch read it from this field.
				mainIconList = list;
				initMainIcon();
				((RequestAble) getHostActivity()).hideRequestDialog();
			}

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("devtag", "获得信息时异常:" + error.getMessage());
				((RequestAble) getHostActivity())
						.onErrorDoing(error, "请求发现的图标信息出错啦,请稍候再试!");
			}
		});
	}

	/**
	 * Fills the nine tiles from mainIconList. Tile i takes item i for i from 0 to 8, so it relies
	 * on the list holding at least nine items; the size check only skips a null or empty list. A
	 * null item, or a null or empty picture path or title, leaves that part of the tile as the
	 * layout defined it.
	 */
	public void initMainIcon() {
		if (mainIconList != null && mainIconList.size() > 0) {
			IndexMainIcon mainIcon0 = mainIconList.get(0);
			if (mainIcon0 != null) {
				String url = mainIcon0.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, people_img);
				}
				String title = mainIcon0.getTitle();
				if (title != null && !"".equals(title))
					people_tv.setText(title);
			}

			IndexMainIcon mainIcon1 = mainIconList.get(1);
			if (mainIcon1 != null) {
				String url = mainIcon1.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, photography_img);
				}
				String title = mainIcon1.getTitle();
				if (title != null && !"".equals(title))
					photography_tv.setText(title);
			}

			IndexMainIcon mainIcon2 = mainIconList.get(2);
			if (mainIcon2 != null) {
				String url = mainIcon2.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, salon_img);
				}
				String title = mainIcon2.getTitle();
				if (title != null && !"".equals(title))
					salon_tv.setText(title);
			}

			IndexMainIcon mainIcon3 = mainIconList.get(3);
			if (mainIcon3 != null) {
				String url = mainIcon3.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, listen_goetry_img);
				}
				String title = mainIcon3.getTitle();
				if (title != null && !"".equals(title))
					listen_goetry_tv.setText(title);
			}

			IndexMainIcon mainIcon4 = mainIconList.get(4);
			if (mainIcon4 != null) {
				String url = mainIcon4.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, holiday_img);
				}
				String title = mainIcon4.getTitle();
				if (title != null && !"".equals(title))
					holiday_tv.setText(title);
			}

			IndexMainIcon mainIcon5 = mainIconList.get(5);
			if (mainIcon5 != null) {
				String url = mainIcon5.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, time_machine_img);
				}
				String title = mainIcon5.getTitle();
				if (title != null && !"".equals(title))
					time_machine_tv.setText(title);
			}

			IndexMainIcon mainIcon6 = mainIconList.get(6);
			if (mainIcon6 != null) {
				String url = mainIcon6.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, activity_img);
				}
				String title = mainIcon6.getTitle();
				if (title != null && !"".equals(title))
					activity_tv.setText(title);
			}

			IndexMainIcon mainIcon7 = mainIconList.get(7);
			if (mainIcon7 != null) {
				String url = mainIcon7.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, gossip_img);
				}
				String title = mainIcon7.getTitle();
				if (title != null && !"".equals(title))
					gossip_tv.setText(title);
			}

			IndexMainIcon mainIcon8 = mainIconList.get(8);
			if (mainIcon8 != null) {
				String url = mainIcon8.getPicPath();
				if (url != null && !"".equals(url)) {
					discoverDataImpl.setCirclePic(url, feasts_img);
				}
				String title = mainIcon8.getTitle();
				if (title != null && !"".equals(title))
					feasts_tv.setText(title);
			}

			// Every tile image is made square at imageWidth by imageWidth, for example 320 by 320
			// pixels on a 1080-pixel-wide display. This runs only when the list is non-empty, so
			// without a response the images keep their layout size.
			people_img.getLayoutParams().width = imageWidth;
			people_img.getLayoutParams().height = imageWidth;
			photography_img.getLayoutParams().width = imageWidth;
			photography_img.getLayoutParams().height = imageWidth;
			salon_img.getLayoutParams().width = imageWidth;
			salon_img.getLayoutParams().height = imageWidth;
			listen_goetry_img.getLayoutParams().width = imageWidth;
			listen_goetry_img.getLayoutParams().height = imageWidth;
			holiday_img.getLayoutParams().width = imageWidth;
			holiday_img.getLayoutParams().height = imageWidth;
			time_machine_img.getLayoutParams().width = imageWidth;
			time_machine_img.getLayoutParams().height = imageWidth;
			activity_img.getLayoutParams().width = imageWidth;
			activity_img.getLayoutParams().height = imageWidth;
			gossip_img.getLayoutParams().width = imageWidth;
			gossip_img.getLayoutParams().height = imageWidth;
			feasts_img.getLayoutParams().width = imageWidth;
			feasts_img.getLayoutParams().height = imageWidth;
		}
	}

	/**
	 * All nine tile layouts share this listener through their clickSelector. It turns the tapped
	 * layout's id into the index of that tile's item, and any other id is ignored.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fd_people_layout:
				jumpSwitch(0);
				break;
			case R.id.fd_photography_layout:
				jumpSwitch(1);
				break;
			case R.id.fd_salon_layout:
				jumpSwitch(2);
				break;
			case R.id.fd_listen_goetry_layout:
				jumpSwitch(3);
				break;
			case R.id.fd_holiday_layout:
				jumpSwitch(4);
				break;
			case R.id.fd_time_machine_layout:
				jumpSwitch(5);
				break;
			case R.id.fd_activity_layout:
				jumpSwitch(6);
				break;
			case R.id.fd_gossip_layout:
				jumpSwitch(7);
				break;
			case R.id.fd_feasts_layout:
				jumpSwitch(8);
				break;
			}

		}
	};

	/**
	 * Starts the screen for the item at position, chosen by its item type. A null or empty list
	 * only shows a toast, a null or empty type opens WrongActivity, and a type that matches no
	 * branch does nothing. Every branch except POETRY_DETAIL reads only the first article id, so
	 * those items need at least one id.
	 */
	public void jumpSwitch(int position) {
		if (mainIconList != null && mainIconList.size() > 0) {
			String type = mainIconList.get(position).getItemType();
			// The dashes around type make any leading or trailing spaces visible in the log.
			Log.v("devtag", "type = -" + type + "-");
			if (type != null && !"".equals(type)) {
				// A LINK item keeps its web address in the first article id; if that id is empty,
				// WrongActivity opens instead of WebActivity.
				if ("LINK".equals(type)) {
					String url = mainIconList.get(position).getArticleIds()[0];
					if (url == null || "".equals(url)) {
						Intent intent = new Intent(getHostActivity(), WrongActivity.class);
						startActivity(intent);
					} else {
						Intent intent = new Intent(getHostActivity(), WebActivity.class);
						Bundle data = new Bundle();
						data.putString("url", url);
						intent.putExtras(data);
						startActivity(intent);
					}
				} else if ("POETRY_DETAIL".equals(type.trim())) {
					Intent intentToGoodPoetry = new Intent(getHostActivity(), GoodPoetryActivity.class);
					Bundle bundle = new Bundle();
					bundle.putStringArray("ids", mainIconList.get(position).getArticleIds());
					intentToGoodPoetry.putExtras(bundle);
					startActivity(intentToGoodPoetry);
				} else if ("POET".equals(type)) {
					Intent intentToWeb = new Intent(getHostActivity(), WebActivity.class);
					Bundle data = new Bundle();
					data.putString("id", mainIconList.get(position).getArticleIds()[0]);
					data.putString("title", mainIconList.get(position).getTitle());
					data.putString("type", "poet");
					intentToWeb.putExtras(data);
					startActivity(intentToWeb);
				} else if ("POETRY_SUMMARY".equals(type)) {
					Intent intentToReadClassic = new Intent(getHostActivity(), ReadClassicActivity.class);
					Bundle data = new Bundle();
					data.putString("id", mainIconList.get(position).getArticleIds()[0]);
					data.putString("title", mainIconList.get(position).getTitle());
					data.putString("type", "poetry_summary");
					intentToReadClassic.putExtras(data);
					startActivity(intentToReadClassic);
				} else if ("MUSIC".equals(type) || "VIDEO".equals(type)) {
					Intent intentToListenPoetry = new Intent(getHostActivity(), ListenPoetryActivity.class);
					Bundle data = new Bundle();
					data.putString("id", mainIconList.get(position).getArticleIds()[0]);
					data.putSerializable("title", mainIconList.get(position).getTitle());
					intentToListenPoetry.putExtras(data);
					startActivity(intentToListenPoetry);

				} else if ("NEWS".equals(type)) {
					String url = mainIconList.get(position).getArticleIds()[0];
					Intent intentToWeb = new Intent(getHostActivity(), WebActivity.class);
					Bundle data = new Bundle();
					data.putString("id", mainIconList.get(position).getArticleIds()[0]);
					data.putString("title", mainIconList.get(position).getTitle());
					data.putString("type", "poet");
					intentToWeb.putExtras(data);
					startActivity(intentToWeb);
				}
			} else {
				Intent intent = new Intent(getHostActivity(), WrongActivity.class);
				startActivity(intent);
			}
		} else {
			// Reached when there is no list yet, for example before the icon request succeeds or
			// after it failed; the message says no article of this kind exists.
			ToastUtil.showToast(getHostActivity(), "不存在该类文章", 1000);
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public int getLayoutLevel() {
		return 6;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			if (resultCode == Activity.RESULT_OK) {
				onShow();
			}
			break;
		}
	}

}
