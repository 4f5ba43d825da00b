/*
 * Builds the home screen from four block requests that onShow makes through IndexDataImpl on the
 * first show. Each request gets a BlockListener that fills its own layout and counts down
 * pendingBlocks, so the dialog opened in onShow closes once the fourth reply has been handled.
 * Every item view, carousel pages included, goes through addItem, which opens the item's detail on
 * a click. onShow and the listeners share requested and pendingBlocks, and init must create
 * indexDataImpl before the first onShow.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.impl.IndexDataImpl;
import com.tt100.chinesePoetry.ui.LoginActivity;
import com.tt100.chinesePoetry.ui.PersonalCenterActivity;
import com.tt100.chinesePoetry.ui.PoetActivity;
import com.tt100.chinesePoetry.ui.PoetryActivity;
import com.tt100.chinesePoetry.ui.RequestAble;
import com.tt100.chinesePoetry.ui.SocietyActivity;
import com.tt100.chinesePoetry.ui.adapter.MainTopAdapter;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.List;

/**
 * The home tab: the carousel with its caption and page dots, the main icons, the middle pictures
 * and the "guess you like" items, all from the portal's blocks, plus the entries to the poet, poem
 * and society lists and to the personal centre. Every item opens through
 * CommonUtil.jumpDetailActivity.
 */
@Controller(idFormat = "fi_?", layoutId = R.layout.fragment_index)
public class IndexFragment extends BaseFragment {

	/**
	 * Read on each click of the personal centre image, so a login made elsewhere takes effect on
	 * the next click.
	 */
	@AutoInject
	MyApplication mApp;
	/**
	 * clickSelector names the onClickListener field below; its switch tells the views apart by
	 * their fi_ ids.
	 */
	@AutoInject(clickSelector = "onClickListener")
	ImageView personal_center_img;
	@AutoInject
	ViewPager viewPager;
	@AutoInject
	TextView pic_description_tv;
	@AutoInject
	LinearLayout viewpager_select_icon_layout;
	@AutoInject
	LinearLayout mainIconLayout;
	@AutoInject
	LinearLayout middlePicLayout;
	@AutoInject
	TextView article_group_titel;
	@AutoInject
	LinearLayout favouriteLayout;
	@AutoInject(clickSelector = "onClickListener")
	View poet_layout;
	@AutoInject(clickSelector = "onClickListener")
	View poetry_layout;
	@AutoInject(clickSelector = "onClickListener")
	View poets_society_layout;

	IndexDataImpl indexDataImpl;
	/** Whether the blocks have been asked for; an error clears it, so the next show asks again. */
	private boolean requested;
	/** The blocks still awaited; the request dialog hides when none is left. */
	private int pendingBlocks;

	@Override
	public void init(Bundle savedInstanceState) {
		indexDataImpl = new IndexDataImpl(getHostActivity());
	}

	/**
	 * One listener serves the four injected views and tells them apart by view id. Any other id
	 * falls through to default and does nothing.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.fi_personal_center_img:
				startActivity(new Intent(getHostActivity(),
						mApp.isUserLogin() ? PersonalCenterActivity.class : LoginActivity.class));
				break;
			case R.id.fi_poet_layout:
				startActivity(new Intent(getHostActivity(), PoetActivity.class));
				break;
			case R.id.fi_poetry_layout:
				startActivity(new Intent(getHostActivity(), PoetryActivity.class));
				break;
			case R.id.fi_poets_society_layout:
				startActivity(new Intent(getHostActivity(), SocietyActivity.class));
				break;
			default:
				break;
			}
		}
	};

	/** The blocks are asked for on the first show. */
	@Override
	public void onShow() {
		// Returns after the first show. Only an error reply clears requested, which lets the next
		// show fetch everything again.
		if (requested) {
			return;
		}
		requested = true;
		// Must equal the number of requests started below; with four, the dialog closes on the
		// fourth reply.
		pendingBlocks = 4;
		// Empties the layouts left from a failed round, because addItem only ever appends.
		clearBlocks();
		((RequestAble) getHostActivity()).showRequestDialog("", "");
		indexDataImpl.getLoopPicIcon(new BlockListener() {
			@Override
			void show(List<IndexMainIcon> icons) {
				showCarousel(icons);
			}
		});
		// MainTopAdapter serves only as a view factory here: each row view is built with no view
		// to reuse and is added straight to the layout with its icon.
		indexDataImpl.getIndexMainIcon(new BlockListener() {
			@Override
			void show(List<IndexMainIcon> icons) {
				MainTopAdapter adapter = new MainTopAdapter(getHostActivity(), icons);
				for (int i = 0; i < adapter.getCount(); i++) {
					addItem(mainIconLayout, adapter.getView(i, null, mainIconLayout), adapter.getItem(i));
				}
			}
		});
		indexDataImpl.getSpreadIcon(new BlockListener() {
			@Override
			void show(List<IndexMainIcon> icons) {
				for (IndexMainIcon icon : icons) {
					View item = inflate(R.layout.main_spread_item, middlePicLayout);
					indexDataImpl.setNormalPic(icon.getPicPath(), (ImageView) item.findViewById(R.id.msi_imageView));
					addItem(middlePicLayout, item, icon);
				}
			}
		});
		indexDataImpl.getArticleIcon(new BlockListener() {
			@Override
			void show(List<IndexMainIcon> icons) {
				// The section title comes from the first item's group; an empty block leaves the
				// title as it was.
				if (!icons.isEmpty()) {
					article_group_titel.setText(icons.get(0).getGroup());
				}
				for (IndexMainIcon icon : icons) {
					View item = inflate(R.layout.main_favourite_item, favouriteLayout);
					((TextView) item.findViewById(R.id.mfi_titleView)).setText(icon.getTitle());
					indexDataImpl.setNormalPic(icon.getPicPath(), (ImageView) item.findViewById(R.id.mfi_imgView));
					addItem(favouriteLayout, item, icon);
				}
			}
		});
	}

