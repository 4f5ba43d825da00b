/*
 * Fetches poet articles from a remote service and, for each article, its detail record and the IDs
 * of works by its contributor. getPoetList and searchPoet first get a list of article IDs. They
 * then call getArticleInfo once per ID, and all replies collect into one list per chain. When the
 * reply count matches the expected count, the listener gets that list and getPoetWorksNumber is
 * called for each entry. Those replies fill allPoetWorksNumber, which getWorksNumber reads, and
 * after all of them the optional workNumberRunnable runs. onlySearch and the image methods pass
 * straight through to ServiceDaoImpl.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.ArticleS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.data.PoetDao;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.util.Constant;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listener and page live in fields that the next call replaces; each request chain keeps its own
 * listener, list and counter in its callbacks, so two chains never mix.
 */
public class PoetDataImpl implements PoetDao {
	Context context;
	ServiceDaoImpl serviceDao;
	/**
	 * Optional callback run once the works-number replies for a list have all been stored; the
	 * one-argument constructor leaves it null, and then nothing runs.
	 */
	Runnable workNumberRunnable;
	/**
	 * Maps the ID passed to getPoetWorksNumber as poetId (the article info's ID) to the work IDs
	 * from the first column of each returned row; later fetches overwrite entries and none are
	 * removed.
	 */
	private Map<Long, long[]> allPoetWorksNumber;
	ResponseDataListener<ArticleInfoS> poetDataListener;
	/**
	 * Sent as pageindex by getPoetList(long) when it builds its request.
	 */
	private int page;

	public PoetDataImpl(Context context) {
		this(context, null);
	}

	public PoetDataImpl(Context context, Runnable workNumberRunnable) {
		this.context = context;
		this.workNumberRunnable = workNumberRunnable;
		serviceDao = ServiceDaoImpl.instance(context);
		allPoetWorksNumber = new HashMap<Long, long[]>();
	}

	@Override
	public void getPoetList(int page, ResponseDataListener<ArticleInfoS> dataListener) {
		// The listener and page are kept in fields for getPoetList(long), which reads them when it
		// sends its request; a new call replaces both.
		this.poetDataListener = dataListener;
		this.page = page;
		getPoetList(Constant.POET_ID);
	}

	/**
	 * Copying the field into a local here binds this chain's callbacks to the listener set now, so
	 * a later getPoetList call cannot redirect replies that are still pending.
	 */
	public void getPoetList(long catalogId) {
		final ResponseDataListener<ArticleInfoS> dataListener = poetDataListener;
		// For catalogId 7 and page 2 the body is
		// {catalogid:7,level:'CurrentAndChild',pagesize:10,pageindex:2}.
		serviceDao.getJsonString(new RequestBean("article", "{catalogid:" + catalogId + ",level:'CurrentAndChild',pagesize:10,pageindex:" + page + "}"),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						// The raw reply is first normalized by NetHelper, and then its data array
						// is mapped to ArticleS by fastjson.
						String strResult = NetHelper.parseToNormalJson(response);
						Log.v("poetlog", "article strResult = " + strResult);
						try {
							JSONArray column = new JSONObject(strResult).getJSONArray("data");
							List<ArticleS> list = JSON.parseArray(column.toString(), ArticleS.class);
							// articleNumber[0] is the number of info replies still awaited. An
							// empty page sends no info request and hands over the empty list.
							int[] articleNumber = { list.size() };
							List<ArticleInfoS> poetList = new ArrayList<ArticleInfoS>();
							if (list.isEmpty()) {
								dataListener.onResponseList(poetList);
							}
							// Every article gets its own info request, so entries are added to
							// poetList in the order their replies arrive, which need not be page
							// order.
							for (int i = 0; i < list.size(); i++) {
								getArticleInfo(list.get(i).getID(), poetList, articleNumber, dataListener);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							dataListener.onErrorResponse(new ParseError(e));
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						dataListener.onErrorResponse(error);
					}
				});
	}

