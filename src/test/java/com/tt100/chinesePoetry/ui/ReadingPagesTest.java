/*
 * Robolectric tests for the article screens: reading a classic poem, featured poems, a poet's
 * page, a web article and the classic-poet profile. Each test starts a screen with extras given as
 * key and value pairs, waits with awaitText or await for text that loads from the server, and then
 * checks the views. It also checks the intent a tap starts, or the text a share sends. The loaded
 * helper returns the HTML a web view was handed, and awaitServerPicture waits until an image holds
 * a picture fetched from the server.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import com.tt100.chinesePoetry.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** The article screens: a poem to read, featured poems, a poet's page, a web article, a classic poet. */
public class ReadingPagesTest extends ReadingTestBase {

	@Test
	public void readPageShowsThePoemItsCommentsAndSharesIt() {
		ReadClassicActivity activity = start(ReadClassicActivity.class, "id", "301", "title", "经典作品");
		// The comment count and the poem title both load from the server, so both are awaited
		// before the other fields are read.
		awaitText(activity, R.id.arc_comment_tv, "2");
		awaitText(activity, R.id.arc_title_tv, "静夜思");
		// The header keeps the title given in the extras, while arc_title_tv shows the poem's own
		// title.
		assertEquals("经典作品", text(activity, R.id.arc_title));
		assertEquals("作者:李白", text(activity, R.id.arc_author_tv));
		// The pattern accepts either day with any hour and minute, since the local time zone can
		// move the shown date.
		assertTrue(text(activity, R.id.arc_time_tv).matches("2015-05-0[78] \\d\\d:\\d\\d"));
		assertTrue(text(activity, R.id.arc_content_tv).contains("床前明月光"));
		awaitServerPicture((ImageView) activity.findViewById(R.id.arc_head_img));

		click(activity, R.id.arc_comment_layout);
		// The id given as a string must reach the comment screen as a long.
		assertEquals(301, started(activity, CommentActivity.class).getLongExtra("id", 0));
		click(activity, R.id.arc_share_img);
		// The shared text is the poem title, a space, and the poem's page address built from its
		// id.
		assertEquals("静夜思 http://www.poetry-portal.example/shige/gutishi/301.shtml", shared(activity));
	}

	@Test
	public void articlePagesWithoutAnIdKeepTheirTitleAndOpenNoComments() {
		// Without an id, or with an empty one, tapping the comment row must start no screen at
		// all.
		ReadClassicActivity read = start(ReadClassicActivity.class, "title", "经典作品");
		assertEquals("经典作品", text(read, R.id.arc_title));
		click(read, R.id.arc_comment_layout);
		assertNull(shadowOf(read).getNextStartedActivity());
		PoetDetailActivity poet = start(PoetDetailActivity.class, "title", "流行诗人", "id", "");
		click(poet, R.id.pd_comment_layout);
		assertNull(shadowOf(poet).getNextStartedActivity());
		WebActivity web = start(WebActivity.class, "title", "诗词资讯", "id", "");
		click(web, R.id.aw_comment_layout);
		assertNull(shadowOf(web).getNextStartedActivity());
	}

	@Test
	public void featuredPoemsShowTheFirstInFullAndTheOthersBelow() {
		Intent intent = new Intent(app(), GoodPoetryActivity.class).putExtra("ids", new String[] {"301", "303"});
		// setup takes the activity through create, start and resume, so its loads begin before the
		// first assertion.
		GoodPoetryActivity activity = Robolectric.buildActivity(GoodPoetryActivity.class, intent).setup().get();
		ViewGroup others = (ViewGroup) activity.findViewById(R.id.agp_spreadLayout);
		// The first id is shown in full and each further id becomes one row in the spread layout.
		// The wait ends when that one row exists and the full poem's description has loaded.
		await(() -> others.getChildCount() == 1 && text(activity, R.id.agp_description_tv).contains("诗仙"));
		assertEquals("静夜思", text(activity, R.id.agp_title_tv));
		assertEquals("作者: 李白", text(activity, R.id.agp_author_tv));
		assertTrue(text(activity, R.id.agp_content_tv).contains("床前明月光"));
		assertEquals("春望", text(others.getChildAt(0), R.id.psi_nameView));
		assertEquals("杜甫", text(others.getChildAt(0), R.id.psi_authorView));
		// The four spread titles arrive together; awaiting the fourth makes the first three
		// readable.
		awaitText(activity, R.id.agp_fourth_news_title_tv, "第三届网络诗歌大赛开始征稿");
		assertEquals("视频讲诗：静夜思", text(activity, R.id.agp_first_news_title_tv));
		assertEquals("语音讲诗：春望", text(activity, R.id.agp_second_news_title_tv));
		assertEquals("李白诗选", text(activity, R.id.agp_third_news_title_tv));
		awaitText(activity, R.id.agp_comment_number_tv, "2");

		// Tapping a row in the lower list opens the read screen for that poem's id.
		others.getChildAt(0).performClick();
		assertEquals("303", started(activity, ReadClassicActivity.class).getStringExtra("id"));
		click(activity, R.id.agp_share_img);
		assertEquals("静夜思 http://www.poetry-portal.example/shige/gutishi/301.shtml", shared(activity));
	}

