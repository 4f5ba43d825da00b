/*
 * Drives the login, registration, registration-success, poet authentication and password-reset
 * screens under Robolectric, against the server from ServerTestBase. Each test checks the toast
 * that every bad field gives and what a good submission leaves behind. The helpers start an
 * activity through its whole lifecycle, read the intent it launched next, and log in through the
 * real login screen, so a later test can confirm a server-side change by logging in again. Field
 * checks answer at once and are asserted directly. Server answers arrive on the main thread later,
 * so they are always waited for with await.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.ServerTestBase;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.db.DataItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Login, registration, poet authentication and password reset against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest extends ServerTestBase {

	static <T extends Activity> T start(Class<T> type, Intent intent) {
		// setup() runs create, start and resume, so the views exist and any first load has begun
		// when this returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	static <T extends Activity> T start(Class<T> type) {
		return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
	}

	/** The intent the activity started last, checked to open the given screen. */
	static Intent next(Activity activity, Class<?> screen) {
		// Robolectric removes the intent it returns from its queue, so a second call sees the
		// following launch, or null.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return intent;
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through the login screen and gives the user it set. */
	static UserInfoS logIn(String name, String password) {
		LoginActivity login = start(LoginActivity.class);
		login.login_name_et.setText(name);
		login.login_password_et.setText(password);
		login.login_btn.performClick();
		// The login screen finishes only after a successful login, so waiting for isFinishing is
		// how the helper knows the user has been stored on the application.
		await(login::isFinishing);
		return login.mApp.getUserInfo();
	}

	@Test
	public void loginChecksTheFieldsAndKeepsTheUser() {
		LoginActivity login = start(LoginActivity.class);
		// The empty name is refused before the password is looked at, so the toasts come in field
		// order.
		login.login_btn.performClick();
		assertEquals("用户名不能为空", toast());
		login.login_name_et.setText("poet0001");
		login.login_btn.performClick();
		assertEquals("密码不能为空", toast());
		login.login_password_et.setText("abc124");
		login.login_btn.performClick();
		// A wrong password is known only once the server answers, so the toast is awaited, and the
		// screen must stay open.
		await(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());

		login.login_password_et.setText("abc123");
		login.login_btn.performClick();
		await(login::isFinishing);
		assertEquals("poet0001", login.mApp.getUserInfo().getUserName());
		// A good login keeps the flag, the user id and the pen name in the "share" preferences but
		// never the password.
		SharedPreferences share = login.getSharedPreferences("share", 0);
		assertTrue(share.getBoolean("isLogin", false));
		assertEquals(2, share.getLong("userid", 0));
		assertEquals("云岫", share.getString("penname", null));
		assertFalse(share.contains("password"));
		// A fresh login screen refills the saved name and leaves the password blank.
		LoginActivity again = start(LoginActivity.class);
		assertEquals("poet0001", again.login_name_et.getText().toString());
		assertEquals("", again.login_password_et.getText().toString());
	}

	/**
	 * values holds the name, password, repeated password and email in that order. A fifth entry,
	 * such as the expected toast in the case table, is ignored.
	 */
	private static void fill(RegisterActivity register, String... values) {
		register.login_name_et.setText(values[0]);
		register.login_password_et.setText(values[1]);
		register.login_verify_password_et.setText(values[2]);
		register.login_email_et.setText(values[3]);
		register.register_btn.performClick();
	}

	@Test
	public void registrationRefusesEachBadField() {
		RegisterActivity register = start(RegisterActivity.class);
		// Each row breaks one rule while the fields before it stay valid, so the toast shows which
		// check fires. Names and passwords of six characters pass, while five and thirteen fail. A
		// space in the name and a hyphen in the password count as special characters.
		String[][] cases = {{"", "abc123", "abc123", "a@b.cn", "用户名不能为空"},
				{"abcde", "abc123", "abc123", "a@b.cn", "用户名太短"},
				{"abcdefghijklm", "abc123", "abc123", "a@b.cn", "用户名太长"},
				{"abc de", "abc123", "abc123", "a@b.cn", "用户名中不能包含特殊字符"},
				{"诗人abcd", "", "", "a@b.cn", "密码不能为空"},
				{"诗人abcd", "abc12", "abc12", "a@b.cn", "密码太短"},
				{"诗人abcd", "abcdefghijklm", "abcdefghijklm", "a@b.cn", "密码太长"},
				{"诗人abcd", "abc-12", "abc-12", "a@b.cn", "密码中不能包含特殊字符"},
				{"诗人abcd", "abc123", "abc124", "a@b.cn", "两次密码输入不一致"},
				{"诗人abcd", "abc123", "abc123", "a@b", "邮箱格式错误"}};
		for (String[] c : cases) {
			fill(register, c);
			// The failure message names the row by its name and password.
			assertEquals(c[0] + "/" + c[1], c[4], toast());
		}
		// No row got past the local checks, so nothing was launched.
		assertNull(shadowOf(register).getNextStartedActivity());
	}

	@Test
	public void registrationRegistersAndLeadsOn() {
		RegisterActivity taken = start(RegisterActivity.class);
		// This name already exists on the server. The refusal comes back asynchronously and clears
		// both password fields, which are checked only after the await.
		fill(taken, "reader01", "abc123", "abc123", "r@mail.cn");
		await(() -> "用户名已存在".equals(toast()));
		assertEquals("", taken.login_password_et.getText().toString());
		assertEquals("", taken.login_verify_password_et.getText().toString());

		RegisterActivity register = start(RegisterActivity.class);
		fill(register, "诗人abcd", "abc123", "abc123", "new@mail.cn");
		await(register::isFinishing);
		// The new account's id travels to the success screen as a long extra.
		Intent success = next(register, RegisterSuccessActivity.class);
		long id = success.getLongExtra("id", 0);
		// The id shown to the success screen must be the id the new account logs in with.
		assertEquals(id, logIn("诗人abcd", "abc123").getID());

		// The success screen is started with the very intent the registration sent, so it receives
		// the same id.
		RegisterSuccessActivity done = start(RegisterSuccessActivity.class, success);
		done.findViewById(R.id.ars_authenticate_btn).performClick();
		assertEquals(id, next(done, AuthenticateActivity.class).getLongExtra("id", 0));
		done.findViewById(R.id.ars_to_index_btn).performClick();
		// intentType 0 opens the main screen on its home tab.
		assertEquals(0, next(done, ProcessActivity.class).getIntExtra("intentType", -1));
	}

	@Test
	public void authenticationOffersPlacesChecksFieldsAndApplies() {
		// Id 1 is the account that later logs in as reader01, whose profile then carries the
		// submitted details.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthenticateActivity.class).putExtra("id", 1L);
		AuthenticateActivity auth = start(AuthenticateActivity.class, intent);
		// The province spinner is filled locally with 34 entries. Choosing index 10 loads that
		// province's cities afterwards, so the city selection is awaited before its count of
		// eleven is read.
		assertEquals(34, auth.province_spinner.getAdapter().getCount());
		assertEquals("北京", ((DataItem) auth.province_spinner.getAdapter().getItem(0)).getName());
		auth.province_spinner.setSelection(10);
		await(() -> "杭州市".equals(((DataItem) auth.city_spinner.getSelectedItem()).getName()));
		assertEquals(11, auth.city_spinner.getAdapter().getCount());

		String[] refusals = {"真实姓名不能为空", "笔名不能为空", "手机号码不能为空", "个人描述不能为空"};
		EditText[] fields = {auth.realname_et, auth.pseudonym_et, auth.phone_et, auth.description_et};
		String[] values = {"林书文", "书文", "13900000000", "读诗，也学写诗。"};
		// Each press is refused for the first empty field, which the loop then fills. This walks
		// the checks in the order real name, pen name, phone, description.
		for (int i = 0; i < fields.length; i++) {
			auth.verify_btn.performClick();
			assertEquals(refusals[i], toast());
			fields[i].setText(values[i]);
		}
		// The two gender rows swap the selected and unselected icons between them, so only one can
		// look chosen.
		auth.girl_layout.performClick();
		assertEquals(R.drawable.selected_icon, shadowOf(auth.girl_img.getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.no_selected_icon, shadowOf(auth.boy_img.getDrawable()).getCreatedFromResId());
		auth.boy_layout.performClick();
		assertEquals(R.drawable.selected_icon, shadowOf(auth.boy_img.getDrawable()).getCreatedFromResId());

		// With every field filled, the press submits; the screen finishes and returns to the home
		// tab once the server accepts.
		auth.verify_btn.performClick();
		await(auth::isFinishing);
		assertEquals("申请已提交，请等待审核", toast());
		assertEquals(0, next(auth, ProcessActivity.class).getIntExtra("intentType", -1));
		UserInfoS user = logIn("reader01", "abc123");
		assertEquals("林书文", user.getRealName());
		assertEquals("书文", user.getMetaValue_PenName());
		assertEquals("读诗，也学写诗。", user.getMetaValue_Introduction());
	}

	@Test
	public void passwordResetChecksPhoneAndCodeAndGivesANewPassword() {
		ModifyPasswordActivity reset = start(ModifyPasswordActivity.class);
		// Confirming before a code was requested is refused even though a six-digit code is typed.
		reset.verification_et.setText("123456");
		reset.sure_btn.performClick();
		assertEquals("请先获取验证码", toast());
		// A ten-digit number is refused locally, while the eleven-digit one below is sent.
		reset.phone_et.setText("1380000000");
		reset.send_message.performClick();
		assertEquals("错误的手机号码格式", toast());
		reset.phone_et.setText("13800000000");
		reset.send_message.performClick();
		// verifycode is set once the request succeeds. The button then counts down in seconds and
		// ignores presses.
		await(() -> reset.verifycode != null);
		assertTrue(reset.send_message.getText().toString().endsWith("秒"));
		assertFalse(reset.send_message.isClickable());

		// A five-digit code is refused locally before any comparison with the server.
		reset.verification_et.setText("12345");
		reset.sure_btn.performClick();
		assertEquals("错误的验证码格式", toast());
		// server.lastCode gives the code sent to that number, so the confirmation is expected to
		// succeed.
		reset.verification_et.setText(server.lastCode("13800000000"));
		reset.sure_btn.performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		String message = shadowOf(dialog).getMessage().toString();
		assertTrue(message, message.startsWith("您的新密码是: "));
		// The prefix "您的新密码是: " is eight characters long, so substring(8) is the new password, and
		// logging in with it proves the reset reached the server.
		assertEquals("poet0001", logIn("poet0001", message.substring(8)).getUserName());
	}
}
