/*
 * Runs ProcessActivity, the main screen that holds every tab as a fragment and shows one at a
 * time, and checks what the user sees and where each control leads. The home and discovery tabs
 * load their content from the ServerTestBase server in the background, so their results are
 * awaited. Tab switches and dialogs are posted to the main looper, so the helpers drain it after
 * each touch or click. A user is put straight onto the application instead of logging in through
 * the login screen, which lets the write tab and personal centre open instead of the login screen.
 * Writing a poem is checked end to end by reading the author's list back through PoetryDataImpl.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.tt100.chinesePoetry.MyApplication;
import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.ServerTestBase;
import com.tt100.chinesePoetry.bean.ArticleInfoS;
import com.tt100.chinesePoetry.bean.IndexMainIcon;
import com.tt100.chinesePoetry.bean.UserInfoS;
import com.tt100.chinesePoetry.data.impl.PoetryDataImpl;
import com.tt100.chinesePoetry.net.constant.ServerConstant;
import com.tt100.chinesePoetry.util.CommonUtil;
import com.tt100.chinesePoetry.util.Constant;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen: its tabs, the home blocks, discovery, community, topics and groups, writing a poem. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTestBase {

	private static ProcessActivity start(Intent intent) {
		// A null intent leaves the screen on its default home tab; an intentType extra picks
		// another tab.
		return Robolectric.buildActivity(ProcessActivity.class, intent).setup().get();
	}

	/** A finger down and up on the view (the tab items react to the touch, not to performClick). */
	private static void tap(View view) {
		// Both events share a down time and the up comes 50 ms after it, so the pair reads as a
		// short tap at point (1, 1).
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		// The tab switch is posted rather than done inside the touch, so the looper is drained
		// before the caller checks which fragment is shown.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean shown(ProcessActivity activity, int fragmentId) {
		// The tab fragments keep their ids and are hidden or shown, not removed, so visibility is
		// read from isHidden.
		Fragment fragment = activity.getSupportFragmentManager().findFragmentById(fragmentId);
		return !fragment.isHidden();
	}

	private static String started(Activity activity) {
		// The intent is removed from Robolectric's queue, so consecutive calls each see the next
		// launch.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the user on the application directly, so no login request is made. userId is the id the
	 * server sees: 2 is the existing account, and 999 gets the refusal in the refused-poem test.
	 */
	private static void logIn(int userId) {
		UserInfoS user = new UserInfoS();
		user.setUserID(userId);
		user.setUserName("poet0001");
		((MyApplication) org.robolectric.RuntimeEnvironment.getApplication()).setUserInfo(user);
	}

	@Test
	public void homeShowsTheBlocksAndOpensWhatTheyName() {
		ProcessActivity activity = start(null);
		final LinearLayout favourites = (LinearLayout) activity.findViewById(R.id.fi_favouriteLayout);
		// The favourites list is filled once the home blocks arrive, so three rows mark that the
		// load has finished.
		await(() -> favourites.getChildCount() == 3);
		assertEquals("猜你喜欢", text(activity, R.id.fi_article_group_titel));
		assertEquals(4, ((LinearLayout) activity.findViewById(R.id.fi_mainIconLayout)).getChildCount());
		assertEquals(2, ((LinearLayout) activity.findViewById(R.id.fi_middlePicLayout)).getChildCount());
		assertEquals("如梦令", ((TextView) favourites.getChildAt(0).findViewById(R.id.mfi_titleView)).getText().toString());

		ViewPager carousel = (ViewPager) activity.findViewById(R.id.fi_viewPager);
		LinearLayout dots = (LinearLayout) activity.findViewById(R.id.fi_viewpager_select_icon_layout);
		// The carousel holds three pictures. Paging to the second one changes the description and
		// moves the highlighted dot from the first to the second.
		assertEquals(3, carousel.getAdapter().getCount());
		assertEquals("第三届网络诗歌大赛开始征稿", text(activity, R.id.fi_pic_description_tv));
		carousel.setCurrentItem(1);
		assertEquals("关于我们", text(activity, R.id.fi_pic_description_tv));
		assertEquals(R.drawable.dot_pre, shadowOf(((ImageView) dots.getChildAt(1)).getDrawable()).getCreatedFromResId());
		assertEquals(R.drawable.dot_nor, shadowOf(((ImageView) dots.getChildAt(0)).getDrawable()).getCreatedFromResId());

		((LinearLayout) activity.findViewById(R.id.fi_mainIconLayout)).getChildAt(1).performClick();
		Intent poet = shadowOf(activity).getNextStartedActivity();
		assertEquals(PoetDetailActivity.class.getName(), poet.getComponent().getClassName());
		assertEquals("201", poet.getStringExtra("id"));
		((LinearLayout) activity.findViewById(R.id.fi_middlePicLayout)).getChildAt(0).performClick();
		assertEquals(VideoPoetryActivity.class.getName(), started(activity));
		favourites.getChildAt(0).performClick();
		assertEquals(ReadClassicActivity.class.getName(), started(activity));

		// These four rows open fixed screens and need no loaded data.
		activity.findViewById(R.id.fi_poet_layout).performClick();
		assertEquals(PoetActivity.class.getName(), started(activity));
		activity.findViewById(R.id.fi_poetry_layout).performClick();
		assertEquals(PoetryActivity.class.getName(), started(activity));
		activity.findViewById(R.id.fi_poets_society_layout).performClick();
		assertEquals(SocietyActivity.class.getName(), started(activity));
		// The personal centre icon opens the login screen until a user is set, and the personal
		// centre after that.
		activity.findViewById(R.id.fi_personal_center_img).performClick();
		assertEquals(LoginActivity.class.getName(), started(activity));
		logIn(2);
		activity.findViewById(R.id.fi_personal_center_img).performClick();
		assertEquals(PersonalCenterActivity.class.getName(), started(activity));
	}

	@Test
	public void tabsSwitchIntentTypesChooseTheTabAndBackAsksToExit() {
		ProcessActivity activity = start(null);
		assertTrue(shown(activity, R.id.process_mIndexFragment));
		// The write tab without a user only launches the login screen, and home stays on top.
		tap(activity.findViewById(R.id.process_writeBtn));
		assertEquals(LoginActivity.class.getName(), started(activity));
		assertTrue(shown(activity, R.id.process_mIndexFragment));
		tap(activity.findViewById(R.id.process_communityBtn));
		assertTrue(shown(activity, R.id.process_mCommunityFragment));
		assertFalse(shown(activity, R.id.process_mIndexFragment));
		tap(activity.findViewById(R.id.process_discoveryBtn));
		assertTrue(shown(activity, R.id.process_mDiscoveryFragment));
		assertFalse(shown(activity, R.id.process_mCommunityFragment));
		logIn(2);
		tap(activity.findViewById(R.id.process_writeBtn));
		assertTrue(shown(activity, R.id.process_mWriteFragment));
		tap(activity.findViewById(R.id.process_indexBtn));
		assertTrue(shown(activity, R.id.process_mIndexFragment));

		// intentType 0, 1, 3 and 7 select home, write, discovery and community. A user is still
		// set from above, so intentType 1 really opens the write tab.
		int[][] tabs = { { 0, R.id.process_mIndexFragment }, { 1, R.id.process_mWriteFragment },
				{ 3, R.id.process_mDiscoveryFragment }, { 7, R.id.process_mCommunityFragment } };
		for (int[] tab : tabs) {
			ProcessActivity opened = start(new Intent().putExtra("intentType", tab[0]));
			assertTrue("intentType " + tab[0], shown(opened, tab[1]));
		}

		// Back on the main screen is consumed, returning true, and asks for confirmation instead
		// of closing.
		assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals("您确认要退出诗歌网?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void discoveryShowsTheIconsAndOpensByType() {
		ProcessActivity activity = start(null);
		tap(activity.findViewById(R.id.process_discoveryBtn));
		final GridView grid = (GridView) activity.findViewById(R.id.discovery_gridView);
		// The grid gets its adapter only when the icons arrive.
		await(() -> grid.getAdapter() != null);
		assertEquals(8, grid.getAdapter().getCount());
		assertEquals("诗词名家", ((IndexMainIcon) grid.getAdapter().getItem(0)).getTitle());
		// Item 0 is a poet and opens its detail page. Item 7 leads to the page for items that
		// cannot be shown.
		grid.performItemClick(null, 0, 0);
		assertEquals(PoetDetailActivity.class.getName(), started(activity));
		grid.performItemClick(null, 7, 7);
		assertEquals(WrongActivity.class.getName(), started(activity));
	}

	@Test
	public void communityPageLoadsInItsWebView() {
		ProcessActivity activity = start(null);
		tap(activity.findViewById(R.id.process_communityBtn));
		WebView page = (WebView) activity.findViewById(R.id.fc_webview);
		// The community tab loads a fixed address from ServerConstant into its WebView.
		assertEquals(ServerConstant.COMMUNITY, shadowOf(page).getLastLoadedUrl());
	}

	@Test
	public void topicAndGroupListsOpenTheirDetailAndComeBack() {
		ProcessActivity activity = start(null);
		View tabBar = activity.findViewById(R.id.process_tabBarLayout);
		View back = activity.findViewById(R.id.process_back_img);
		// The topic page has no tab button, so it is switched to directly, and the title bar with
		// the topic and group icons appears for it.
		activity.switchFragment(ProcessActivity.FragmentRelation.TOPIC);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.process_title_layout).getVisibility());
		click(activity.findViewById(R.id.process_group_img));
		assertTrue(shown(activity, R.id.process_mGroupFragment));
		assertFalse(shown(activity, R.id.process_mTopicFragment));
		click(activity.findViewById(R.id.process_topic_img));
		assertTrue(shown(activity, R.id.process_mTopicFragment));

		int[][] pages = { { R.id.ft_listview, R.id.process_mTopicFragment, R.id.process_mTopicDetailFragment },
				{ R.id.gvi_listview, R.id.process_mGroupFragment, R.id.process_mGroupDetailFragment } };
		for (int[] page : pages) {
			// The group list is reached only through its title icon, so that icon is pressed
			// before the group's first row is clicked.
			if (page[1] == R.id.process_mGroupFragment) {
				click(activity.findViewById(R.id.process_group_img));
			}
			((ListView) activity.findViewById(page[0])).performItemClick(null, 0, 0);
			// A second of main-looper time lets any delayed step of the switch to the detail page
			// run before it is checked.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(shown(activity, page[2]));
			// A detail page hides the tab bar and shows the back icon. Back returns to the list it
			// came from and restores both.
			assertEquals(View.GONE, tabBar.getVisibility());
			assertEquals(View.VISIBLE, back.getVisibility());
			click(back);
			assertTrue(shown(activity, page[1]));
			assertEquals(View.VISIBLE, tabBar.getVisibility());
			assertEquals(View.GONE, back.getVisibility());
		}
	}

	@Test
	public void writtenPoemIsStoredAndTheFormCleared() {
		logIn(2);
		// intentType 1 opens the write tab at once for the user just set.
		ProcessActivity activity = start(new Intent().putExtra("intentType", 1));
		EditText title = (EditText) activity.findViewById(R.id.fw_title_et);
		EditText content = (EditText) activity.findViewById(R.id.fw_poet_et);
		View submit = activity.findViewById(R.id.fw_sure_btn);
		// The title is checked before the content, each with its own toast, and nothing is sent
		// while either is empty.
		submit.performClick();
		assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
		title.setText("新写的诗");
		submit.performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());

		// The type row opens a dialog with an old-style and a modern choice. Reopening it marks
		// the current choice. The test ends on the old style, which the stored poem's catalog id
		// 15131 reflects.
		activity.findViewById(R.id.fw_poetyr_type_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.old_layout).performClick();
		assertEquals("旧体诗", text(activity, R.id.fw_poetry_type_tv));
		activity.findViewById(R.id.fw_poetyr_type_layout).performClick();
		Dialog types = ShadowDialog.getLatestDialog();
		assertEquals(View.VISIBLE, types.findViewById(R.id.old_selected_img).getVisibility());
		types.findViewById(R.id.new_layout).performClick();
		assertEquals("现代诗", text(activity, R.id.fw_poetry_type_tv));
		activity.findViewById(R.id.fw_poetyr_type_layout).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.old_layout).performClick();

		content.setText("千山鸟飞绝");
		submit.performClick();
		// Success is reported in an alert once the server answers, and both fields are cleared by
		// then.
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("发表成功,正在等待审核通过!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertEquals("", title.getText().toString());
		assertEquals("", content.getText().toString());

		Reply<ArticleInfoS> mine = new Reply<ArticleInfoS>();
		// The poem is looked up on page 0 of the list for account 2's pen name. The loop keeps
		// scanning after a match, and |= keeps the first true.
		new PoetryDataImpl(activity).getMyPoetryList("云岫", 0, mine);
		boolean stored = false;
		for (ArticleInfoS poem : mine.get().list) {
			stored |= "新写的诗".equals(poem.getTitle()) && poem.getCatalogID() == 15131;
		}
		assertTrue(stored);
	}

	@Test
	public void refusedPoemShowsTheServersMessageAndCancelClearsTheForm() {
		// User id 999 makes the server refuse the poem. The alert starts with the failure prefix
		// followed by the server's reason, and the form is kept so the user can retry.
		logIn(999);
		ProcessActivity activity = start(new Intent().putExtra("intentType", 1));
		EditText title = (EditText) activity.findViewById(R.id.fw_title_et);
		title.setText("题目");
		((EditText) activity.findViewById(R.id.fw_poet_et)).setText("内容");
		activity.findViewById(R.id.fw_sure_btn).performClick();
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog refused = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(refused).getMessage().toString().startsWith("发表失败，失败原因:"));
		assertEquals("题目", title.getText().toString());
		// Cancel clears the form and confirms with a toast.
		activity.findViewById(R.id.fw_cancle).performClick();
		assertEquals("", title.getText().toString());
		assertEquals("诗歌编辑已取消!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void wrongAndLinkPagesOpenAndGoBack() {
		IndexMainIcon link = new IndexMainIcon();
		// For a link item, the first article id is the address the page loads.
		link.setArticleIds(new String[] { "http://www.poetry-portal.example/page/about.shtml" });
		LinkActivity linkPage = Robolectric.buildActivity(LinkActivity.class,
				new Intent().putExtra(CommonUtil.DETAIL_DATA, link)).setup().get();
		assertEquals("http://www.poetry-portal.example/page/about.shtml",
				shadowOf((WebView) linkPage.findViewById(R.id.link_webview)).getLastLoadedUrl());
		// The back icon only finishes the page.
		linkPage.findViewById(R.id.link_backImg).performClick();
		assertTrue(linkPage.isFinishing());

		// A link item with no ids has nothing to open, so jumpDetailActivity falls back to the
		// page for items that cannot be shown.
		link.setItemType(Constant.LINK);
		link.setArticleIds(null);
		CommonUtil.jumpDetailActivity(linkPage, link);
		assertEquals(WrongActivity.class.getName(), started(linkPage));

		WrongActivity wrong = Robolectric.buildActivity(WrongActivity.class).setup().get();
		wrong.findViewById(R.id.aw_back_btn).performClick();
		assertTrue(wrong.isFinishing());
	}
}
