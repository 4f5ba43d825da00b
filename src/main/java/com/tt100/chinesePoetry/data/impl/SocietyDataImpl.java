/*
 * Loads one page of articles from the catalog named CATALOGNAME, and runs searches within that
 * catalog, reporting results through ResponseDataListener callbacks. Loading is a chain of
 * asynchronous requests. getCatalog fetches the root catalogs to find the catalog's id, and
 * getSocietyList(long) fetches one page of its articles. getArticleInfo then requests each
 * article's details separately and gathers them in societyList until their count reaches
 * articleNumber. The page and listener passed to getSocietyList(int, ...) are kept in fields that
 * the later callbacks read. search finds the catalog in the same way, then queries a separate
 * search address whose JSON results toObject maps field by field.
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
import com.tt100.chinesePoetry.bean.CatalogS;
import com.tt100.chinesePoetry.bean.PoetSearchResult;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.SocietyDao;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SocietyDataImpl implements SocietyDao {
    /**
     * Matched exactly against each root catalog's getName() to pick the catalog that is listed and
     * searched. Both getCatalog and search use it.
     */
    private final String CATALOGNAME ="诗社";
    /**
     * Page index set by getSocietyList(int, ...). It is read only when the article request is
     * built, after the catalog lookup has returned.
     */
    private int page;
    Context context;
    ServiceDaoImpl serviceDao;
    /**
     * Listener for the current list chain. The callbacks read this field when they fire, so a
     * newer getSocietyList call also receives the results and errors of requests still pending
     * from an earlier one.
     */
    ResponseDataListener<ArticleInfoS> societyDataListener;
    /**
     * Collects parsed article details for the current page. It is handed to the listener once its
     * size reaches articleNumber.
     */
    private List<ArticleInfoS> societyList = new ArrayList<>();
    private int articleNumber;
    public SocietyDataImpl(Context context) {
        this.context = context;
        serviceDao = ServiceDaoImpl.instance( context);
    }

    @Override
    public void getSocietyList(int page,ResponseDataListener<ArticleInfoS> dataListener) {
        // Stores the listener and page before starting, because getCatalog and every later
        // callback take them from the fields rather than from parameters.
        this.societyDataListener = dataListener;
        this.page = page;
        getCatalog();
    }

    public void getCatalog(){
        serviceDao.getJsonString(new RequestBean("catalog", "{level:'root'}"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TAG",response);
                Log.v("james", "catalog response = " + response);
                // Catalog replies go through NetHelper.parseToNormalJson and must then be an
                // object with a data array. Anything else throws JSONException, which reaches the
                // listener as a ParseError.
                String strResult = NetHelper.parseToNormalJson(response);
                Log.v("james", "catalog strResult = " + strResult);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strResult);
                    JSONArray column = jsonObject.getJSONArray("data");
                    String str = column.toString();
                    List<CatalogS> list = JSON.parseArray(str, CatalogS.class);
                    Log.v("james", "list size = " + list.size());
                    // Stops at the first catalog whose name equals CATALOGNAME. Any later catalog
                    // with the same name is ignored. A root list without it is told as a parse error.
                    for(int i=0;i<list.size();i++){
                        CatalogS catalog = list.get(i);
                        if(CATALOGNAME.equals(catalog.getName())){
                            getSocietyList(catalog.getID());
                            return;
                        }
                    }
                    throw new JSONException("no catalog named " + CATALOGNAME);
                } catch (JSONException e) {
                    e.printStackTrace();
                    societyDataListener.onErrorResponse(new ParseError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(),error);
                // A failed catalog request ends the chain here, and no article request is sent.
                societyDataListener.onErrorResponse(error);
            }
        });
    }

    public void getSocietyList(long catalogId){
        // Requests ten articles of the catalog and its child catalogs at the stored page index,
        // with extended fields loaded. For example, catalogId 42 and page 2 build
        // {catalogid:42,...,pagesize:10,pageindex:2}.
        serviceDao.getJsonString(new RequestBean("article", "{catalogid:" + catalogId +
                ",level:'CurrentAndChild',loadextend:true,pagesize:10,pageindex:" + page + "}"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.d("TAG",response);
                Log.v("james", "article response = " + response);
                String strResult = NetHelper.parseToNormalJson(response);
                Log.v("james", "article strResult = " + strResult);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strResult);
                    JSONArray column = jsonObject.getJSONArray("data");
                    String str = column.toString();
                    // fastjson maps each element of data into an ArticleS. Its ID and its province
                    // and city values are used by getArticleInfo.
                    List<ArticleS> list = JSON.parseArray(str, ArticleS.class);
                    // Expected number of detail responses. getArticleInfo callbacks compare their
                    // collected count against it to know when the page is complete. An empty page
                    // is handed over as it is.
                    articleNumber = list.size();
                    if(list.isEmpty())
                        societyDataListener.onResponseList(new ArrayList<ArticleInfoS>());
                    // Starts one detail request per article. The page is delivered later from
                    // those callbacks, not from this method.
                    for(int i=0;i<list.size();i++){
                        ArticleS articles = list.get(i);
                        getArticleInfo(articles);
                    }
                    Log.v("james", "article list size = " + list.size());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed article page reports a ParseError and starts no detail requests.
                    societyDataListener.onErrorResponse(new ParseError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                societyDataListener.onErrorResponse(error);
            }
        });
    }

    public void getArticleInfo(final ArticleS articles){
        societyList  = new ArrayList<>();
        // Requests one article's detail by its ID. The reply must hold a Mapx object, whose fields
        // fastjson maps into ArticleInfoS.
        serviceDao.getJsonString(new RequestBean("articleinfo", "{id:" + articles.getID() + "}"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("james", "article info response = " + response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(response);
                    // This response is parsed as-is. Catalog and article responses first pass
                    // through NetHelper.parseToNormalJson.
                    JSONObject column = jsonObject.getJSONObject("Mapx");
                    ArticleInfoS articleInfoS = JSON.parseObject(column.toString(),ArticleInfoS.class);
                    //获取诗人省市信息
                    articleInfoS.setMetaValue_poetry_province(articles.getMetaValue_poetry_province());
                    articleInfoS.setMetaValue_poetry_city(articles.getMetaValue_poetry_city());
                    // Entries are added as replies arrive, so the list follows response order
                    // rather than the order of the article page.
                    societyList.add(articleInfoS);
                    // Delivers the list once its size reaches articleNumber. For example, with 10
                    // articles the tenth parsed reply triggers onResponseList.
                    if(articleNumber==societyList.size()) {
                        societyDataListener.onResponseList(societyList);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A detail that fails to parse lowers the expected count. The remaining
                    // successes can then still match it, for example 9 of 10, and if it was the
                    // last one awaited the page is complete now.
                    articleNumber--;
                    if(articleNumber==societyList.size())
                        societyDataListener.onResponseList(societyList);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(), error);
                // A network failure is reported separately for each article and leaves
                // articleNumber unchanged.
                societyDataListener.onErrorResponse(error);
            }
        });
    }

    @Override
    public void search(final String queryStr,final int pageId, final ResponseDataListener<PoetSearchResult> dataListener) {
        serviceDao.getJsonString(new RequestBean("catalog", "{level:'root'}"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String strResult = NetHelper.parseToNormalJson(response);
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(strResult);
                    JSONArray column = jsonObject.getJSONArray("data");
                    String str = column.toString();
                    List<CatalogS> list = JSON.parseArray(str, CatalogS.class);
                    for(int i=0;i<list.size();i++){
                        CatalogS catalog = list.get(i);
                        if(CATALOGNAME.equals(catalog.getName())){
                            searchSociety(queryStr,catalog.getID(),pageId, dataListener);
                            return;
                        }
                    }
                    // As in getCatalog, a missing catalog becomes a ParseError, sent here to this
                    // search's listener.
                    throw new JSONException("no catalog named " + CATALOGNAME);
                } catch (JSONException e) {
                    e.printStackTrace();
                    dataListener.onErrorResponse(new ParseError(e));
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("TAG", error.getMessage(),error);
                dataListener.onErrorResponse(error);
            }
        });
    }

    public void searchSociety(String queryStr,long catalogId,int pageId,final ResponseDataListener<PoetSearchResult> dataListener) {
        String utfQueryStr = null;
        try {
            // Encodes the query as UTF-8 form text, so "a b" becomes "a+b" and "a&b" becomes
            // "a%26b" and cannot split the query string.
            utfQueryStr  = URLEncoder.encode(queryStr,"utf-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }
        // pageId goes into PageIndex. The site and catalog codes in the address are fixed.
        String url ="http://www.poetry.example/zcms/search/result?SiteID=122&CatalogInnerCode=001301&Query="+utfQueryStr+"&PlatformID=Html5&PageIndex="+pageId ;
        serviceDao.search(url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("james", "poetSearchResultList response = " + response);
                List<PoetSearchResult> poetSearchResultList = toObject(response);
                Log.v("james", "poetSearchResultList size = " + poetSearchResultList.size());
                // The listener always receives a list here, possibly empty or partial. A reply
                // that toObject cannot parse is not reported as an error.
                dataListener.onResponseList(poetSearchResultList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dataListener.onErrorResponse(error);
            }
        });
    }

    public List<PoetSearchResult> toObject(String jsonStr) {
        // Maps each queryList entry by hand. Every listed key is required, so the first entry
        // missing one, or whose id or catalogID getLong cannot read as a number, stops the loop.
        // Entries before it are kept: with three entries and a bad third, two results are
        // returned.
        List<PoetSearchResult> poetSearchResultList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            JSONArray blockList = json.getJSONArray("queryList");
            for(int i=0;i<blockList.length();i++){
                JSONObject obj = blockList.getJSONObject(i);
                PoetSearchResult poetSearchResult = new PoetSearchResult();
                poetSearchResult.setTitle(obj.getString("title"));
                poetSearchResult.setContent(obj.getString("content"));
                poetSearchResult.setPublishDate(obj.getString("publishDate"));
                poetSearchResult.setSubtitle(obj.getString("subtitle"));
                poetSearchResult.setAuthor(obj.getString("author"));
                poetSearchResult.setEditor(obj.getString("editor"));
                poetSearchResult.setSummary(obj.getString("summary"));
                poetSearchResult.setAttribute(obj.getString("attribute"));
                poetSearchResult.setId(obj.getLong("id"));
                poetSearchResult.setLogoFile(obj.getString("logoFile"));
                poetSearchResult.setCatalogID(obj.getLong("catalogID"));
                poetSearchResult.setProvince(obj.getString("province"));
                poetSearchResult.setCity(obj.getString("city"));
                poetSearchResult.setContributeUID(obj.getString("contributeUID"));
                poetSearchResultList.add(poetSearchResult);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return poetSearchResultList;
    }


    @Override
    public void setPoetHeadPic(String picUrl,ImageView imageView) {
        // Passed straight to ServiceDaoImpl, as is getBitmap below.
        serviceDao.loadHeadImageByVolley(picUrl, imageView);
    }

    @Override
    public void getBitmap(ResponseBitmapListener bitmapListener, String url) {
        serviceDao.getBitmap(bitmapListener,url);
    }
}
