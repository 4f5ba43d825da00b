/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base;

import android.app.Application;
import android.util.DisplayMetrics;

import cn.shrek.base.ui.inject.CustomInstanceFactory;
import cn.shrek.base.ui.inject.Identity;

import java.util.Collections;
import java.util.Map;

/** Measures the screen, then lets the subclass set itself up; holds the instance factory. */
public class ZWApplication extends Application {
	public int screenWidth;
	public int screenHight;

	private CustomInstanceFactory customFactory;
	private Map<Class<?>, Identity> defaultInstances;

	@Override
	public void onCreate() {
		super.onCreate();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		screenWidth = dm.widthPixels;
		screenHight = dm.heightPixels;
		onAfterCreateApplication();
	}

	protected void onAfterCreateApplication() {
	}

	public void setCustomFactory(CustomInstanceFactory factory) {
		customFactory = factory;
		defaultInstances = null;
	}

	/** The factory's map, built once on first use. */
	public Map<Class<?>, Identity> getDefaultInstances() {
		if (defaultInstances == null) {
			defaultInstances = customFactory == null ? Collections.<Class<?>, Identity>emptyMap()
					: customFactory.getDefaultInstance();
		}
		return defaultInstances;
	}
}
