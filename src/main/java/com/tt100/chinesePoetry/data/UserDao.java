/*
 * Declares account operations. login, register, verifyPoet and modifyPersonInfo hand the server's
 * unparsed reply string to Volley listeners, so parsing that reply falls to the caller. The image
 * methods load a URL into an ImageView or deliver a Bitmap.
 */
package com.tt100.chinesePoetry.data;

import android.widget.ImageView;

import com.android.volley.Response;
import com.tt100.chinesePoetry.bean.PoetVerify;
import com.tt100.chinesePoetry.bean.UserInfo;

public interface UserDao {
	 void login(String userName, String password,int siteId,Response.Listener<String> listener, Response.ErrorListener errorListener);
	 void register(UserInfo userInfo, Response.Listener<String> listener, Response.ErrorListener errorListener);
	 void verifyPoet(PoetVerify poetVerify,Response.Listener<String> listener, Response.ErrorListener errorListener);
	 void setPoetHeadPic(String picUrl, ImageView imageView);
	 void getBitmap(ResponseBitmapListener bitmapListener, String url);
	 
	 /**
	  * userID is a boxed Long here, so null can be passed, unlike the primitive ids used
	  * elsewhere.
	  */
	 void modifyPersonInfo(String userName,Long userID,String penName,String gender,String introduction,String hasFile,String picture,Response.Listener<String> listener, Response.ErrorListener errorListener);
}