	/**
	 * Adds the parsed Mapx object to the shared list and compares the list size with the expected
	 * count. With 3 articles, the first two replies only add, and the third makes the size 3,
	 * which delivers the list and starts one works-number request per entry.
	 */
	private void getArticleInfo(final long articleId, final List<ArticleInfoS> poetList, final int[] articleNumber,
			final ResponseDataListener<ArticleInfoS> dataListener) {
		serviceDao.getJsonString(new RequestBean("articleinfo", "{id:" + articleId + "}"), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.w("poetlog", "articleId: " + articleId + "   article info response = " + response);
				try {
					JSONObject data = new JSONObject(response).getJSONObject("Mapx");
					ArticleInfoS articleInfoS = JSON.parseObject(data.toString(), ArticleInfoS.class);
					poetList.add(articleInfoS);
					if (articleNumber[0] == poetList.size()) {
						dataListener.onResponseList(poetList);
					} else {
						return;
					}
					// articleNumber is reused to count the finished works-number requests
					articleNumber[0] = 0;
					for (ArticleInfoS as : poetList) {
						getPoetWorksNumber(as.getID(), as.getContributeUID(), poetList, articleNumber, dataListener);
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// A reply that fails to parse lowers the expected count, so the remaining
					// replies can still reach it; if it was the last one awaited, the list is
					// complete now.
					if (--articleNumber[0] == poetList.size()) {
						dataListener.onResponseList(poetList);
						articleNumber[0] = 0;
						for (ArticleInfoS as : poetList) {
							getPoetWorksNumber(as.getID(), as.getContributeUID(), poetList, articleNumber, dataListener);
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Network errors go to the listener as they are, and the expected count stays
				// unchanged.
				Log.e("TAG", error.getMessage(), error);
				dataListener.onErrorResponse(error);
			}
		});
	}

	@Override
	public long[] getWorksNumber(long poetId) {
		return allPoetWorksNumber.get(poetId);
	}

	/**
	 * The request names the contributor by contributeUID within the Constant.POETRY_ID catalog,
	 * but the result is stored under poetId.
	 */
	private void getPoetWorksNumber(final long poetId, int contributeUID, final List<ArticleInfoS> poetList,
			final int[] articleNumber, final ResponseDataListener<ArticleInfoS> dataListener) {
		serviceDao.getJsonString(new RequestBean("poemdata", String.format("{siteid:122,memberID:%d,level:\"child\",catalogid:%d}", contributeUID, Constant.POETRY_ID)),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							JSONObject obj = new JSONObject(response);
							JSONObject dt = obj.getJSONObject("DataTable");
							JSONArray values = dt.getJSONArray("Values");
							List<String[]> list = JSON.parseArray(values.toString(), String[].class);
							long[] ids = new long[list.size()];
							for (int i = 0; i < list.size(); i++) {
								ids[i] = Long.parseLong(list.get(i)[0]);
							}
							allPoetWorksNumber.put(poetId, ids);
							// Only replies that parse are counted here. With a list of 2, the
							// runnable runs after the second reply is stored.
							articleNumber[0]++;
							if (null != workNumberRunnable && articleNumber[0] == poetList.size()) {
								workNumberRunnable.run();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.e("TAG", error.getMessage(), error);
						dataListener.onErrorResponse(error);
					}
				});
	}

	@Override
	public void search(String queryStr, int pageId, final ResponseDataListener<ArticleInfoS> dataListener) {
		searchPoet(queryStr, Constant.POET_ID, pageId, dataListener);
	}

	@Override
	public void onlySearch(String queryStr, int pageId, final ResponseDataListener<PoetSearchResult> dataListener) {
		String utfQueryStr = null;
		try {
			// The query is percent-encoded as UTF-8 so it can sit in the Query parameter; a space,
			// for example, becomes "+".
			utfQueryStr = URLEncoder.encode(queryStr, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "http://poetry.example/zcms/search/result?SiteID=122&CatalogInnerCode=001299&Query=" + utfQueryStr + "&PlatformID=Html5&PageIndex="
				+ pageId;
		serviceDao.search(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				// Unlike search, results are handed over as-is, with no per-article requests and no
				// shared fields touched.
				List<PoetSearchResult> poetSearchResultList = toObject(response);
				dataListener.onResponseList(poetSearchResultList);
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dataListener.onErrorResponse(error);
			}
		});
	}

	/**
	 * Follows the same chain as getPoetList: search hits set the expected count, then each hit's
	 * article info is fetched. A search with no hits hands over the empty list.
	 */
	public void searchPoet(String queryStr, long catalogId, int pageId, final ResponseDataListener<ArticleInfoS> dataListener) {
		// Like getPoetList, this replaces the shared listener and page fields. The chain below
		// uses the dataListener parameter, though, not the field.
		this.poetDataListener = dataListener;
		this.page = pageId;
		String utfQueryStr = null;
		try {
			utfQueryStr = URLEncoder.encode(queryStr, "utf-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		String url = "http://poetry.example/zcms/search/result?SiteID=122&CatalogInnerCode=001299&Query=" + utfQueryStr + "&PlatformID=Html5&PageIndex="
				+ pageId;
		serviceDao.search(url, new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				List<PoetSearchResult> poetSearchResultList = toObject(response);
				// The expected count is the number of parsed hits. Each hit's ID then goes to
				// getArticleInfo, so the same delivery and works-number steps follow.
				int[] articleNumber = { poetSearchResultList.size() };
				List<ArticleInfoS> poetList = new ArrayList<ArticleInfoS>();
				if (poetSearchResultList.isEmpty()) {
					dataListener.onResponseList(poetList);
				}
				for (int i = 0; i < poetSearchResultList.size(); i++) {
					getArticleInfo(poetSearchResultList.get(i).getId(), poetList, articleNumber, dataListener);
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dataListener.onErrorResponse(error);
			}
		});

	}

	/**
	 * Maps each entry of queryList to a PoetSearchResult. Every listed key must be present. On a
	 * JSONException the entries parsed so far are returned, and a reply without queryList yields
	 * an empty list.
	 */
	public List<PoetSearchResult> toObject(String jsonStr) {
		List<PoetSearchResult> poetSearchResultList = new ArrayList<PoetSearchResult>();
		try {
			JSONObject obj = new JSONObject(jsonStr);
			JSONArray blockList = obj.getJSONArray("queryList");
			for (int i = 0; i < blockList.length(); i++) {
				JSONObject obj2 = blockList.getJSONObject(i);
				PoetSearchResult poetSearchResult = new PoetSearchResult();
				poetSearchResult.setTitle(obj2.getString("title"));
				poetSearchResult.setContent(obj2.getString("content"));
				poetSearchResult.setPublishDate(obj2.getString("publishDate"));
				poetSearchResult.setSubtitle(obj2.getString("subtitle"));
				poetSearchResult.setAuthor(obj2.getString("author"));
				poetSearchResult.setEditor(obj2.getString("editor"));
				poetSearchResult.setSummary(obj2.getString("summary"));
				poetSearchResult.setAttribute(obj2.getString("attribute"));
				poetSearchResult.setId(obj2.getLong("id"));
				poetSearchResult.setLogoFile(obj2.getString("logoFile"));
				poetSearchResult.setCatalogID(obj2.getLong("catalogID"));
				poetSearchResult.setProvince(obj2.getString("province"));
				poetSearchResult.setCity(obj2.getString("city"));
				poetSearchResult.setContributeUID(obj2.getString("contributeUID"));
				poetSearchResultList.add(poetSearchResult);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return poetSearchResultList;
	}

	/**
	 * The picture methods below only forward to the matching ServiceDaoImpl loader (circle, head
	 * or plain image) or to its bitmap fetch.
	 */
	@Override
	public void setPoetHeadPic(String picUrl, ImageView imageView) {
		serviceDao.loadCircleImageByVolley(picUrl, imageView);
	}

	@Override
	public void setPoetNormalHeadPic(String picUrl, ImageView imageView) {
		serviceDao.loadHeadImageByVolley(picUrl, imageView);
	}

	@Override
	public void setPoetNormalPic(String picUrl, ImageView imageView) {
		serviceDao.loadImageByVolley(picUrl, imageView);
	}

	@Override
	public void getBitmap(ResponseBitmapListener bitmapListener, String url) {
		serviceDao.getBitmap(bitmapListener, url);
	}
}
