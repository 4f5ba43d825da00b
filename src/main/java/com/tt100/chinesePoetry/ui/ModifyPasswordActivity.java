/*
 * Resets a forgotten password by SMS code. Sending checks for an 11-character number, starts a
 * 60-second TimeCount that locks the send button, and keeps the VerifyCode returned by
 * UserDataImpl.getCode. Confirming sends that VerifyCode's mobile, code id and member name, with
 * the typed 6-character code, to verifyCode. A status of 1 shows the server message in a dialog
 * whose button closes the screen. onDestroy cancels the timer so it does not touch the button
 * after the screen is gone.
 */
package com.tt100.chinesePoetry.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.VerifyCode;
import com.tt100.chinesePoetry.data.ResponseObjectListener;
import com.tt100.chinesePoetry.data.impl.UserDataImpl;
import com.tt100.chinesePoetry.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 忘记密码界面
 */
@Controller(layoutId = R.layout.activity_modify_password, idFormat = "amp_?")
public class ModifyPasswordActivity extends BaseActivity {

	/*---------------控件的监听----------------*/
	@AutoInject(clickSelector = "onClickListener")
	ImageView back_img;
	@AutoInject(clickSelector = "onClickListener")
	Button send_message;
	@AutoInject(clickSelector = "onClickListener")
	Button sure_btn;

	@AutoInject(clickSelector = "onClickListener")
	EditText phone_et;
	@AutoInject(clickSelector = "onClickListener")
	EditText verification_et;

	TimeCount time;
	UserDataImpl userDataImpl;
	VerifyCode verifycode;

	/**
	 * Dispatches on amp_ ids. phone_et and verification_et are registered too but have no case, so
	 * taps on them do nothing here.
	 */
	View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.amp_back_img:
				ModifyPasswordActivity.this.finish();
				break;
			case R.id.amp_send_message:
				verifyInput();
				break;
			case R.id.amp_sure_btn:
				getNewPassword();
				break;
			}
		}
	};

	@Override
	protected void initialize() {
		userDataImpl = new UserDataImpl(this);
	}

	/**
	 * 验证输入信息
	 */
	private void verifyInput() {
		String number = phone_et.getText().toString();
		if (number == null || "".equals(number)) {
			ToastUtil.showToast(ModifyPasswordActivity.this, "手机号码不能为空",
					2000);
		} else if (number.length() != 11) {
			ToastUtil.showToast(ModifyPasswordActivity.this, "错误的手机号码格式",
					2000);
		} else {
			//短信倒计时
			time = new TimeCount(60000, 1000);
			time.start();
			//发送手机号
			userDataImpl.getCode(number, new ResponseObjectListener<VerifyCode>() {
				@Override
				public void onResponseList(VerifyCode t) {
					// verifycode is stored before the status check, so a response with a status
					// other than 1 still sets it and lets getNewPassword proceed.
					verifycode = t;
					if (t.get_Status() != 1) {
						ToastUtil.showToast(ModifyPasswordActivity.this,
								"手机短信发送失败", 2000);
					}
				}

				@Override
				public void onErrorResponse(VolleyError error) {
					ToastUtil.showToast(ModifyPasswordActivity.this,
							error.getMessage(), 2000);
				}
			});
		}

	}


	class TimeCount extends CountDownTimer {

		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the 60 seconds run out, the button is enabled again with a resend label.
			send_message.setText("重新发送");
			send_message.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			send_message.setClickable(false);
			// Integer division truncates: with 59400 ms left, the button shows "59秒".
			send_message.setText(millisUntilFinished / 1000 + "秒");
		}

	}

	@Override
	protected void addListener() {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		//离开界面时停止短信倒计时
		if (time != null) {
			time.cancel();
		}
	}

	@Override
	public View getRootView() {
		return null;
	}


	/**
	 * 获得新密码
	 */
	private void getNewPassword() {
		String code = verification_et.getText().toString();
		// The checks run in order: empty, then length 6, then a prior getCode response. A
		// well-formed code typed before any send therefore gets the "request a code first"
		// message.
		if (code == null || "".equals(code)) {
			ToastUtil.showToast(ModifyPasswordActivity.this, "验证码不能为空", 2000);
		} else if (code.length() != 6) {
			ToastUtil.showToast(ModifyPasswordActivity.this, "错误的验证码格式", 2000);
		} else if (verifycode == null) {
			ToastUtil.showToast(ModifyPasswordActivity.this, "请先获取验证码", 2000);
		} else {
			//提交验证码，获得新密码
			userDataImpl.verifyCode(verifycode.getMember_Mobile(),
					String.valueOf(verifycode.getCode_ID()),
								code, verifycode.getMember_Name(),
								new Response.Listener<String>() {

						@Override
						public void onResponse(String response) {
							try {
								JSONObject object = new JSONObject(response);
								int status = object.getInt("_Status");
								if (status == 1) {
									new AlertDialog.Builder(
											ModifyPasswordActivity.this)
											.setMessage(
													object.getString("_Message"))
											.setPositiveButton(
													"确定",
													new DialogInterface.OnClickListener() {
														@Override
														public void onClick(DialogInterface dialog, int which) {
															finish();
														}
													})
											.show();
								} else {
									ToastUtil.showToast(
											ModifyPasswordActivity.this,
											object.getString("_Message"), 2000);
								}
							} catch (JSONException e) {
								// A response that cannot be parsed is only printed, with no toast.
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							ToastUtil.showToast(ModifyPasswordActivity.this,
									error.getMessage(), 2000);
						}
					});
		}

	}
}
