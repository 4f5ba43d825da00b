/*
 * Registration screen that checks the name, password and email fields on the device, then sends
 * them through UserDataImpl and acts on the server's JSON reply. A click on the register button
 * runs verify, which stops at the first failing rule with a toast and otherwise calls register.
 * register builds a UserInfo from the same fields and handles the reply in Volley callbacks. On
 * success with TYPE_REGISTER it records a logged-in flag and opens RegisterSuccessActivity with
 * the new user's id; a rejected or failed request clears both password fields.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.UserInfo;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.net.transform.ToUserInfo;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * idFormat maps each injected field name to a view id with the ar_ prefix, which is why the click
 * handler compares against ids such as R.id.ar_register_btn.
 */
@Controller(layoutId = R.layout.activity_register, idFormat = "ar_?")
public class RegisterActivity extends BaseActivity{


    @AutoInject
    EditText login_name_et,login_email_et,login_password_et,login_verify_password_et;

    @AutoInject(clickSelector = "onClickListener")
    Button register_btn,login_btn;

    @AutoInject(clickSelector = "onClickListener")
    View parentLayout;

    UserDataImpl userDataImpl;

    /**
     * Chooses what register does after a successful reply: TYPE_REGISTER records login and opens
     * the success screen, and TYPE_LOGIN only closes this screen. The click handler passes
     * TYPE_REGISTER.
     */
    private final int TYPE_REGISTER=0,//注册
                        TYPE_LOGIN=1;//登录

    @Override
    public View getRootView() {
        return null;
    }

    @Override
    protected void initialize()
    {
        userDataImpl=new UserDataImpl(this);
    }

    @Override
    protected void addListener() {

    }

    View.OnClickListener onClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId())
            {
                case R.id.ar_parentLayout:
                    CommonUtil.hideKeyboard(RegisterActivity.this);
                    break;
                case R.id.ar_register_btn:
                    verify(TYPE_REGISTER);
                    break;
                case R.id.ar_login_btn:
                    // Opens RegisterSuccessActivity without an id extra, so userId there keeps its
                    // default of 0, and closes this screen.
                    Intent intent=new Intent(RegisterActivity.this,RegisterSuccessActivity.class);
                    startActivity(intent);
                    RegisterActivity.this.finish();
                    break;
            }
        }
    };

    /**
     * Input is not trimmed, so a leading or trailing space makes the name, password or email check
     * fail.
     */
    public void verify(final int type)
    {

        String userName=login_name_et.getText().toString(),
                password=login_password_et.getText().toString(),
                verifyPassword=login_verify_password_et.getText().toString(),
                email=login_email_et.getText().toString();

        // Accepts characters in the Chinese range given in the pattern plus ASCII letters, digits
        // and underscore. The length checks count chars, so a name of six Chinese characters meets
        // the minimum.
        Pattern namePattern=Pattern.compile("[\u4e00-\u9fa5\\w]+");//只能是中文,字母,数字,下划线这几个组成

        //验证用户名
        if(userName==null || "".equals(userName))
        {
            Toast.makeText(this,"用户名不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if(userName.length()>12){
            Toast.makeText(this,"用户名太长",Toast.LENGTH_SHORT).show();
            return;
        }
        else if(userName.length()<6){
            Toast.makeText(this,"用户名太短",Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!namePattern.matcher(userName).matches())
        {
            Toast.makeText(this,"用户名中不能包含特殊字符",Toast.LENGTH_SHORT).show();
            return;
        }

        // The * would accept an empty string, but empty input and lengths outside 6 to 12 are
        // rejected before this pattern is tested.
        Pattern passwordPattern=Pattern.compile("[A-Za-z0-9_]*");//只能是字母,数字,下划线这几个组成
        //验证密码
        if(password==null || "".equals(password))
        {
            Toast.makeText(this,"密码不能为空",Toast.LENGTH_SHORT).show();
            return;
        }else if(password.length()>12){
            Toast.makeText(this,"密码太长",Toast.LENGTH_SHORT).show();
            return;
        }
        else if(password.length()<6){
            Toast.makeText(this,"密码太短",Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!passwordPattern.matcher(password).matches())
        {
            Toast.makeText(this,"密码中不能包含特殊字符",Toast.LENGTH_SHORT).show();
            return;
        }
        else if(!verifyPassword.equals(password))
        {
            Toast.makeText(this,"两次密码输入不一致",Toast.LENGTH_SHORT).show();
            return;
        }
        //验证邮箱
        Pattern emailPattern=Pattern.compile("^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$");
        // The domain is either dotted labels or a bracketed three-number prefix, ending in 2 to 4
        // letters or 1 to 3 digits and an optional closing bracket; an empty field fails here.
        if(!emailPattern.matcher(email).matches())
        {
            Toast.makeText(this,"邮箱格式错误",Toast.LENGTH_SHORT).show();
            return;
        }
        register(type);
    }

    public void register(final int type)
    {
        UserInfo userInfo=new UserInfo();
        userInfo.setUserName(login_name_et.getText().toString());
        userInfo.setPassword(login_password_et.getText().toString());
        userInfo.setEmail(login_email_et.getText().toString());

        userDataImpl.register(userInfo, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // The reply must carry _Status and _Message; a missing key or non-JSON text
                    // throws JSONException, which is only printed, so the user sees no message.
                    JSONObject jsonObject=new JSONObject(response);
                    int _Status=jsonObject.getInt("_Status");
                    String _Message=jsonObject.getString("_Message");
                    // Only status 1 counts as success; Mapx holds the user record, which is parsed
                    // with fastjson into UserInfoS and converted to UserInfo to get the id.
                    if(_Status==1)//注册成功
                    {
                        JSONObject mapxJson=jsonObject.getJSONObject("Mapx");
                        String json=mapxJson.toString();
                        UserInfoS s= JSON.parseObject(json,UserInfoS.class);
                        UserInfo transUserInfo= ToUserInfo.transform(s);
                        if(type==TYPE_REGISTER)
                        {
                            // Writes isLogin=true to the private "share" file; commit writes
                            // synchronously before the next screen starts.
                            SharedPreferences mySharedPreferences= getSharedPreferences("share",
                                    MODE_PRIVATE);
                            SharedPreferences.Editor editor= mySharedPreferences.edit();
                            editor.putBoolean("isLogin", true);
                            editor.commit();

                            Toast.makeText(RegisterActivity.this,_Message,Toast.LENGTH_SHORT).show();
                            Intent intentToSuccess=new Intent(RegisterActivity.this,RegisterSuccessActivity.class);
                            Bundle bundle=new Bundle();
                            bundle.putLong("id",transUserInfo.getID());
                            intentToSuccess.putExtras(bundle);
                            startActivity(intentToSuccess);
                            RegisterActivity.this.finish();
                        }
                        else
                        {
                            RegisterActivity.this.finish();
                        }
                    }else{
                        Toast.makeText(RegisterActivity.this,_Message,Toast.LENGTH_SHORT).show();
                        // On a rejected registration the server's message is shown and both
                        // password fields are emptied, leaving name and email for correction.
                        login_password_et.setText("");
                        login_verify_password_et.setText("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                // Network or HTTP failures show Volley's error message and clear the same two
                // password fields.
                Toast.makeText(RegisterActivity.this,volleyError.getMessage(),Toast.LENGTH_SHORT).show();
                login_verify_password_et.setText("");
                login_password_et.setText("");
            }
        });
    }

}
