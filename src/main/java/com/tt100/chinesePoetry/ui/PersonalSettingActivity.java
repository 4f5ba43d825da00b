/*
 * Lets the user edit a profile. initialize fills the introduction and head picture from the
 * "share" preferences, two dialogs change the picture or the sex, and save sends everything along
 * with the logged-in user's name, id and pen name. A picture chosen from the album or taken with
 * the camera arrives in onActivityResult, is held in headBitmap and is shown at once; save then
 * encodes it with ImageUtil and flags that a file is included. The server's _Message is shown as a
 * toast on success, and a failed request goes to onErrorDoing.
 */
package com.tt100.chinesePoetry.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.net.impl.ServiceDaoImpl;
import com.tt100.chinesePoetry.util.ImageUtil;
import com.tt100.chinesePoetry.util.ToastUtil;

import java.io.FileNotFoundException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个人设置界面: the logged-in user's head picture (from the album or the camera), sex and
 * introduction, saved with UserDataImpl.modifyPersonInfo.
 */
@Controller(layoutId = R.layout.activity_personal_setting, idFormat = "aps_?")
public class PersonalSettingActivity extends BaseActivity {
	/**
	 * Request codes that let onActivityResult tell the album reply from the camera reply.
	 */
	private static final int REQUEST_ALBUM = 1;
	private static final int REQUEST_CAMERA = 2;

	@AutoInject
	View parentLayout;
	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	@AutoInject(clickSelector = "onClickListener")
	TextView save;
	@AutoInject(clickSelector = "onClickListener")
	View head_layout;
	@AutoInject
	ImageView head_img;
	@AutoInject(clickSelector = "onClickListener")
	View sex_layout;
	@AutoInject
	TextView sex_tv;
	@AutoInject
	EditText description_et;
	@AutoInject
	MyApplication mApp;

	UserDataImpl userDataImpl;
	/** true for 男, false for 女. */
	private boolean sex = true;
	/** The picture chosen on this screen, or null while the old one stays. */
	private Bitmap headBitmap;

	View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.aps_back_img:
				finish();
				break;
			case R.id.aps_head_layout:
				showPicSelectDialog();
				break;
			case R.id.aps_sex_layout:
				showSexSelectDialog();
				break;
			case R.id.aps_save:
				save();
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void initialize() {
		userDataImpl = new UserDataImpl(this);
		// The introduction and head picture path come from preferences, not from mApp's user info,
		// so they show whatever was last stored there.
		SharedPreferences preferences = getSharedPreferences("share", MODE_PRIVATE);
		description_et.setText(preferences.getString("introduction", ""));
		String headpic = preferences.getString("headpic", "");
		// An empty path means no stored picture, so head_img keeps what the layout gives it.
		if (!"".equals(headpic)) {
			ServiceDaoImpl.instance(this).loadHeadImageByVolley("http://www.poetry.example/" + headpic, head_img);
		}
		// sex is not read from any store, so the screen always opens showing the label for true.
		updateSex();
	}

	private void updateSex() {
		sex_tv.setText(sex ? "男" : "女");
	}

	private void showPicSelectDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_pic_select);
		dialog.findViewById(R.id.album_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI),
						REQUEST_ALBUM);
			}
		});
		dialog.findViewById(R.id.carema_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
			}
		});
		dialog.show();
	}

	private void showSexSelectDialog() {
		final Dialog dialog = new Dialog(this, R.style.MyDialog);
		dialog.setContentView(R.layout.dialog_sex_select);
		// Only the current choice's check mark is visible when the dialog opens.
		dialog.findViewById(R.id.boy_selected_img).setVisibility(sex ? View.VISIBLE : View.GONE);
		dialog.findViewById(R.id.girl_selected_img).setVisibility(sex ? View.GONE : View.VISIBLE);
		View.OnClickListener choose = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both rows share one listener, so any click that is not on the boy row counts as
				// the other choice.
				sex = v.getId() == R.id.boy_layout;
				updateSex();
				dialog.dismiss();
			}
		};
		dialog.findViewById(R.id.boy_layout).setOnClickListener(choose);
		dialog.findViewById(R.id.girl_layout).setOnClickListener(choose);
		dialog.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or capture, or a reply without data, leaves the current picture
		// untouched.
		if (resultCode != RESULT_OK || data == null) {
			return;
		}
		// The capture intent sets no output URI, so the camera sends back only a small thumbnail
		// in the "data" extra.
		if (requestCode == REQUEST_CAMERA && data.getExtras() != null) {
			headBitmap = (Bitmap) data.getExtras().get("data");
		} else if (requestCode == REQUEST_ALBUM && data.getData() != null) {
			try {
				// The album reply carries a content URI, which is opened through the content
				// resolver and decoded at full size.
				headBitmap = BitmapFactory.decodeStream(getContentResolver().openInputStream(data.getData()));
			} catch (FileNotFoundException e) {
				Log.e("PersonalSetting", "no picture at " + data.getData(), e);
			}
		}
		// Only a non-null bitmap replaces what head_img shows.
		if (headBitmap != null) {
			head_img.setImageBitmap(headBitmap);
		}
	}

	private void save() {
		UserInfoS user = mApp.getUserInfo();
		// hasFile goes to the server as the text "true" or "false", and the encoded picture is
		// sent only when it is true; otherwise an empty string goes in its place.
		boolean hasFile = headBitmap != null;
		// The name, id and pen name come from mApp's stored user info, so save needs a logged-in
		// user there.
		userDataImpl.modifyPersonInfo(user.getUserName(), user.getUserID(), user.getMetaValue_PenName(), sex ? "m" : "f",
				description_et.getText().toString(), String.valueOf(hasFile),
				hasFile ? ImageUtil.getBitmapString(headBitmap) : "", new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						try {
							// The reply is read as JSON and its _Message text is shown; a reply
							// that is not JSON or lacks that key is only printed.
							ToastUtil.showToast(PersonalSettingActivity.this,
									new JSONObject(response).getString("_Message"), Toast.LENGTH_SHORT);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						onErrorDoing(error, "保存个人信息出错啦,请稍候再试!");
					}
				});
	}

	@Override
	protected void addListener() {
	}

	@Override
	public View getRootView() {
		return parentLayout;
	}
}
