/*
 * Sends every network call through one Volley request queue owned by a single shared instance,
 * which is rebuilt only when the application context differs. String calls go either as form POSTs
 * built from a RequestBean or as plain GETs to a caller's URL, and results come back through the
 * caller's listeners. Every picture load passes through loadInto and getBitmap, which set a
 * default drawable first and then swap in the downloaded bitmap, cut to a circle or to rounded
 * corners by ImageUtil when asked.
 */
package com.tt100.chinesePoetry.net.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.ServiceDao;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.constant.ServerConstant;
import com.tt100.chinesePoetry.util.ImageUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * The service layer over Volley, one per application. API calls POST the RequestBean's form fields
 * to ServerConstant.BASEURL; blocks, search and pictures are plain GETs. Replies arrive on the main
 * thread.
 */
public class ServiceDaoImpl implements ServiceDao {
	/**
	 * The shared instance; only the synchronized instance method reads or replaces it.
	 */
	private static ServiceDaoImpl instance;

	private final Context context;
	private final RequestQueue queue;

	private ServiceDaoImpl(Context context) {
		this.context = context;
		queue = Volley.newRequestQueue(context);
	}

	public static synchronized ServiceDaoImpl instance(Context context) {
		// Comparing against the application context keeps one instance across all activities,
		// since every activity maps to the same application object, and the instance never holds
		// an activity.
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			if (instance != null) {
				// The old queue is stopped before it is replaced, so its dispatcher threads do not
				// keep running for an instance nothing can reach.
				instance.queue.stop();
			}
			instance = new ServiceDaoImpl(app);
		}
		return instance;
	}

	@Override
	public String getIndexLoopPic(RequestBean bean) {
		// Unlike the other calls, this one goes through NetHelper and hands the reply back as its
		// return value rather than through listeners.
		return NetHelper.getResponse(bean);
	}

	@Override
	public void getJsonString(final RequestBean bean, Response.Listener<String> listenerSuccess,
			Response.ErrorListener listenerError) {
		StringRequest request = new StringRequest(Request.Method.POST, ServerConstant.BASEURL, listenerSuccess,
				listenerError) {
			@Override
			protected Map<String, String> getParams() {
				// Volley calls getParams when it builds the request body, so the bean's values are
				// read at send time, not when the request is queued.
				Map<String, String> params = new HashMap<String, String>();
				params.put("method", bean.getMethod());
				params.put("username", bean.getUsername());
				params.put("password", bean.getPassword());
				params.put("params", bean.getParams());
				return params;
			}
		};
		// With caching off, no reply to these POSTs is stored in or served from Volley's cache.
		request.setShouldCache(false);
		queue.add(request);
	}

	@Override
	public void getAdvertising(RequestBean bean, Response.Listener<String> listenerSuccess,
			Response.ErrorListener listenerError) {
		// Advertising uses the same form POST, so only the fields the bean carries tell these
		// calls apart.
		getJsonString(bean, listenerSuccess, listenerError);
	}

	@Override
	public void getIndexIcon(String url, Response.Listener<String> listenerSuccess,
			Response.ErrorListener listenerError) {
		// A plain GET to the given URL; unlike getJsonString, this request keeps Volley's default
		// caching.
		queue.add(new StringRequest(url, listenerSuccess, listenerError));
	}

	@Override
	public void search(String url, Response.Listener<String> listenerSuccess, Response.ErrorListener listenerError) {
		queue.add(new StringRequest(url, listenerSuccess, listenerError));
	}

	@Override
	public void getBitmap(final ResponseBitmapListener listener, String url) {
		// Width and height 0 ask Volley for the picture at full size, decoded as ARGB_8888.
		queue.add(new ImageRequest(url, new Response.Listener<Bitmap>() {
			@Override
			public void onResponse(Bitmap bitmap) {
				listener.onResponseList(bitmap);
			}
		}, 0, 0, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				listener.onErrorResponse(error);
			}
		}));
	}

	@Override
	public void loadImageByVolley(String imageUrl, ImageView view) {
		loadInto(imageUrl, view, R.drawable.default_pic, SHAPE_PLAIN);
	}

	@Override
	public void loadHeadImageByVolley(String iconUrl, ImageView imageView) {
		loadInto(iconUrl, imageView, R.drawable.default_head, SHAPE_PLAIN);
	}

	@Override
	public void loadCircleImageByVolley(String iconUrl, ImageView iconIv) {
		loadInto(iconUrl, iconIv, R.drawable.default_head, SHAPE_CIRCLE);
	}

	@Override
	public void setRoundImage(String iconUrl, ImageView roundIv) {
		loadInto(iconUrl, roundIv, R.drawable.default_pic, SHAPE_ROUND_CORNER);
	}

	private static final int SHAPE_PLAIN = 0, SHAPE_CIRCLE = 1, SHAPE_ROUND_CORNER = 2;

	/** Shows the default picture, then the loaded one in the given shape; a failure keeps the default. */
	private void loadInto(String url, final ImageView view, int defaultId, final int shape) {
		// The default goes in before the request, so a reused view shows it at once rather than an
		// older picture.
		view.setImageResource(defaultId);
		getBitmap(new ResponseBitmapListener() {
			@Override
			public void onResponseList(Bitmap bitmap) {
				// The shape is applied after download, on the thread that delivers replies, and
				// SHAPE_PLAIN passes the bitmap on unchanged.
				if (shape == SHAPE_CIRCLE) {
					bitmap = ImageUtil.getCircleImage(bitmap);
				} else if (shape == SHAPE_ROUND_CORNER) {
					bitmap = ImageUtil.createRoundCornerImage(bitmap);
				}
				view.setImageBitmap(bitmap);
			}

			@Override
			public void onErrorResponse(VolleyError error) {
			}
		}, url);
	}

	@Override
	public int getIdentityID() {
		return 0;
	}

	@Override
	public void recycle() {
	}
}
