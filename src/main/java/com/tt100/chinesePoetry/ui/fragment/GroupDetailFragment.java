/*
 * Shows a group detail screen with a circular header picture made from a bundled drawable and a
 * list of ten placeholder topics rendered by MyTopicAdapter. All setup happens once in init.
 * onShow and onHide do nothing, and results returned to the fragment only call back into the empty
 * onShow.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.event.ZWEventBus;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Topic;
import com.tt100.chinesePoetry.ui.adapter.MyTopicAdapter;
import com.tt100.chinesePoetry.util.ImageUtil;

import java.util.ArrayList;
import java.util.List;

@Controller(idFormat = "fgd_?", layoutId = R.layout.fragment_group_detail)
public class GroupDetailFragment extends BaseFragment {

	@AutoInject
	ZWEventBus bus;
	@AutoInject
	ImageView head_img;
	@AutoInject
	ListView listview;

	@Override
	public void init(Bundle savedInstanceState) {
		Resources r = getResources();
		// decodeResource gives the drawable's bitmap, and copy with true yields a mutable
		// ARGB_8888 bitmap, which is what goes to ImageUtil.getCircleImage.
		Bitmap bmp = BitmapFactory.decodeResource(r, R.drawable.pic_three).copy(Bitmap.Config.ARGB_8888, true);
		head_img.setImageBitmap(ImageUtil.getCircleImage(bmp));
		listview.setAdapter(new MyTopicAdapter(getHostActivity(), getTopicList()));

	}

	/**
	 * Builds ten Topic objects with no fields set, so the adapter gets exactly ten items whatever
	 * a default Topic renders as.
	 */
	private List<Topic> getTopicList() {
		List<Topic> topics = new ArrayList<Topic>();
		for (int i = 0; i < 10; i++) {
			Topic t = new Topic();
			topics.add(t);
		}
		return topics;
	}

	@Override
	public void onHide() {
	}

	@Override
	public void onShow() {
	}

	@Override
	public int getLayoutLevel() {
		return 5;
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

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The switch has no cases, so every click passes through without effect.
			switch (v.getId()) {

			}
		}
	};

}
