package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.android.volley.Response;
import com.tt100.chinesePoetry.bean.PoetVerify;
import com.tt100.chinesePoetry.bean.UserInfo;

/**
 * Account calls. Each one reports the raw response string or the Volley error to the listeners it
 * is given.
 */
public interface UserDao {
	 void login(String userName, String password,int type,Response.Listener<String> listener, Response.ErrorListener errorListener);
	 void register(UserInfo userInfo, Response.Listener<String> listener, Response.ErrorListener errorListener);
	 void verifyPoet(PoetVerify poetVerify,Response.Listener<String> listener, Response.ErrorListener errorListener);
	 void setPoetHeadPic(String picUrl, ImageView imageView);
	 void getBitmap(ResponseBitmapListener bitmapListener, String url);
	 
	 /**
	  * UserID is a boxed Long here, so null can be passed, unlike the primitive ids used
	  * elsewhere.
	  */
	 void modifyPersonInfo(String Email,Long UserID,String penname,String realname,String metavalue,String qq,String fileName,Response.Listener<String> listener, Response.ErrorListener errorListener);
}
