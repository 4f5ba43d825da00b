/*
 * Loads poems, catalog ids, article details and search results from the server, and submits new
 * poems. Each operation is a serviceDao request whose callbacks report to a listener that is
 * either passed in or stored in a field. Listing runs in stages: the root catalogs are fetched to
 * find the one named 诗歌, then its article ids are fetched for the stored page, then one detail
 * request per id adds to poetryList until articleNumber items have arrived. Listing state is
 * shared across calls in fields (poetryDataListener, page, articleNumber, poetryList), so a later
 * list call replaces the listener that pending callbacks of an earlier one report to. Writing
 * needs listener and errorListener assigned before uploadPoetry runs, and both writePoetry methods
 * do this.
 */
package com.tt100.chinesePoetry.data.impl;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import cn.shrek.base.util.rest.AsyncTaskHandler;
import cn.shrek.base.util.rest.ZWResult;

import com.alibaba.fastjson.JSON;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.ArticleS;
import com.tt100.chinesePoetry.bean.CatalogS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.bean.ResponseBo;
import com.tt100.chinesePoetry.data.PoetryDao;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.constant.ServerConstant;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：诗韵数据层的实现
 */
public class PoetryDataImpl implements PoetryDao
{
	/**
	 * TYPE_GET and TYPE_WRITE tell getCatalog what to do once it finds the poetry catalog.
	 */
	private final int TYPE_GET = 0;
	private final int TYPE_WRITE = 1;
	/**
	 * Name compared with each CatalogS name in getCatalog and search; writePoetry also copies it
	 * into catalogName.
	 */
	private final String CATALOGNAME = "诗歌";
	/**
	 * Post fields set by the first writePoetry overload and read by uploadPoetry(long, long); they
	 * hold the last values written.
	 */
	String catalogName;
	String content;
	String signature;
	String note;
	String title;
	long userID;
	ServiceDaoImpl serviceDao;
	Context context;
	/**
	 * Detail results for the current list; getArticleInfo(long) replaces it on each call and hands
	 * it to poetryDataListener once full.
	 */
	private List<ArticleInfoS> poetryList = new ArrayList<>();
	ResponseDataListener<ArticleInfoS> poetryDataListener;
	/**
	 * Page index sent with the article request; the two public list methods set it before the
	 * request chain starts.
	 */
	private int page;
	/**
	 * Root catalogs from the last getCatalog reply; uploadPoetry(long, long) reads it, so it is
	 * null until such a reply has been parsed.
	 */
	private List<CatalogS> list;
	/**
	 * Callbacks used by uploadPoetry; each writePoetry assigns them before sending.
	 */
	Response.Listener<String> listener;
	Response.ErrorListener errorListener;

	/**
	 * Number of detail replies the current list waits for; getPoetList, getMyPoetryList and
	 * getPoetryList set it, and a failed detail parse lowers it.
	 */
	private int articleNumber;// 诗词数量

	public PoetryDataImpl(Context context)
	{
		this.context = context;
		serviceDao = ServiceDaoImpl.instance(context);
	}

	/**
	 * 获取诗歌栏目下的文章列表
	 *
	 * @param page
	 * @param dataListener
	 */
	@Override
	public void getPoetList(int page, ResponseDataListener<ArticleInfoS> dataListener)
	{
		// Listener and page go into fields because the callbacks of the later stages read them
		// from there.
		poetryDataListener = dataListener;
		this.page = page;
		getCatalog(TYPE_GET);
	}

	public void getMyPoetryList(String userName, int page, ResponseDataListener<ArticleInfoS> dataListener)
	{
		poetryDataListener = dataListener;
		this.page = page;
		// Skips the catalog lookup, since the user request names the catalog itself.
		getMyPoetryList(userName);
	}

