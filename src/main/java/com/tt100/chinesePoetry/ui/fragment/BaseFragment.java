/*
 * Base for the app's fragments: onCreateView hands off to the subclass init, onResume and onPause
 * report the page to StatService statistics, and each subclass must supply onShow, onHide and a
 * layout level. Keyboard-hiding registration is passed up to the host activity when that host is a
 * BaseFragmentActivity.
 */
package com.tt100.chinesePoetry.ui.fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import cn.shrek.base.ui.ZWFragment;

import com.baidu.mobstat.StatService;
import com.tt100.chinesePoetry.ui.BaseFragmentActivity;

public abstract class BaseFragment extends ZWFragment {

	protected int delayShowTime = 800;

	@Override
	public void onCreateView(Bundle savedInstanceState) {
		BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
		init(savedInstanceState);
	}

	public abstract void onShow();

	public abstract void onHide();

	public abstract int getLayoutLevel();

	/**
	 * @Description 在已经获得了控件的实例之后执行。
	 */
	public abstract void init(Bundle savedInstanceState);

	@Override
	public String getTagInfo() {
		return new StringBuilder(getClass().getSimpleName())
				.append(":").append(hashCode()).toString();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	/**
	 * Does nothing when the host is not a BaseFragmentActivity.
	 */
	protected void addHideKeyboardMonitor(View... views) {
		if (getActivity() instanceof BaseFragmentActivity) {
			BaseFragmentActivity bfAct = (BaseFragmentActivity) getActivity();
			bfAct.addHideKeyboardMonitor(views);
		}
	}

}