	/** Counts each block's reply, shows it, and hides the dialog after the last one. */
	private abstract class BlockListener implements ResponseDataListener<IndexMainIcon> {
		abstract void show(List<IndexMainIcon> icons);

		@Override
		public void onResponseList(List<IndexMainIcon> icons) {
			show(icons);
			// Pre-decrement: starting from 4, replies take the count to 3, 2, 1, and the fourth to
			// 0, which hides the dialog.
			if (--pendingBlocks == 0) {
				((RequestAble) getHostActivity()).hideRequestDialog();
			}
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			// An error also lowers the count, so the count stays equal to the number of blocks
			// still awaited.
			pendingBlocks--;
			// Only the first error of a round reports, because it clears requested; later errors
			// in the same round only decrement.
			if (requested) {
				requested = false;
				((RequestAble) getHostActivity()).onErrorDoing(error, "请求首页信息出错啦,请稍候再试!");
			}
		}
	}

	private void clearBlocks() {
		mainIconLayout.removeAllViews();
		middlePicLayout.removeAllViews();
		favouriteLayout.removeAllViews();
	}

	/**
	 * attachToRoot is false, so the view gets the parent's layout params but is attached later by
	 * addItem, once its click is set.
	 */
	private View inflate(int layoutId, ViewGroup parent) {
		return LayoutInflater.from(getHostActivity()).inflate(layoutId, parent, false);
	}

	/**
	 * Every home item is wired here. The icon is captured, so each click opens that item's own
	 * detail through CommonUtil.
	 */
	private void addItem(ViewGroup parent, View item, final IndexMainIcon icon) {
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommonUtil.jumpDetailActivity(getHostActivity(), icon);
			}
		});
		parent.addView(item);
	}

	/** One page a picture; the caption and the dots follow the page shown. */
	private void showCarousel(final List<IndexMainIcon> icons) {
		// Drops the dots of an earlier carousel, then adds one empty dot per picture; showPage
		// gives the dots their images.
		viewpager_select_icon_layout.removeAllViews();
		for (int i = 0; i < icons.size(); i++) {
			viewpager_select_icon_layout.addView(new ImageView(getHostActivity()));
		}
		// The ViewPager asks for pages on demand and destroyItem removes them. Each page view is
		// itself the key object, hence the identity test.
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return icons.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView page = new ImageView(getHostActivity());
				page.setScaleType(ImageView.ScaleType.CENTER_CROP);
				indexDataImpl.setIndexLoopPic(icons.get(position).getPicPath(), page);
				// addItem also adds the page to the container, which instantiateItem has to do
				// before returning.
				addItem(container, page, icons.get(position));
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				showPage(icons, position);
			}
		});
		// Sets the caption and dots for page 0 at once rather than waiting for a page change. An
		// empty list skips this, because showPage reads the item at the position.
		if (!icons.isEmpty()) {
			showPage(icons, 0);
		}
	}

	/**
	 * Example with three pictures at position 1: the caption becomes the second title, and the
	 * dots read off, on, off.
	 */
	private void showPage(List<IndexMainIcon> icons, int position) {
		pic_description_tv.setText(icons.get(position).getTitle());
		for (int i = 0; i < viewpager_select_icon_layout.getChildCount(); i++) {
			((ImageView) viewpager_select_icon_layout.getChildAt(i)).setImageResource(i == position ? R.drawable.dot_pre
					: R.drawable.dot_nor);
		}
	}

	@Override
	public void onHide() {
	}

	@Override
	public int getLayoutLevel() {
		return 1;
	}
}
