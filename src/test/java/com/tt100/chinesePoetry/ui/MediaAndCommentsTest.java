/*
 * Covers the video-and-audio poem page, the listen page and the comment pages, using
 * ReadingTestBase helpers that start activities with string extras, await text, click and read
 * launches. Each page loads its article, its comment count and a four-slot spread block from the
 * server in the background, so text is awaited before media and navigation are checked.
 * Robolectric's ShadowMediaPlayer is configured before the listen page starts, so its player has a
 * known length and load time. The last test stops the server mid-load to show that the comment
 * list still appears when per-comment reply counts cannot be fetched.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.ui.custom.CustomVideoView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

/** The video/audio poem, the listen page and the comments. */
public class MediaAndCommentsTest extends ReadingTestBase {

	@Test
	public void videoPoemPlaysPausesAndShares() {
		// One comment is added to article 601 first, so the page's comment count reads 1.
		comment(601, "好");
		// Extras are given as name and value pairs. TYPE VIDEO makes the page load the article's
		// video file into the surface.
		VideoPoetryActivity video = start(VideoPoetryActivity.class, "id", "601", "TYPE", "VIDEO", "title", "视频讲诗");
		awaitText(video, R.id.alp_article_title_tv, "一首小诗里的月光与乡愁, 床前明月光。");
		CustomVideoView surface = (CustomVideoView) video.findViewById(R.id.alp_audio_surface);
		assertEquals("http://media.example/upload/video/2015/jingyesi.mp4", shadowOf(surface).getVideoURIString());
		awaitText(video, R.id.alp_comment_tv, "1");
		awaitText(video, R.id.alp_fourth_news_title_tv, "第三届网络诗歌大赛开始征稿");
		assertEquals("视频讲诗：静夜思", text(video, R.id.alp_first_news_title_tv));

		View play = video.findViewById(R.id.alp_play_img);
		// Play hides its own button, and pausing the view brings the button back, so the button
		// follows the player's state and not only the click.
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
		surface.pause();
		assertEquals(View.VISIBLE, play.getVisibility());
		click(video, R.id.alp_share_img);
		// The share text is the page's title followed by the article's web address.
		assertEquals("视频讲诗：静夜思 http://www.poetry-portal.example/jiangshi/601.shtml", shared(video));
		click(video, R.id.alp_first_news_img);
		assertEquals("VIDEO", started(video, VideoPoetryActivity.class).getStringExtra("TYPE"));

		// TYPE MUSIC loads article 602's audio file into the same view.
		VideoPoetryActivity audio = start(VideoPoetryActivity.class, "id", "602", "TYPE", "MUSIC");
		awaitText(audio, R.id.alp_article_title_tv, "国破山河在：听杜甫写离乱之痛。");
		assertEquals("http://media.example/upload/audio/2015/chunwang.mp3",
				shadowOf((CustomVideoView) audio.findViewById(R.id.alp_audio_surface)).getVideoURIString());

		// opened with a title but no id: nothing is loaded, so there is nothing to share or comment on
		VideoPoetryActivity untitled = start(VideoPoetryActivity.class, "title", "视频讲诗");
		click(untitled, R.id.alp_share_img);
		click(untitled, R.id.alp_comment_layout);
		assertNull(shadowOf(untitled).getNextStartedActivity());
	}

