/*
 * Sets up app-wide services once the base application has been created: the image loader, list
 * thumbnail sizes taken from the screen, default JSON request settings, and a factory that hands
 * out shared instances keyed by class. It also holds the signed-in user, whose presence alone
 * marks the login state. It also builds display options for the image loader.
 */
package com.tt100.chinesePoetry;

import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import cn.shrek.base.ZWApplication;
import cn.shrek.base.event.ZWEventBus;
import cn.shrek.base.ui.inject.CustomInstanceFactory;
import cn.shrek.base.ui.inject.Identity;
import cn.shrek.base.util.rest.ZWRequestConfig;
import cn.shrek.base.util.thread.HandlerEnforcer;
import cn.shrek.base.util.thread.ZWThreadEnforcer;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.net.ServiceDao;
import com.tt100.chinesePoetry.net.constant.ServerConstant;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.util.HashMap;
import java.util.Map;

import org.springframework.http.HttpMethod;

public class MyApplication extends ZWApplication implements Identity {

	private DisplayImageOptions imageOptions;
	public int listPicWidth;
	public int listPicHeight;
	private UserInfoS userInfo;

	ZWEventBus bus;

	@Override
	protected void onAfterCreateApplication() {
		// The base setup runs first, before the inherited screenWidth and screenHight are read
		// below.
		super.onAfterCreateApplication();
		// The image loader must be initialised before any display call that uses it, so this stays
		// at the start of app setup.
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
		// The casts truncate, for example 1080 * 0.08 = 86.4 gives 86, and 1920 * 0.06 = 115.2
		// gives 115.
		listPicWidth = (int) (screenWidth * 0.08f);
		listPicHeight = (int) (screenHight * 0.06f);
		// The bus is created before the factory is registered, so the map built below hands out
		// this same instance.
		bus = new ZWEventBus();
		WindowManager wm = (WindowManager) getSystemService(WINDOW_SERVICE);
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
		// Request defaults: GET, JSON accept and content headers, and ServerConstant's 30000 ms for
		// both connect and read time-outs.
		ZWRequestConfig config = new ZWRequestConfig(HttpMethod.GET);
		config.putHeaderValue("accept", "application/json");
		config.putHeaderValue("Content-Type", "application/json;charset=UTF-8");
		config.connTimeOut = ServerConstant.CONN_TIME_OUT;
		config.readTimeOut = ServerConstant.READ_TIME_OUT;
		ZWRequestConfig.setDefault(config);
		this.setCustomFactory(new CustomInstanceFactory() {

			@Override
			public Map<Class<?>, Identity> getDefaultInstance() {
				// Each call builds a fresh map, and asks HandlerEnforcer for a new instance each
				// time, while the application itself and the bus are the same objects on every
				// call.
				Map<Class<?>, Identity> map = new HashMap<Class<?>, Identity>();
				map.put(MyApplication.class, MyApplication.this);
				map.put(ZWThreadEnforcer.class, HandlerEnforcer.newInstance());
				map.put(ServiceDao.class, ServiceDaoImpl.instance(MyApplication.this));
				map.put(ZWEventBus.class, bus);
				return map;
			}

			@Override
			public Identity getInstanceByTag(String tag) {
				// No tag resolves to an instance; every lookup by tag gets null.
				return null;
			}
		});
	}

	public DisplayImageOptions getDefaultOption(boolean isSmallImg) {
		return getOption(R.drawable.default_pic);
	}

	public DisplayImageOptions getOption(int drawId) {
		// Builds a new options object on every call and overwrites imageOptions with it. The one
		// drawable is shown while loading, for an empty URI and on failure. Loading waits 200 ms.
		// RGB_565 takes 2 bytes a pixel against 4 for ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawId)
				.showImageForEmptyUri(drawId).showImageOnFail(drawId).cacheInMemory(true)
				.cacheOnDisk(true).delayBeforeLoading(200).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		return imageOptions;
	}

	public UserInfoS getUserInfo() {
		return userInfo;
	}

	public void setUserInfo(UserInfoS userInfo) {
		this.userInfo = userInfo;
	}

	/**
	 * Login state is just whether a user is held, so setUserInfo(null) counts as logged out.
	 */
	public boolean isUserLogin() {
		return userInfo != null;
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	@Override
	public void recycle() {

	}
}