	@Test
	public void featuredPoemsRefuseASpreadSlotWithoutItem() {
		// The AppFourPopularize block is trimmed with 2, after which the third spread slot has a
		// title slot but no item behind it.
		server.trimBlock("AppFourPopularize", 2);
		Intent intent = new Intent(app(), GoodPoetryActivity.class).putExtra("ids", new String[] {"301"});
		GoodPoetryActivity activity = Robolectric.buildActivity(GoodPoetryActivity.class, intent).setup().get();
		awaitText(activity, R.id.agp_second_news_title_tv, "语音讲诗：春望");
		click(activity, R.id.agp_third_news_img);
		// Tapping a slot with no item must only show a toast and start nothing.
		assertEquals("不存在该类文章", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void poetPageShowsTheCaptionedPictureAndTheArticle() {
		// One comment is posted first so that a count of 1 can be awaited.
		comment(201, "好");
		PoetDetailActivity activity = start(PoetDetailActivity.class, "id", "201", "title", "流行诗人");
		awaitText(activity, R.id.pd_comment_tv, "1");
		String page = loaded(activity, R.id.pd_webview);
		// The page HTML must carry the picture's caption, and the picture's src must be an
		// absolute address on the server.
		assertTrue(page.contains("李白像") && page.contains("src=\"http://www.poetry-portal.example/upload/poet1.png\""));
		assertTrue(page.contains("诗风豪放飘逸"));
		assertEquals("流行诗人", text(activity, R.id.pd_title_tv));
		click(activity, R.id.pd_comment_layout);
		assertEquals(201, started(activity, CommentActivity.class).getLongExtra("id", 0));
	}

	@Test
	public void webArticleLoadsALinkOrAnArticleWithItsComments() {
		String link = "http://www.poetry-portal.example/page/about.shtml";
		// With a url extra, the web view loads that address directly and the comment row stays
		// hidden.
		WebActivity linked = start(WebActivity.class, "url", link);
		assertEquals(link, shadowOf((WebView) linked.findViewById(R.id.aw_webview)).getLastLoadedUrl());
		assertEquals(View.GONE, linked.findViewById(R.id.aw_comment_layout).getVisibility());

		comment(501, "好");
		// With an id extra, the article is fetched and handed to the web view as data, and the
		// comment row is shown.
		WebActivity news = start(WebActivity.class, "id", "501", "title", "诗词资讯", "type", "poet");
		awaitText(news, R.id.aw_comment_tv, "1");
		String page = loaded(news, R.id.aw_webview);
		assertTrue(page.contains("大赛海报") && page.contains("征稿启事"));
		assertEquals(View.VISIBLE, news.findViewById(R.id.aw_comment_layout).getVisibility());
		click(news, R.id.aw_comment_layout);
		assertEquals(501, started(news, CommentActivity.class).getLongExtra("id", 0));
	}

	@Test
	public void classicPoetPageShowsTheProfileAndOpensComments() {
		ClassicPeopleActivity activity = start(ClassicPeopleActivity.class);
		assertTrue(text(activity, R.id.acp_description_tv).contains("闻家驷"));
		assertTrue(text(activity, R.id.acp_people_content_tv).contains("死水"));
		assertTrue(((ImageView) activity.findViewById(R.id.acp_head_img)).getDrawable() instanceof BitmapDrawable);
		assertTrue(((ImageView) activity.findViewById(R.id.acp_fourth_news_img)).getDrawable() instanceof BitmapDrawable);
		View picture = activity.findViewById(R.id.acp_people_pic);
		// The picture's height is 200/300 of the display width, using integer division; for
		// example, a width of 320 gives 64000 / 300 = 213.
		assertEquals(200 * activity.getWindowManager().getDefaultDisplay().getWidth() / 300, picture.getLayoutParams().height);

		click(activity, R.id.acp_comment_layout);
		started(activity, CommentActivity.class);
		// The back image must finish the activity.
		click(activity, R.id.acp_back_img);
		assertTrue(activity.isFinishing());
	}

	/** The page the web view was given, once it has been. */
	private static String loaded(Activity activity, int id) {
		WebView view = (WebView) activity.findViewById(id);
		// The wait ends once loadDataWithBaseURL has been called on the view, since the page
		// arrives after the fetch.
		await(() -> shadowOf(view).getLastLoadDataWithBaseURL() != null);
		return shadowOf(view).getLastLoadDataWithBaseURL().data;
	}

	/** Waits until the image shows a picture from the server (64 pixels wide) instead of its default. */
	static void awaitServerPicture(final ImageView view) {
		await(() -> view.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64);
	}
}