	@Test
	public void listenPageShowsTheArticlePlaysAndSeeks() {
		// the host's player plays any source as 125.6 s of sound, loads it in 3 s, and has one from its start
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125600, 3000));
		// The create listener runs for every MediaPlayer made during the test, so the page's
		// player gets a source the provider above can answer for.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("sound")));
		ListenPoetryActivity activity = start(ListenPoetryActivity.class, "id", "602", "title", "语音讲诗");
		awaitText(activity, R.id.alp_poetry_title, "语音讲诗：春望");
		assertEquals("语音讲诗：春望", text(activity, R.id.alp_article_title_tv));
		SurfaceView surface = (SurfaceView) activity.findViewById(R.id.alp_audio_surface);
		await(() -> surface.getBackground() instanceof BitmapDrawable
				&& ((BitmapDrawable) surface.getBackground()).getBitmap().getWidth() == 64);
		awaitText(activity, R.id.alp_fourth_news_title_tv, "第三届网络诗歌大赛开始征稿");

		long created = SystemClock.uptimeMillis();
		// Calling each registered callback announces the surface, which makes the page start
		// preparing the stream.
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		// the stream loads while the main thread goes on; play waits for it
		assertEquals(created, SystemClock.uptimeMillis());
		View play = activity.findViewById(R.id.alp_play_img);
		assertFalse(play.isEnabled());
		// Three seconds of looper time matches the 3000 ms load time given above, after which play
		// is enabled.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(play.isEnabled());
		play.performClick();
		assertEquals(View.GONE, play.getVisibility());
		// 125.6 s shows as 02:06, not 02:05.
		assertEquals("02:06", text(activity, R.id.alp_audio_remain_length));
		SeekBar seekBar = (SeekBar) activity.findViewById(R.id.alp_seekbar);
		// Progress 50 seeks halfway: half of 125.6 s is 62.8 s, shown as 01:03 in the other time
		// field.
		shadowOf(seekBar).getOnSeekBarChangeListener().onProgressChanged(seekBar, 50, true);
		awaitText(activity, R.id.alp_audio_total_length, "01:03");
		// A tap on the surface pauses playback and shows the play button again.
		surface.performClick();
		assertEquals(View.VISIBLE, play.getVisibility());

		click(activity, R.id.alp_comment_layout);
		// The comment row passes the article id on as a long extra.
		assertEquals(602, started(activity, CommentActivity.class).getLongExtra("id", 0));

		// a spread block of three items: the fourth slot has nothing to open; without an id there are no comments
		server.trimBlock("AppFourPopularize", 3);
		ListenPoetryActivity untitled = start(ListenPoetryActivity.class, "title", "语音讲诗");
		awaitText(untitled, R.id.alp_third_news_title_tv, "李白诗选");
		click(untitled, R.id.alp_fourth_news_img);
		// The empty fourth slot gives a toast instead of a launch.
		assertEquals("不存在该类文章", ShadowToast.getTextOfLatestToast());
		click(untitled, R.id.alp_comment_layout);
		assertNull(shadowOf(untitled).getNextStartedActivity());
	}

	@Test
	public void commentsShowRepliesAndArePostedOnlyWhenLoggedIn() throws Exception {
		Intent intent = new Intent(app(), CommentActivity.class).putExtra("id", 301L);
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.acmt_listview);
		await(() -> list.getAdapter() != null);
		// The article has two top-level comments. The one at position 1 has one reply, and the
		// other has none.
		assertEquals(2, list.getCount());
		View first = list.getAdapter().getView(1, null, list);
		assertEquals("reader01", text(first, R.id.cli_comment_name_tv));
		assertEquals("1", text(first, R.id.cli_comment_number_tv));
		assertEquals("0", text(list.getAdapter().getView(0, null, list), R.id.cli_comment_number_tv));
		// Clicking a comment opens this same screen for its replies, keyed by the comment's own id
		// 1 instead of the article id.
		list.performItemClick(first, 1, 1);
		Intent replies = started(activity, CommentActivity.class);
		assertEquals(1, replies.getLongExtra("id", 0));
		CommentActivity replyPage = Robolectric.buildActivity(CommentActivity.class, replies).setup().get();
		ListView replyList = (ListView) replyPage.findViewById(R.id.acmt_listview);
		await(() -> replyList.getAdapter() != null);
		assertEquals(1, replyList.getCount());
		assertEquals("poet0001", text(replyList.getAdapter().getView(0, null, replyList), R.id.cli_comment_name_tv));

		// Empty content is refused before the login check, and the login check comes before
		// anything is sent.
		click(activity, R.id.acmt_send_btn);
		assertEquals("评论内容不能为空", ShadowToast.getTextOfLatestToast());
		EditText input = (EditText) activity.findViewById(R.id.acmt_comment_et);
		input.setText("读来如见月光");
		click(activity, R.id.acmt_send_btn);
		assertEquals("未登录账户，请登录后评论！", ShadowToast.getTextOfLatestToast());

		login();
		// With a user set, blank content is refused only after an await. The input keeps its
		// spaces and no success alert appears.
		input.setText("   ");
		click(activity, R.id.acmt_send_btn);
		await(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("   ", input.getText().toString());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		input.setText("读来如见月光");
		click(activity, R.id.acmt_send_btn);
		await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("评论成功,正在等待审核通过!", shadowOf(dialog).getMessage().toString());
		// The list reloads with the new comment first, three rows in all, and the input is
		// emptied.
		await(() -> list.getCount() == 3);
		assertEquals("读来如见月光", text(list.getAdapter().getView(0, null, list), R.id.cli_comment_content_tv));
		assertTrue(text(activity, R.id.acmt_comment_et).isEmpty());
	}

	@Test
	public void commentsShowWhenTheirReplyCountsFail() throws Exception {
		// with the main looper clear, the first message due on it is the comments' reply; the
		// connection drops while it waits there, before the reply counts are asked for
		shadowOf(Looper.getMainLooper()).idle();
		Intent intent = new Intent(app(), CommentActivity.class).putExtra("id", 301L);
		CommentActivity activity = Robolectric.buildActivity(CommentActivity.class, intent).create().get();
		// The loop waits at most ten seconds, in 10 ms sleeps, for the background load to post its
		// result. Only then is the server stopped, so the later reply-count requests fail.
		for (int i = 0; i < 1000 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			Thread.sleep(10);
		}
		server.stop();
		ListView list = (ListView) activity.findViewById(R.id.acmt_listview);
		await(() -> list.getAdapter() != null);
		// Both comments still show even though their reply counts could not be loaded.
		assertEquals(2, list.getCount());
	}
}
