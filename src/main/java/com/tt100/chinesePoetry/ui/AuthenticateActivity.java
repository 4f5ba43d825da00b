/*
 * Screen where a user applies for poet verification. The form collects real name, pen name, phone,
 * description, gender, and a province and city chosen from two linked spinners fed by DBUtil.
 * initialize reads the user id from the launching Intent and fills the province spinner; picking a
 * province reloads the city spinner, and both choices are kept in fields. The verify button runs
 * verify, which checks the text fields and then calls register to send a PoetVerify through
 * UserDataImpl. A successful reply opens ProcessActivity and closes this screen; other outcomes
 * show a toast or an error dialog.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.PoetVerify;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.db.DBUtil;
import com.tt100.chinesePoetry.db.DataItem;
import com.tt100.chinesePoetry.ui.adapter.SpinnerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The view ids used in onClickListener are the field names with the aa_ prefix, such as
 * aa_boy_layout and aa_verify_btn.
 */
@Controller(idFormat = "aa_?", layoutId = R.layout.activity_authenticate)
public class AuthenticateActivity extends BaseActivity {
    @AutoInject
    ImageView girl_img;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout girl_layout;
    @AutoInject
    ImageView boy_img;
    @AutoInject(clickSelector = "onClickListener")
    LinearLayout boy_layout;
    @AutoInject
    EditText realname_et, pseudonym_et, phone_et, description_et;
    @AutoInject
    Spinner province_spinner;
    @AutoInject
    Spinner city_spinner;
    @AutoInject(clickSelector = "onClickListener")
    Button verify_btn;
    //    性别
    private boolean sex;
    @AutoInject
    View parentLayout;
    UserDataImpl userDataImpl;
    /**
     * Id of the user being verified, read from the launching Intent's "id" extra; it stays 0 when
     * that extra is absent.
     */
    long userId;
    @AutoInject
    DBUtil dbUtil;
    //    选中的省份和城市名称
    private String provinceStr, cityStr;

    /**
     * One listener is shared by the two gender layouts and the verify button, and it dispatches on
     * the view id.
     */
    View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.aa_boy_layout:
                    //点击男
                    sex = true;
                    updateSex();
                    break;
                case R.id.aa_girl_layout:
                    //点击女
                    sex = false;
                    updateSex();
                    break;
                case R.id.aa_verify_btn:
                    //点击认证
                    verify();
                    break;

            }
        }

    };

    /**
     * Shows the sex flag in the two icons: true marks the male option and false the female one.
     * The same flag becomes "m" or "f" in register.
     */
    private void updateSex() {
        if (sex) {
            //            选中男设置图标被选中
            boy_img.setImageResource(R.drawable.selected_icon);
            girl_img.setImageResource(R.drawable.no_selected_icon);
        } else {
            //  选中女性设置图标
            boy_img.setImageResource(R.drawable.no_selected_icon);
            girl_img.setImageResource(R.drawable.selected_icon);
        }
    }

    @Override
    protected void initialize() {
        userDataImpl = new UserDataImpl(this);
        if (getIntent() != null) {
            //        获取上个界面传过来的用户id
            if (getIntent().getExtras() != null)
                userId = getIntent().getExtras().getLong("id");
        }

        // Gender resets to male on each initialize, but the icons are not redrawn here.
        sex = true;
        province_spinner.setPrompt("省");
        city_spinner.setPrompt("城市");
//        创建数据库对象
        dbUtil = new DBUtil(AuthenticateActivity.this);
        SpinnerAdapter spinnerAdapter = new SpinnerAdapter(this,
                dbUtil.getProvinceArray());
        province_spinner.setAdapter(spinnerAdapter);
        province_spinner.setOnItemSelectedListener(new ProvinceOnSelectedListener());
    }

    @Override
    protected void addListener() {
    }

    /**
     * Checks the four text fields in order and stops at the first empty one with a toast naming
     * it. The input is not trimmed, so whitespace alone passes; gender, province and city are not
     * checked.
     */
    public void verify() {
        String realname = realname_et.getText().toString();
        String pseudonym = pseudonym_et.getText().toString();
        String phone = phone_et.getText().toString();
        String description = description_et.getText().toString();

        if (realname == null || "".equals(realname)) {
            Toast.makeText(this, "真实姓名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (pseudonym == null || "".equals(pseudonym)) {
            Toast.makeText(this, "笔名不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (phone == null || "".equals(phone)) {
            Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        if (description == null || "".equals(description)) {
            Toast.makeText(this, "个人描述不能为空", Toast.LENGTH_SHORT).show();
            return;
        }

        register();
    }

    @Override
    public View getRootView() {
        return parentLayout;
    }

    /**
     * provinceStr and cityStr are whatever the spinners last reported, and they are sent as null
     * if no selection was reported.
     */
    public void register() {

        PoetVerify poetVerify = new PoetVerify();
        poetVerify.setUserid(userId);
        poetVerify.setRealname(realname_et.getText().toString());
        poetVerify.setPenname(pseudonym_et.getText().toString());
        poetVerify.setMobile(phone_et.getText().toString());
        poetVerify.setIntroduction(description_et.getText().toString());
        poetVerify.setGender(sex ? "m" : "f");
        poetVerify.setQq("");
        poetVerify.setProvice(provinceStr);
        poetVerify.setCity(cityStr);
        userDataImpl.verifyPoet(poetVerify, new Response.Listener<String>() {
            @Override
            public void onResponse(String string) {
                try {
                    // The reply is a JSON object whose _Status is 1 on success and whose _Message
                    // text is shown in either case.
                    JSONObject object = new JSONObject(string);
//                    注册请求是否成功
                    int status = object.getInt("_Status");
                    String message = object.getString("_Message");
                    if (status == 1) {
                        Toast.makeText(AuthenticateActivity.this, message, Toast.LENGTH_SHORT).show();
                        Intent intent_to_index = new Intent(AuthenticateActivity.this, ProcessActivity.class);
                        Bundle bundle = new Bundle();
                        // ProcessActivity starts with intentType 0, and finish drops this form
                        // from the back stack.
                        bundle.putInt("intentType", 0);
                        intent_to_index.putExtras(bundle);
                        startActivity(intent_to_index);
                        finish();
                    } else {
                        Toast.makeText(AuthenticateActivity.this, message, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A reply that is not valid JSON or lacks the keys falls back to the shared
                    // error dialog with its default message, since the text passed is empty.
                    onErrorDoing(null, "");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures only show a toast with the Volley error message; no dialog
                // appears.
                Toast.makeText(AuthenticateActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    //    创建监听这个事件的对象
    class ProvinceOnSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            // Each province item carries a name, kept for the request, and a code used to load
            // that province's cities.
            provinceStr = ((DataItem) parent.getItemAtPosition(position)).getName();
            String code = ((DataItem) parent.getItemAtPosition(position))
                    .getPcode();

            // Every province change installs a new city adapter and listener, so cityStr keeps the
            // previous province's city until the city spinner reports a selection.
            SpinnerAdapter spinnerAdapter = new SpinnerAdapter(
                    AuthenticateActivity.this, dbUtil.getCityArray(code));
            city_spinner.setAdapter(spinnerAdapter);
            city_spinner.setOnItemSelectedListener(new CityOnSelectedListener());
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }

    class CityOnSelectedListener implements AdapterView.OnItemSelectedListener {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view,
                                   int position, long id) {
            cityStr = ((DataItem) parent.getItemAtPosition(position)).getName();

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {
        }
    }
}
