/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.shrek.base.ui.inject.Injector;

/** Inflates the @Controller layout, injects the fields, then calls onCreateView(Bundle). */
public abstract class ZWFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(Injector.controllerOf(getClass()).layoutId(), container, false);
		Injector.instance().injectValue(getActivity(), this, view);
		onCreateView(savedInstanceState);
		return view;
	}

	public abstract void onCreateView(Bundle savedInstanceState);

	public String getTagInfo() {
		return getClass().getSimpleName();
	}

	public Activity getHostActivity() {
		return getActivity();
	}
}