	/**
	 * Fetches the root catalogs and keeps them in list. It then acts on the first one named
	 * CATALOGNAME. If no name matches or parsing fails, the list listener gets a ParseError.
	 */
	public void getCatalog(int type)
	{
		serviceDao.getJsonString(
				new RequestBean("catalog", "{level:'root'}"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(final String response)
					{
						String strResult = NetHelper.parseToNormalJson(response);
						try
						{
							JSONObject root = new JSONObject(strResult);
							JSONArray column = root.getJSONArray("data");
							list = JSON.parseArray(column.toString(), CatalogS.class);
							for (int i = 0; i < list.size(); i++)
							{
								CatalogS catalogS = list.get(i);
								if (CATALOGNAME.equals(catalogS.getName()))
								{
									if (type == TYPE_GET)
									{
										// Example: a match with id 5 under TYPE_GET requests the
										// stored page of catalog 5; the return stops at the first
										// match.
										getPoetList(catalogS.getID());
									} else if (type == TYPE_WRITE)
									{
										uploadPoetry(userID, catalogS.getID());
									}
									return;
								}
							}
							// Throwing here reuses the catch, so a missing catalog reaches the
							// listener the same way as bad JSON.
							throw new JSONException("no catalog named " + CATALOGNAME);
						} catch (JSONException e)
						{
							e.printStackTrace();
							poetryDataListener.onErrorResponse(new ParseError(e));
						}
					}
				}
				,
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("james", error.getMessage(), error);
						poetryDataListener.onErrorResponse(error);
					}
				});
	}

	/**
	 * 根据栏目id来获取栏目为诗词的文章ids，然后根据文章id再去抓取文章详细信息
	 */
	public void getPoetList(final long catalogId)
	{
		// Asks for ten articles of the catalog and its children at the stored page; only ids are
		// read from the reply, and each article's details come from a request of its own.
		serviceDao.getJsonString(
				new RequestBean("article", "{catalogid:" + catalogId + ",level:'CurrentAndChild',pagesize:10,pageindex:" + page + "}"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.v("james", "article response = " + response);
						String strResult = NetHelper.parseToNormalJson(response);
						Log.v("james", "article strResult = " + strResult);
						try
						{
							JSONObject root = new JSONObject(strResult);
							JSONArray column = root.getJSONArray("data");
							List<ArticleS> articleList = JSON.parseArray(column.toString(), ArticleS.class);
							// The expected count is set before any detail request is sent, so
							// getArticleInfo can tell when the last one has arrived. An empty list
							// sends no requests and is handed over as it is.
							articleNumber = articleList.size();
							if (articleList.isEmpty())
							{
								poetryDataListener.onResponseList(new ArrayList<ArticleInfoS>());
							}
							for (int i = 0; i < articleList.size(); i++)
							{
								getArticleInfo(articleList.get(i).getID());
							}
							Log.v("james", "article list size = " + articleList.size());
						} catch (JSONException e)
						{
							// A bad reply is only logged; poetryDataListener is not called.
							e.printStackTrace();
						}

					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("james", error.getMessage(), error);
						// networkResponse is only set when the server answered, so the body is
						// logged only then.
						if (error.networkResponse != null)
						{
							byte[] htmlBodyBytes = error.networkResponse.data;
							Log.e("james", new String(htmlBodyBytes), error);
						}
						poetryDataListener.onErrorResponse(error);
					}
				});
	}

	/**
	 * 根据用户名获取我创作的诗词
	 *
	 * @param userName
	 */
	public void getMyPoetryList(final String userName)
	{
		// Same flow as getPoetList(long) but by user: the catalog is named in the request, quote
		// escapes the user name, and the page number is sent as page.
		serviceDao.getJsonString(
				new RequestBean("userarticledata", "{username:" + quote(userName) + ",catalogname:'诗歌',pageindex:10,page:" + page + "}"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.v("james", "article response = " + response);
						String strResult = NetHelper.parseToNormalJson(response);
						Log.v("james", "article strResult = " + strResult);
						try
						{
							JSONObject root = new JSONObject(strResult);
							JSONArray column = root.getJSONArray("data");
							List<ArticleS> articleList = JSON.parseArray(column.toString(), ArticleS.class);
							articleNumber = articleList.size();
							if (articleList.isEmpty())
							{
								poetryDataListener.onResponseList(new ArrayList<ArticleInfoS>());
							}
							for (int i = 0; i < articleList.size(); i++)
							{
								getArticleInfo(articleList.get(i).getID());
							}
							Log.v("james", "article list size = " + articleList.size());
						} catch (JSONException e)
						{
							// As in getPoetList(long), a parse failure is only logged.
							e.printStackTrace();
						}

					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						poetryDataListener.onErrorResponse(error);
					}
				});
	}

	public void getArticleInfo(final long articleId)
	{
		// Each call replaces poetryList; a reply handler adds to, and delivers, whichever list the
		// field holds when it runs.
		poetryList = new ArrayList<ArticleInfoS>();
		serviceDao.getJsonString(
				new RequestBean("articleinfo", "{id:" + articleId + "}"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.v("james", "article info response = " + response);
						try
						{
							// The detail reply is parsed as it comes, without parseToNormalJson;
							// the article sits under Mapx.
							JSONObject root = new JSONObject(response);
							JSONObject resultObj = root.getJSONObject("Mapx");
							ArticleInfoS articleInfoS = JSON.parseObject(resultObj.toString(), ArticleInfoS.class);
							// ModifyTime arrives as the text of a JSON object. For example,
							// {time:123} becomes 123; a missing value or the text null is left as
							// it is.
							if (articleInfoS.getModifyTime() != null && !"null".equalsIgnoreCase(articleInfoS.getModifyTime()))
							{
								JSONObject time = new JSONObject(articleInfoS.getModifyTime());
								articleInfoS.setModifyTime(time.getString("time"));
							}
							poetryList.add(articleInfoS);
							// Example: with articleNumber 3, the list is delivered when the third
							// parsed article is added.
							if (articleNumber == poetryList.size())
							{
								poetryDataListener.onResponseList(poetryList);
							}
						} catch (JSONException e)
						{
							e.printStackTrace();
							// A failed parse lowers the expected count so the remaining articles
							// can still complete the list; if it was the last one awaited, the list
							// is complete now. A network error goes to onErrorResponse and leaves
							// the count unchanged.
							articleNumber--;
							// Example: three awaited, two parsed, then one fails, so articleNumber
							// drops to 2, matches the size, and the two are delivered. A failure
							// in the ModifyTime step also lands here, before add, so that article
							// is left out.
							if (articleNumber == poetryList.size())
							{
								poetryDataListener.onResponseList(poetryList);
							}
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("james", error.getMessage(), error);
						poetryDataListener.onErrorResponse(error);
					}
				});
	}

	/**
	 * Fetches details for the given ids into one list. articleNumber is the array length, so an
	 * empty array sends no request and the listener is never called.
	 */
	public void getPoetryList(long[] ids, ResponseDataListener<ArticleInfoS> dataListener)
	{
		poetryDataListener = dataListener;
		articleNumber = ids.length;
		for (long id : ids)
		{
			getArticleInfo(id);
		}
	}

	/**
	 * Single-article fetch that reports straight to objectListener and touches neither poetryList
	 * nor articleNumber.
	 */
	public void getArticleInfo(final long articleId, final ResponseObjectListener<ArticleInfoS> objectListener)
	{
		serviceDao.getJsonString(
				new RequestBean("articleinfo", "{id:" + articleId + "}"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.d("TAG", response);
						try
						{
							JSONObject root = new JSONObject(response);
							JSONObject resultObj = root.getJSONObject("Mapx");
							Log.v("james", "文章返回值 = " + resultObj.toString());
							ArticleInfoS articleInfoS = JSON.parseObject(resultObj.toString(), ArticleInfoS.class);
							try
							{
								// Here ModifyTime is read as a nested object; if it is text or
								// absent, the exception is caught.
								JSONObject time = resultObj.getJSONObject("ModifyTime");
								articleInfoS.setModifyTime(time.getString("time"));
							} catch (Exception e)
							{
								// ModifyTime may be missing; keep the parsed value
							}
							objectListener.onResponseList(articleInfoS);
						} catch (JSONException e)
						{
							// A reply that does not parse is only logged; objectListener hears
							// nothing.
							e.printStackTrace();
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("james", error.getMessage(), error);
						objectListener.onErrorResponse(error);
					}
				});
	}

	@Override
	public void setPoetHeadPic(String url, ImageView imageView)
	{
		serviceDao.loadImageByVolley(url, imageView);
	}

	@Override
	public void getBitmap(ResponseBitmapListener bitmapListener, String url)
	{
		serviceDao.getBitmap(bitmapListener, url);
	}

	@Override
	public void writePoetry(String title, String content,
							String signature, String note,
							boolean isNew, long userID,
							Response.Listener<String> listener, Response.ErrorListener errorListener)
	{
		// Fields are stored so uploadPoetry(long, long) can send the same post later; this request
		// itself goes through uploadPoetry(String).
		this.title = title;
		this.content = content;
		this.signature = signature;
		this.catalogName = CATALOGNAME;
		this.userID = userID;
		this.listener = listener;
		this.errorListener = errorListener;
		this.note = note;
		// The body is built by hand: userid is quoted, siteid, isedite and status are fixed, and
		// catalogid comes from ServerConstant according to isNew. Example: userID 7 gives
		// {userid:"7",siteid:122,isedite:"N",status:0,...}.
		StringBuffer buffer = new StringBuffer("{userid:\"" + userID + "\"");
		buffer.append(",siteid:122,isedite:\"N\",status:0");
		// Title, signature and note are left out when null or empty; content is always sent, and a
		// null content goes as the text null.
		if (title != null && title.length() > 0)
		{
			buffer.append(",title:" + quote(title));
		}
		buffer.append(",catalogid:" + (isNew ? ServerConstant.poetryModernSectionID() : ServerConstant.poetryOldBodySectionID()));
		buffer.append(",content:" + quote(content));
		if (signature != null && signature.length() > 0)
		{
			buffer.append(",signature:" + quote(signature));
		}
		if (note != null && note.length() > 0)
		{
			buffer.append(",note:" + quote(note));
		}
		buffer.append("}");
		uploadPoetry(buffer.toString());
	}


	@Override
	public void writePoetry(Activity activity, final AsyncTaskHandler<ResponseBo> handler, String title, String content, String signature, String note, boolean isNew, long userID)
	{
		// Same body as the other overload, but none of the post fields are stored.
		StringBuffer buffer = new StringBuffer("{userid:\"" + userID + "\"");
		buffer.append(",siteid:122,isedite:\"N\",status:0");
		if (title != null && title.length() > 0)
		{
			buffer.append(",title:" + quote(title));
		}
		buffer.append(",catalogid:" + (isNew ? ServerConstant.poetryModernSectionID() : ServerConstant.poetryOldBodySectionID()));
		buffer.append(",content:" + quote(content));
		if (signature != null && signature.length() > 0)
		{
			buffer.append(",signature:" + quote(signature));
		}
		if (note != null && note.length() > 0)
		{
			buffer.append(",note:" + quote(note));
		}
		buffer.append("}");
		// The reply goes to the handler through the listener fields that uploadPoetry uses
		this.listener = new Response.Listener<String>()
		{
			@Override
			public void onResponse(String response)
			{
				ZWResult<ResponseBo> result = new ZWResult<ResponseBo>();
				// The whole reply is parsed into ResponseBo and posted to handler; nothing here
				// catches a parse failure.
				result.bodyObj = JSON.parseObject(response, ResponseBo.class);
				handler.postResult(result);
			}
		};
		this.errorListener = new Response.ErrorListener()
		{
			@Override
			public void onErrorResponse(VolleyError error)
			{
				handler.postError(new ZWResult<ResponseBo>(), error);
			}
		};
		uploadPoetry(buffer.toString());
	}


	public void uploadPoetry(final long userid, final long catalogid)
	{
		// The id sent comes from the last entry in list whose name equals catalogName and stays 0
		// when none does; getCatalog and writePoetry must already have set list and catalogName.
		long id = 0;
		for (int i = 0; i < list.size(); i++)
		{
			CatalogS catalogS = list.get(i);
			if (catalogName.equals(catalogS.getName()))
			{
				id = catalogS.getID();
			}
		}

		// Unlike the writePoetry body, this one sends every post field through quote, so a null
		// field goes as the text null, and isedite is 'true'.
		serviceDao.getJsonString(new RequestBean("addPoem", "{userid:" + userid + ",status:0,isedite:'true',title:" + quote(title) + ",content:" + quote(content) + ",signature:" + quote(signature) + ",note:" + quote(note) + ",catalogid:" + id + "}"),
				listener, errorListener);
	}

	private static String quote(String value)
	{
		// String.valueOf turns null into the text null before quoting. Example: say "hi" becomes
		// "say \"hi\"", a JSON string literal that keeps the hand-built bodies parseable.
		return JSONObject.quote(String.valueOf(value));
	}

	/**
	 * This reports through the listener fields, which both writePoetry methods assign.
	 */
	public void uploadPoetry(String poem)
	{
		serviceDao.getJsonString(new RequestBean("addPoem", poem),
				listener, errorListener);
	}

	/**
	 * Each search first fetches the root catalogs again to find the poetry catalog id. With no
	 * match, or a parse error, dataListener gets a ParseError.
	 */
	@Override
	public void search(final String queryStr, final int pageId, final ResponseDataListener<PoetSearchResult> dataListener)
	{
		serviceDao.getJsonString(
				new RequestBean("catalog", "{level:'root'}"),
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(final String response)
					{
						String strResult = NetHelper.parseToNormalJson(response);
						try
						{
							JSONObject root = new JSONObject(strResult);
							JSONArray column = root.getJSONArray("data");
							// A local list, so search leaves untouched the list field that
							// uploadPoetry reads.
							List<CatalogS> list = JSON.parseArray(column.toString(), CatalogS.class);
							for (int i = 0; i < list.size(); i++)
							{
								CatalogS catalogS = list.get(i);
								if (CATALOGNAME.equals(catalogS.getName()))
								{
									searchPoetry(queryStr, catalogS.getID(), pageId, dataListener);
									return;
								}
							}
							throw new JSONException("no catalog named " + CATALOGNAME);
						} catch (JSONException e)
						{
							e.printStackTrace();
							dataListener.onErrorResponse(new ParseError(e));
						}
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						Log.e("TAG", error.getMessage(), error);
						dataListener.onErrorResponse(error);
					}
				});
	}

	@Override
	public void searchPoetry(String queryStr, final long catalogId, final int pageId, final ResponseDataListener<PoetSearchResult> dataListener)
	{
		String url = null;
		try
		{
			// Example: a b encodes to a+b. Java always supports UTF-8, so the catch is not reached
			// in practice.
			url = URLEncoder.encode(queryStr, "utf-8");
		} catch (UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		url = "http://poetry-site.example/zcms/search/result?SiteID=122&CatalogInnerCode=001295&Query=" + url + "&PlatformID=Html5&PageIndex=" + pageId;
		serviceDao.search(
				url,
				new Response.Listener<String>()
				{
					@Override
					public void onResponse(String response)
					{
						Log.v("james", "poetSearchResultList response = " + response);
						// toObject never returns null, so the size log and the delivery run even
						// when the reply did not parse.
						final List<PoetSearchResult> poetSearchResultList = toObject(response);
						Log.v("james", "poetSearchResultList size = " + poetSearchResultList.size());
						dataListener.onResponseList(poetSearchResultList);
					}
				},
				new Response.ErrorListener()
				{
					@Override
					public void onErrorResponse(VolleyError error)
					{
						dataListener.onErrorResponse(error);
					}
				});
	}

	/**
	 * Maps each queryList entry field by field. A missing key or non-numeric id throws and ends
	 * the loop, so the result holds the entries before it, or is empty if the root does not parse.
	 */
	public List<PoetSearchResult> toObject(String response)
	{
		List<PoetSearchResult> poetSearchResultList = new ArrayList<PoetSearchResult>();
		JSONArray jsonArray;
		try
		{
			JSONObject root = new JSONObject(response);
			jsonArray = root.getJSONArray("queryList");
			for (int i = 0; i < jsonArray.length(); i++)
			{
				JSONObject result = jsonArray.getJSONObject(i);
				PoetSearchResult poetSearchResult = new PoetSearchResult();
				poetSearchResult.setTitle(result.getString("title"));
				poetSearchResult.setContent(result.getString("content"));
				poetSearchResult.setPublishDate(result.getString("publishDate"));
				poetSearchResult.setSubtitle(result.getString("subtitle"));
				poetSearchResult.setAuthor(result.getString("author"));
				poetSearchResult.setEditor(result.getString("editor"));
				poetSearchResult.setSummary(result.getString("summary"));
				poetSearchResult.setAttribute(result.getString("attribute"));
				poetSearchResult.setId(result.getLong("id"));
				poetSearchResult.setLogoFile(result.getString("logoFile"));
				poetSearchResult.setCatalogID(result.getLong("catalogID"));
				poetSearchResult.setProvince(result.getString("province"));
				poetSearchResult.setCity(result.getString("city"));
				poetSearchResult.setContributeUID(result.getString("contributeUID"));
				poetSearchResultList.add(poetSearchResult);
			}
		} catch (JSONException e)
		{
			e.printStackTrace();
		}
		return poetSearchResultList;
	}
}
