/*
 * Shows the signed-in user's profile from the "share" preferences written by
 * LoginActivity.saveUser, and routes to the user's poems, topics, settings or a new poem.
 * initialize reads the pen name, introduction and head picture once, and loads the picture through
 * ServiceDaoImpl only when a path was saved. Logout sets isLogin to false, closes the screen and
 * clears the user held by MyApplication, leaving the other saved profile values in place.
 */
package com.tt100.chinesePoetry.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.ui.custom.RoundImageView;

/**
 * 个人中心界面
 */
@Controller(layoutId = R.layout.activity_personal_center, idFormat = "apc_?")
public class PersonalCenterActivity extends BaseActivity {

	@AutoInject
	TextView user_name;
	@AutoInject
	TextView user_description;

	/**
	 * name holds the pen name, not the username, and the poem list is queried by it.
	 */
	String name;
	String userName;
	String headpic;
	long userid;
	String introduction;
	ServiceDaoImpl serviceDaoImpl;

	/*-------------------控件监听------------*/
	@AutoInject(clickSelector = "onClickListener")
	RoundImageView head_img;
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout nmy_poetry_layout; // 我的诗歌
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout my_topic_layout; // 我的话题
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout notification_layout; // 我的通知
	@AutoInject(clickSelector = "onClickListener")
	RelativeLayout setting_layout; // 设置
	@AutoInject(clickSelector = "onClickListener")
	Button logout_btn; // 退出登录
	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	@AutoInject(clickSelector = "onClickListener")
	ImageView write_img;
	@AutoInject
	MyApplication mApp;

	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.apc_back_img:
				PersonalCenterActivity.this.finish();
				break;
			case R.id.apc_write_img:
				Intent intentToWrite = new Intent(PersonalCenterActivity.this,
						ProcessActivity.class);
				Bundle toWriteBundle = new Bundle();
				toWriteBundle.putInt("intentType", 1);
				intentToWrite.putExtras(toWriteBundle);
				startActivity(intentToWrite);
				// This screen closes after opening the editor, so going back from the editor skips
				// it.
				PersonalCenterActivity.this.finish();
				break;
			case R.id.apc_nmy_poetry_layout:
				Intent intentToMyPoetry = new Intent(
						PersonalCenterActivity.this, MyPoetryActivity.class);
				Bundle bundle = new Bundle();
				// Only "name" is sent, with no "type", so MyPoetryActivity loads by pen name and
				// keeps its write button. An empty pen name means no request is sent there.
				bundle.putString("name", name);
				intentToMyPoetry.putExtras(bundle);
				startActivity(intentToMyPoetry);
				break;
			case R.id.apc_my_topic_layout:
				startActivity(new Intent(PersonalCenterActivity.this, MyTopicActivity.class));
				break;
			case R.id.apc_setting_layout:
				Intent intentToSetting = new Intent(
						PersonalCenterActivity.this, PersonalSettingActivity.class);
				startActivity(intentToSetting);
				break;
			case R.id.apc_logout_btn:
				SharedPreferences mySharedPreferences = getSharedPreferences(
						"share", MODE_PRIVATE);
				SharedPreferences.Editor editor = mySharedPreferences.edit();
				// Only the flag changes; the username and other profile keys stay, so the login
				// screen still prefills the name.
				editor.putBoolean("isLogin", false);
				editor.commit();
				PersonalCenterActivity.this.finish();
				mApp.setUserInfo(null);
				break;
			}
		}
	};
	
	@Override
	protected void initialize() {
		serviceDaoImpl = ServiceDaoImpl.instance(this);
		SharedPreferences mySharedPreferences = getSharedPreferences("share", MODE_PRIVATE);
		name = mySharedPreferences.getString("penname", "");
		userName = mySharedPreferences.getString("username", "");
		headpic = mySharedPreferences.getString("headpic", "");
		userid = mySharedPreferences.getLong("userid", 0l);
		introduction = mySharedPreferences.getString("introduction", "");
		user_name.setText(name);
		user_description.setText(introduction);
		// The saved path is appended to a fixed site base, so only a non-empty path triggers the
		// load.
		if (headpic != null && !"".equals(headpic)) {
			serviceDaoImpl.loadHeadImageByVolley("http://www.poetry.example/" + headpic, head_img);
		}
	}

	@Override
	protected void addListener() {
	}

	@Override
	public View getRootView() {
		return null;
	}
}
