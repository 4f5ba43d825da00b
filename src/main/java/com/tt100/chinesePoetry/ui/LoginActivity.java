/*
 * Lets a user sign in with name and password, prefilling the name saved in the "share" preferences
 * by the last successful login. A tap on the login button runs verify, which checks that both
 * fields are non-empty and then calls login, which sends the request through UserDataImpl while a
 * progress dialog shows. When the response has _Status 1, the first user in its data array becomes
 * userInfoS, is handed to MyApplication and written back to the same preferences by saveUser, and
 * the screen closes. Any other status shows the server's _Message as a toast.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.alibaba.fastjson.JSON;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.net.NetHelper;
import com.tt100.chinesePoetry.util.CommonUtil;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登录界面
 */
@Controller(layoutId = R.layout.activity_login, idFormat = "al_?")
public class LoginActivity extends BaseActivity {

    @AutoInject
    EditText login_name_et;
    @AutoInject
    EditText login_password_et;
    @AutoInject
    MyApplication mApp;

    /*--------------控件的监听----------*/
    @AutoInject(clickSelector = "onClickListener")
    Button login_btn;
    @AutoInject(clickSelector = "onClickListener")
    TextView forget_password_tv;
    @AutoInject(clickSelector = "onClickListener")
    TextView register_tv;
    @AutoInject(clickSelector = "onClickListener")
    ImageView backBtn;
    @AutoInject(clickSelector = "onClickListener")
    View parentLayout;
    @AutoInject(clickSelector = "onClickListener")
    ImageView icon_img;

    /**
     * One listener serves every annotated clickable view and dispatches on the view id. The ids
     * are the field names with the al_ prefix given by idFormat.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Taps on the background only dismiss the soft keyboard.
                case R.id.al_parentLayout:
                    CommonUtil.hideKeyboard(LoginActivity.this);
                    break;
                case R.id.al_icon_img:
                    new Thread() {
                        public void run() {
                        }
                    }.start();
                    break;
                case R.id.al_login_btn:
                    verify();
                    break;
                //忘记密码
                case R.id.al_forget_password_tv:
                    Intent intent_modify_password = new Intent(LoginActivity.this, ModifyPasswordActivity.class);
                    startActivity(intent_modify_password);
                    break;
                //免费注册
                case R.id.al_register_tv:
                    Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
                    startActivity(intent);
                    break;
                case R.id.al_backBtn:
                    finish();
                    break;
            }
        }
    };

    /**
     * userDataImpl is created in initialize. userInfoS holds the user from the last successful
     * login and is what saveUser reads, so it must be set before saveUser runs.
     */
    UserDataImpl userDataImpl;
    UserInfoS userInfoS;

    @Override
    protected void initialize() {
        userDataImpl = new UserDataImpl(this);
        //登录的时候，获取保存的用户名（密码不保存）
        SharedPreferences mySharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        String account = mySharedPreferences.getString("username", "");
        login_name_et.setText(account);
    }

    @Override
    protected void addListener() {
    }

    @Override
    public View getRootView() {
        return parentLayout;
    }

    /**
     * 验证
     */
    public boolean verify() {
        String inputUsername = login_name_et.getText().toString();
        String inputPassword = login_password_et.getText().toString();
        // The name is checked before the password, so with both empty only the name message
        // appears. Nothing is trimmed, so whitespace-only input passes and is sent.
        if (inputUsername == null || "".equals(inputUsername)) {
            Toast.makeText(LoginActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
        } else if (inputPassword == null || "".equals(inputPassword)) {
            Toast.makeText(LoginActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
        } else {
            login(inputUsername, inputPassword);
        }
        return false;
    }

    /**
     * 登陆
     */
    public void login(final String username, final String password) {
        // Both the success callback and the error callback close this dialog.
        showRequestDialog("", "");
        userDataImpl.login(username, password, 122, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Closing the dialog before parsing means it also goes away when the JSON parsing
                // below throws.
                hideRequestDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    int status = object.getInt("_Status");
                    String message = object.getString("_Message");
                    if (status == 1) {//登录成功
                        // _Status and _Message are read from the raw text. The data array is read
                        // only after NetHelper.parseToNormalJson converts the response.
                        String normalJsonString = NetHelper
                                .parseToNormalJson(response);

                        JSONArray data = new JSONObject(normalJsonString)
                                .getJSONArray("data");
                        List<UserInfoS> userInfoSList = JSON.parseArray(
                                data.toString(), UserInfoS.class);
                        // Only the first entry of data is taken as the signed-in user.
                        userInfoS = userInfoSList.get(0);

                        mApp.setUserInfo(userInfoS);
                        // The order matters: userInfoS is assigned before saveUser reads it, and
                        // finish comes last so the preferences are committed first.
                        saveUser();
                        LoginActivity.this.finish();
                    } else {
                        Toast.makeText(LoginActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A malformed body is only printed; the user sees no message.
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are logged but show no toast.
                Log.e("TAG", error.getMessage(), error);
                hideRequestDialog();
            }
        });
    }

    /**
     * 保存用户信息
     */
    public void saveUser() {
        // Writes the profile under the keys that PersonalCenterActivity reads back (penname,
        // username, headpic, userid, introduction) and sets isLogin to true. Logout there only
        // flips isLogin, so these values remain.
        SharedPreferences mySharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("username", userInfoS.getUserName());
        editor.remove("password");//不保存明文密码，并清除以前保存的
        editor.putString("realname", userInfoS.getRealName());
        editor.putString("penname", userInfoS.getMetaValue_PenName());
        editor.putLong("id", userInfoS.getID());
        editor.putString("headpic", userInfoS.getLogoFile());
        editor.putLong("userid", userInfoS.getUserID());
        editor.putString("introduction", userInfoS.getMetaValue_Introduction());
        editor.putString("email", userInfoS.getEmail());
        editor.putString("qq", userInfoS.getMetaValue_qq());
        editor.putBoolean("isLogin", true);
        // commit writes synchronously, so the values are stored before the activity finishes.
        editor.commit();
    }
}
