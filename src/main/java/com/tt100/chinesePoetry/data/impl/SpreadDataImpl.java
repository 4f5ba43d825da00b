/*
 * Fetches the four promotional entries for the home screen from a fixed page and turns its JSON
 * into IndexMainIcon objects for a ResponseDataListener. getFourSpread re-decodes the response
 * text as UTF-8, then toObject parses it. A parse failure ends in a partial or empty list, not an
 * error callback.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.data.ResponseDataListener;
import com.tt100.chinesePoetry.data.SpreadDao;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SpreadDataImpl implements SpreadDao{
    Context context;
    ServiceDaoImpl serviceDao;

    public SpreadDataImpl(Context context) {
        this.context = context;
        serviceDao = ServiceDaoImpl.instance(context);
    }

    @Override
    public void getFourSpread(final ResponseDataListener<IndexMainIcon> dataListener){
        serviceDao.getIndexIcon("http://www.poetry.example/include/AppFourPopularize.shtml", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String newStr = response;
                try {
                    // Turns each char back into one ISO-8859-1 byte and decodes those bytes as
                    // UTF-8. This recovers text that was UTF-8 on the wire but was read as
                    // ISO-8859-1. If it fails, the raw response is parsed instead.
                    newStr = new String(response.getBytes("ISO-8859-1"), "UTF-8");
                    Log.v("james", "四个推广数据："+newStr);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                List<IndexMainIcon> indexMainIconList = toObject(newStr);
                dataListener.onResponseList(indexMainIconList);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dataListener.onErrorResponse(error);
            }
        });
    }

    public List<IndexMainIcon> toObject(String jsonStr) {
        List<IndexMainIcon> indexMainIconList = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(jsonStr);
            // The value is discarded, but the call makes blockName required. Without it getString
            // throws and the method returns an empty list.
            json.getString("blockName");
            JSONArray blockList = json.getJSONArray("blockList");
            for(int i=0;i<blockList.length();i++){
                JSONObject obj = blockList.getJSONObject(i);
                IndexMainIcon indexMainIcon = new IndexMainIcon();
                indexMainIcon.setTitle(obj.getString("blockItemTitle"));
                JSONObject typeObj = obj.getJSONObject("blockItemInfo");
                // Only type and note are optional. An item lacking blockItemTitle, blockItemInfo,
                // blockItemDetail or blockItemPic stops parsing, and earlier items are kept.
                if(typeObj.has("type")) {
                    indexMainIcon.setItemType(typeObj.getString("type"));
                }
                if(typeObj.has("note")){
                    indexMainIcon.setNote(typeObj.getString("note"));
                }
                // blockItemDetail is a comma-separated list of ids, so "12,34" gives "12" and
                // "34". Spaces around the commas are not trimmed.
                String[] articleIdArray = obj.getString("blockItemDetail").split(",");
                indexMainIcon.setArticleIds(articleIdArray);
                indexMainIcon.setPicPath(obj.getString("blockItemPic"));
                indexMainIconList.add(indexMainIcon);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return indexMainIconList;
    }
}
