/*
 * Sends account requests through ServiceDaoImpl.getJsonString: login, registration, poet
 * verification, fetching and checking a verification code, and profile update. Each request body
 * is JSON-like text built by concatenation. String values are wrapped by JSONObject.quote, which
 * adds double quotes and escapes quotes and backslashes, so user input stays inside its value.
 * Except for getCode, the raw response string goes straight to the caller's listeners. getCode
 * first parses it into a VerifyCode.
 */
package com.tt100.chinesePoetry.data.impl;

import android.content.Context;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.bean.PoetVerify;
import com.tt100.chinesePoetry.bean.UserInfo;
import com.tt100.chinesePoetry.bean.VerifyCode;
import com.tt100.chinesePoetry.data.ResponseBitmapListener;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.UserDao;
import com.tt100.chinesePoetry.net.bean.RequestBean;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;

import org.json.JSONObject;

public class UserDataImpl implements UserDao{
    Context context;
    ServiceDaoImpl serviceDao;

    public UserDataImpl(Context context) {
        this.context = context;
        serviceDao = ServiceDaoImpl.instance(context);
    }

    @Override
    public void login(String userName, String password, int siteid, Response.Listener<String> response, Response.ErrorListener errorListener) {
        // siteid is inserted as a bare number, while the user name and password are quoted
        // strings.
        serviceDao.getJsonString(new RequestBean("poetLogin", "{username:" + JSONObject.quote(userName) + ",password:" + JSONObject.quote(password) + ",siteid:"+siteid + "}"), response, errorListener);
    }

    @Override
    public void register(UserInfo user,Response.Listener<String> response, Response.ErrorListener errorListener) {
        // The single password from UserInfo is sent as both userpassword and confirmpassword, so
        // the two always match. adduser and siteid are fixed values.
        serviceDao.getJsonString(new RequestBean("addmember", "{adduser:'appdata',username:" + JSONObject.quote(user.getUserName())
                + ",userpassword:" + JSONObject.quote(user.getPassword()) + ",confirmpassword:" + JSONObject.quote(user.getPassword())
                +"," + "email:" + JSONObject.quote(user.getEmail())
                +",siteid:122}"), response, errorListener);
    }

    @Override
    public void verifyPoet(PoetVerify poetVerify, Response.Listener<String> response, Response.ErrorListener errorListener) {
        // The logged text is built by the same expression as the request body below. A change to
        // one must be copied to the other for the log to show what is actually sent.
        Log.v("james","request verify = "+"{userid:"+poetVerify.getUserid()+",realname:" + JSONObject.quote(poetVerify.getRealname())
                +",penname:" + JSONObject.quote(poetVerify.getPenname())
                +",mobile:" + JSONObject.quote(poetVerify.getMobile())
                +",introduction:" + JSONObject.quote(poetVerify.getIntroduction())
                +",qq:" + JSONObject.quote(poetVerify.getQq())
                +",Gender:" + JSONObject.quote(poetVerify.getGender())
                +",provice:" + JSONObject.quote(poetVerify.getProvice())
                +",city:" + JSONObject.quote(poetVerify.getCity())
                +"}");
        // userid is inserted in its string form without quotes. Every other field is sent as a
        // quoted string.
        serviceDao.getJsonString(new RequestBean("poetApply", "{userid:"+poetVerify.getUserid()+",realname:" + JSONObject.quote(poetVerify.getRealname())
                +",penname:" + JSONObject.quote(poetVerify.getPenname())
                +",mobile:" + JSONObject.quote(poetVerify.getMobile())
                +",introduction:" + JSONObject.quote(poetVerify.getIntroduction())
                +",qq:" + JSONObject.quote(poetVerify.getQq())
                +",Gender:" + JSONObject.quote(poetVerify.getGender())
                +",provice:" + JSONObject.quote(poetVerify.getProvice())
                +",city:" + JSONObject.quote(poetVerify.getCity())
                +"}"), response, errorListener);
    }

    /**
     * Unlike the other calls, this parses the response into VerifyCode before handing it over. The
     * listener receives the object, not the raw string, or an error when the reply holds none.
     */
    public void getCode(String phoneNumber, final ResponseObjectListener<VerifyCode> objectListener) {
        serviceDao.getJsonString(new RequestBean("poetGetCode", "{Member_Mobile:" + JSONObject.quote(phoneNumber) + "}"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("james", "获得验证码返回数据:"+response);
                VerifyCode verifyCode = null;
                try {
                    // The JSONException caught below is fastjson's, matching the parser used here,
                    // not the org.json type used for quoting.
                    verifyCode = JSON.parseObject(response, VerifyCode.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // An empty or non-JSON reply goes to the listener as a ParseError
                if (verifyCode == null) {
                    objectListener.onErrorResponse(new ParseError(new JSONException("no verify code in reply: " + response)));
                    return;
                }
                Log.v("james", "verifyCode get_Status :"+verifyCode.get_Status());
                Log.v("james", "verifyCode getCode_ID :"+verifyCode.getCode_ID());
                Log.v("james", "verifyCode getMember_ID :"+verifyCode.getMember_ID());
                Log.v("james", "verifyCode getMember_Mobile :"+verifyCode.getMember_Mobile());
                Log.v("james", "verifyCode getMember_Name :"+verifyCode.getMember_Name());
                Log.v("james", "verifyCode get_Message :"+verifyCode.get_Message());
                // onResponseList carries a single object here, not a list.
                objectListener.onResponseList(verifyCode);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.v("james","获得验证码返回数据:"+error.getMessage());
                objectListener.onErrorResponse(error);
            }
        });
    }

    public void verifyCode(String Member_Mobile,String Code_ID,String Code_Content,String Member_Name,Response.Listener<String> listener, Response.ErrorListener errorListener){
        // All four values, including Code_ID, are sent as quoted strings. The raw reply goes
        // unparsed to listener.
        serviceDao.getJsonString(new RequestBean("poetVerfyCode",
                "{Member_Mobile:" + JSONObject.quote(Member_Mobile) + ",Code_ID:" + JSONObject.quote(Code_ID) + "," +
                        "Code_Content:" + JSONObject.quote(Code_Content) + ",Member_Name:" + JSONObject.quote(Member_Name) + "}"), listener, errorListener);
    }

    @Override
    public void setPoetHeadPic(String picUrl,ImageView imageView) {
    }

    @Override
    public void getBitmap(ResponseBitmapListener bitmapListener, String url) {
    }
    @Override
    public void modifyPersonInfo(String modifyuser, Long uid, String membername
            , String gender, String introduction, String hasFile, String pic
            , Response.Listener<String> response, Response.ErrorListener errorListener){
        // uid is wrapped in single quotes instead of JSONObject.quote. hasFile is inserted exactly
        // as written without quotes, so the caller decides its literal form, such as true or
        // false. adduser and siteid are fixed values.
        serviceDao.getJsonString(new RequestBean("poetupdate", "{adduser:'appdata',siteid:122,modifyuser:" + JSONObject.quote(modifyuser) + ",uid:'" + uid + "',membername:"
                + JSONObject.quote(membername) + ",gender:" + JSONObject.quote(gender) + ",introduction:" + JSONObject.quote(introduction) + ",hasFile:"
                + hasFile + ",picture:" + JSONObject.quote(pic) + "}"), response, errorListener);
    }

}
