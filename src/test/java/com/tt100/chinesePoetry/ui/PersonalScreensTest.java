/*
 * Robolectric tests for the personal centre, the settings screen, the poem lists and the poem
 * detail screen, all run against the server set up by ServerTestBase. Each test either logs in
 * through the AccountScreensTest helpers or builds its own Intent, then starts the activity. It
 * clicks the activity's public view fields and checks the intent each click starts, or what the
 * server holds afterwards. Work that finishes later, such as list loads, saves and comment counts,
 * is waited for with await before any assertion reads it. The tests share no fields, so each one
 * sets up its own login, poem or extras.
 */
package com.tt100.chinesePoetry.ui;

import static com.tt100.chinesePoetry.ui.AccountScreensTest.logIn;
import static com.tt100.chinesePoetry.ui.AccountScreensTest.next;
import static com.tt100.chinesePoetry.ui.AccountScreensTest.start;
import static com.tt100.chinesePoetry.ui.AccountScreensTest.toast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.ServerTestBase;
import com.tt100.chinesePoetry.bean.Poetry;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.util.TimeUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Personal centre, settings, the poem lists and the poem detail against the CMS stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PersonalScreensTest extends ServerTestBase {

	/**
	 * Builds an explicit intent for the screen in the test application context; callers chain
	 * putExtra onto it to supply what the screen reads.
	 */
	private static Intent intent(Class<?> screen) {
		return new Intent(RuntimeEnvironment.getApplication(), screen);
	}

	@Test
	public void personalCentreShowsTheUserAndLeadsOn() {
		// The centre shows the logged-in member, so the login must come before the screen starts.
		logIn("poet0001", "abc123");
		PersonalCenterActivity centre = start(PersonalCenterActivity.class);
		assertEquals("云岫", centre.user_name.getText().toString());
		assertEquals("写现代诗，也写旧体诗。", centre.user_description.getText().toString());
		centre.nmy_poetry_layout.performClick();
		// The my-poetry row must open the poem list with the member's display name as its name
		// extra.
		assertEquals("云岫", next(centre, MyPoetryActivity.class).getStringExtra("name"));
		centre.setting_layout.performClick();
		next(centre, PersonalSettingActivity.class);
		centre.my_topic_layout.performClick();
		// The topic screen is started with the exact intent the click produced, so its list loads
		// with whatever extras the centre put in, and ten topics are expected.
		MyTopicActivity topics = start(MyTopicActivity.class, next(centre, MyTopicActivity.class));
		assertEquals(10, topics.listview.getAdapter().getCount());
		centre.write_img.performClick();
		// The -1 default makes a missing intentType extra fail the check instead of passing by
		// chance.
		assertEquals(1, next(centre, ProcessActivity.class).getIntExtra("intentType", -1));

		// Logout must clear both the persisted isLogin flag in the "share" preferences and the
		// application's in-memory login state; the true default makes an absent key fail.
		centre.logout_btn.performClick();
		assertFalse(centre.getSharedPreferences("share", 0).getBoolean("isLogin", true));
		assertFalse(centre.mApp.isUserLogin());
	}

	@Test
	public void settingsSaveHeadPictureSexAndIntroduction() {
		logIn("poet0001", "abc123");
		PersonalSettingActivity setting = start(PersonalSettingActivity.class);
		assertEquals("写现代诗，也写旧体诗。", setting.description_et.getText().toString());
		setting.head_layout.performClick();
		// The head row opens a dialog whose camera button starts an image-capture activity for a
		// result.
		ShadowDialog.getLatestDialog().findViewById(R.id.carema_btn).performClick();
		ShadowActivity.IntentForResult camera = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Bitmap photo = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The capture result comes back with the bitmap in the "data" extra, and the screen must
		// show that same bitmap object, which is why assertSame is used.
		shadowOf(setting).receiveResult(camera.intent, Activity.RESULT_OK, new Intent().putExtra("data", photo));
		assertSame(photo, ((BitmapDrawable) setting.head_img.getDrawable()).getBitmap());
		setting.sex_layout.performClick();
		// The girl choice in the sex dialog must show 女 in the sex row.
		ShadowDialog.getLatestDialog().findViewById(R.id.girl_layout).performClick();
		assertEquals("女", setting.sex_tv.getText().toString());
		setting.description_et.setText("新的简介");

		// Saving is asynchronous, so the test waits for the success toast and then logs in again
		// to read the member as the server now stores it.
		setting.save.performClick();
		await(() -> "修改成功".equals(toast()));
		UserInfoS user = logIn("poet0001", "abc123");
		assertEquals("新的简介", user.getMetaValue_Introduction());
		// A saved head picture must replace the earlier logo path.
		assertNotEquals("upload/member/poet0001.png", user.getLogoFile());
	}

	/**
	 * Opens a poem list and returns only once myPoetryList is set, that is, once the list load has
	 * answered.
	 */
	private static MyPoetryActivity poems(Intent intent) {
		MyPoetryActivity poems = start(MyPoetryActivity.class, intent);
		await(() -> poems.myPoetryList != null);
		return poems;
	}

	@Test
	public void poemListsOpenOwnPoemsForEditingAndOthersForReading() {
		// The same Reply serves as both callbacks of writePoetry, and get() is called before any
		// list opens, so the new poem exists when the list loads.
		Reply<String> written = new Reply<String>();
		new PoetryDataImpl(RuntimeEnvironment.getApplication()).writePoetry("新作", "一行新诗", "题", "注", true, 2,
				written, written);
		written.get();
		// With a name and no type, the list is the member's own: four poems counting the new one,
		// and the write button is shown.
		MyPoetryActivity mine = poems(intent(MyPoetryActivity.class).putExtra("name", "云岫"));
		assertEquals(4, mine.listview.getAdapter().getCount());
		assertTrue(mine.write_img.isShown());
		int index = 0;
		// The new poem's place in the list is not fixed, so it is found by title; if it were
		// missing, the loop would run past the end and throw.
		while (!"新作".equals(mine.myPoetryList.get(index).getTitle())) {
			index++;
		}
		shadowOf(mine.listview).performItemClick(index);
		Intent detail = next(mine, PoetryDetailActivity.class);
		// Own poems open in the detail screen in mypoetry mode, with the poem text passed in the
		// content extra.
		assertEquals("mypoetry", detail.getStringExtra("type"));
		assertTrue(detail.getStringExtra("content").contains("一行新诗"));

		// With type poetry and an IDS array, only those two poems are listed, the title becomes
		// the name plus 的诗歌, and there is no write button.
		MyPoetryActivity poet = poems(intent(MyPoetryActivity.class).putExtra("name", "李白").putExtra("type", "poetry")
				.putExtra("IDS", new long[] {301, 302}));
		assertEquals(2, poet.listview.getAdapter().getCount());
		assertEquals("李白的诗歌", poet.title.getText().toString());
		assertFalse(poet.write_img.isShown());
		shadowOf(poet.listview).performItemClick(0);
		// A poet's poem opens the read screen with its id as a string and type poetry_summary.
		Intent read = next(poet, ReadClassicActivity.class);
		Poetry first = poet.myPoetryList.get(0);
		assertEquals(String.valueOf(first.getID()), read.getStringExtra("id"));
		assertEquals("poetry_summary", read.getStringExtra("type"));

		// Type poetry hides the write button even when the name is the member's own.
		MyPoetryActivity member = poems(intent(MyPoetryActivity.class).putExtra("name", "云岫").putExtra("type", "poetry"));
		assertFalse(member.write_img.isShown());
	}

	@Test
	public void poemListRowRecycledForAShortPoemLeavesItsText() {
		MyPoetryActivity poet = poems(intent(MyPoetryActivity.class).putExtra("name", "杜甫").putExtra("type", "poetry")
				.putExtra("IDS", new long[] {303, 304}));
		// 春望 is treated as the long poem; its index is 0 or 1 depending on the order the server
		// returned, and the other index, 1 - longPoem, is the short one.
		int longPoem = "春望".equals(poet.myPoetryList.get(0).getTitle()) ? 0 : 1;
		// The long poem's row is built first, then handed back as convertView for the short poem,
		// which is how ListView recycles rows.
		View row = poet.listview.getAdapter().getView(longPoem, null, poet.listview);
		poet.listview.getAdapter().getView(1 - longPoem, row, poet.listview);
		TextView content = (TextView) row.findViewById(R.id.mpli_poetry_content_tv);
		String shortPoem = content.getText().toString();
		// After the rebind, a tap must leave the short text unchanged and the text must no longer
		// be clickable, so no expand state carries over from the long poem.
		content.performClick();
		assertEquals(shortPoem, content.getText().toString());
		assertFalse(content.isClickable());
	}

	@Test
	public void poemDetailShowsThePoemCommentsAndSpreads() {
		// The detail screen is built only from extras; time is a millisecond string that the
		// screen formats with TimeUtil.
		PoetryDetailActivity detail = start(PoetryDetailActivity.class, intent(PoetryDetailActivity.class)
				.putExtra("id", 301L).putExtra("title", "静夜思").putExtra("time", "1432000000000")
				.putExtra("content", "<p>床前明月光</p>").putExtra("signature", "题").putExtra("note", "注")
				.putExtra("type", "mypoetry"));
		assertEquals("静夜思", detail.title_tv.getText().toString());
		assertEquals(TimeUtil.getFormatTime("1432000000000"), detail.time_tv.getText().toString());
		String content = detail.content_et.getText().toString();
		// The shown text must begin with the 题记 heading, the signature and the content with its
		// HTML tags removed, and must contain the 注释 section; the content is passed as the failure
		// message.
		assertTrue(content, content.startsWith("题记:\n题\n床前明月光") && content.contains("注释:"));
		// The comment count and the spread titles load separately, so the test waits for both
		// before reading the first spread title.
		await(() -> "2".equals(detail.comment_tv.getText().toString())
				&& "李白诗选".equals(detail.third_news_title_tv.getText().toString()));
		assertEquals("视频讲诗：静夜思", detail.first_news_title_tv.getText().toString());

		// In mypoetry mode the edit button shows; each click switches it between 保存 with the text
		// editable and 编辑 with the text locked.
		assertEquals(View.VISIBLE, detail.edit_btn.getVisibility());
		detail.edit_btn.performClick();
		assertEquals("保存", detail.edit_btn.getText().toString());
		assertTrue(detail.content_et.isEnabled());
		detail.edit_btn.performClick();
		assertEquals("编辑", detail.edit_btn.getText().toString());
		assertFalse(detail.content_et.isEnabled());

		// Each spread image opens its own screen: the first passes id 601 as a string, the third
		// passes the ids array, and the comment row passes the poem id as a long.
		detail.first_news_img.performClick();
		assertEquals("601", next(detail, ListenPoetryActivity.class).getStringExtra("id"));
		detail.third_news_img.performClick();
		assertArrayEquals(new String[] {"301", "302"}, next(detail, GoodPoetryActivity.class).getStringArrayExtra("ids"));
		detail.comment_layout.performClick();
		assertEquals(301L, next(detail, CommentActivity.class).getLongExtra("id", 0));
	}
}
