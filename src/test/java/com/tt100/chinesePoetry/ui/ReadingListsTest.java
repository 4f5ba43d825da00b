/*
 * Robolectric tests for the three paged lists (poets, poems and poet societies), each shown in a
 * PullToRefreshListView. The pull helper fakes a finger gesture. Pulling up at the end loads the
 * next page, and pulling down at the top reloads the first page. The search helper types into the
 * search box and presses Enter. The wrapped ListView holds a pull header at position 0 and a
 * footer at the last position, so row counts subtract two and item positions start at 1. The row
 * helpers build fresh rows through the adapter and drain the main looper, so any work posted while
 * binding has run before a view is read.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Poetry;
import com.tt100.chinesePoetry.bean.Society;
import com.tt100.chinesePoetry.ui.custom.refreshListview.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowInstrumentation;

/** The poet, poem and society lists: first page, pulls for the next page and a reload, search. */
public class ReadingListsTest extends ReadingTestBase {

	/** A finger works these screens. */
	@Before
	public void touchMode() {
		// Runs before each test so the screens are in touch mode, as they would be when the
		// gestures below come from a real finger.
		ShadowInstrumentation.getInstrumentation().setInTouchMode(true);
	}

	@Test
	public void poetListPagesSearchesAndOpensAPoetsWorks() {
		// Five more poets make the list longer than one page of ten, so the first page shows 10
		// and the pull brings it to 11.
		publish(15111, "新诗人一", "新诗人二", "新诗人三", "新诗人四", "新诗人五");
		PoetActivity activity = start(PoetActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.ap_listview);
		// Waits for the works numbers as well as the rows, because each number is filled in after
		// its row appears.
		awaitWorksNumbers(list, 10);
		assertEquals("作品数:3", rowText(list, "云岫", R.id.pli_aliases_tv));

		pull(list, true);
		awaitWorksNumbers(list, 11);
		assertEquals("作品数:2", rowText(list, "李白", R.id.pli_aliases_tv));
		// Tapping a poet's picture opens the poem list with that poet's poem ids, in the order 302
		// then 301, and the poet's name.
		row(list, "李白").findViewById(R.id.pli_head_img).performClick();
		Intent works = started(activity, MyPoetryActivity.class);
		assertArrayEquals(new long[] {302, 301}, works.getLongArrayExtra("IDS"));
		assertEquals("李白", works.getStringExtra("name"));

		// A pull down at the top reloads only the first page, so the list falls back from 11 rows
		// to 10.
		pull(list, false);
		awaitRows(list, 10);

		// 李白 is on the second page, so this screen has no works number of his before the search brings it.
		activity = start(PoetActivity.class);
		list = (PullToRefreshListView) activity.findViewById(R.id.ap_listview);
		awaitWorksNumbers(list, 10);
		// The search has to fetch the works number for a poet who was not on the page.
		search(activity, R.id.ap_search_et, "李白");
		awaitWorksNumbers(list, 1);
		assertEquals("李白", text(row(list, 1), R.id.pli_name_tv));
		// Enter sends both a key-down and a key-up, and together they must cause exactly one
		// search request, not one per event.
		assertEquals("one Enter, one search", 1, server.requests("/zcms/search/result"));
		// An empty search brings back the full first page.
		search(activity, R.id.ap_search_et, "");
		awaitRows(list, 10);
	}

	@Test
	public void poemListPagesSearchesAndOpensAPoem() {
		PoetryActivity activity = start(PoetryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.apo_listview);
		awaitRows(list, 10);
		pull(list, true);
		// The first page holds ten poems, and one pull adds the remaining two, giving twelve.
		awaitRows(list, 12);
		View poem = row(list, "静夜思");
		assertEquals("作者:李白", text(poem, R.id.pli_author_tv));

		// A pull past the last page brings nothing; the search after it still starts a new list.
		pull(list, true);
		search(activity, R.id.apo_search_et, "静夜思");
		awaitRows(list, 1);
		assertEquals("作者:李白", text(row(list, 1), R.id.pli_author_tv));
		// Position 1 and id 1 are used because position 0 is the pull header.
		list.getRefreshableView().performItemClick(row(list, 1), 1, 1);
		Intent read = started(activity, ReadClassicActivity.class);
		assertEquals("301", read.getStringExtra("id"));
		assertEquals("静夜思", read.getStringExtra("title"));
	}

	@Test
	public void societyListShowsPlacesPagesAndSearches() {
		// Nine more societies give 11 in all: a first page of ten, and one more after the pull.
		publish(15113, "诗社一", "诗社二", "诗社三", "诗社四", "诗社五", "诗社六", "诗社七", "诗社八", "诗社九");
		SocietyActivity activity = start(SocietyActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.as_listview);
		awaitRows(list, 10);
		assertEquals("所在地:浙江杭州市", rowText(list, "西湖诗社", R.id.sli_owner_tv));
		pull(list, true);
		awaitRows(list, 11);
		assertEquals("所在地:北京北京市", rowText(list, "北京青年诗社", R.id.sli_owner_tv));

		// A pull past the last page brings nothing; the search after it still starts a new list.
		pull(list, true);
		search(activity, R.id.as_search_et, "西湖");
		awaitRows(list, 1);
		assertEquals("所在地:浙江杭州市", rowText(list, "西湖诗社", R.id.sli_owner_tv));
		assertEquals("one Enter, one search", 1, server.requests("/zcms/search/result"));
	}

	@Test
	public void aPullFromTheEndLoadsAListWhoseFirstLoadFailed() {
		// Each count is the first page of that screen when nothing extra is published: six poets,
		// a full page of ten poems and two societies.
		pullAfterAFailedStart(PoetActivity.class, R.id.ap_listview, 6);
		pullAfterAFailedStart(PoetryActivity.class, R.id.apo_listview, 10);
		pullAfterAFailedStart(SocietyActivity.class, R.id.as_listview, 2);
	}

	/** The screen starts while the server is down; once it is back, a pull from the end brings the first page. */
	private void pullAfterAFailedStart(Class<? extends Activity> type, int listId, int rows) {
		// With the server stopped, the screen's first load fails.
		server.stop();
		Activity activity = start(type);
		// The view rl_rdRootView disappearing shows that the failed load has finished, so
		// restarting the server cannot race the first request.
		await(() -> activity.findViewById(R.id.rl_rdRootView).getVisibility() == View.GONE);
		startServer();
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(listId);
		// The list is still empty at this point, so the pull from the end has to load the first
		// page rather than a second one.
		pull(list, true);
		awaitRows(list, rows);
	}

	@Test
	public void poemRowScrolledBackStartsCollapsedAndAShortPoemHasNoToggle() {
		publish(15130, "短诗");
		PoetryActivity activity = start(PoetryActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.apo_listview);
		awaitRows(list, 10);
		ListView view = list.getRefreshableView();
		// The search starts at 1 to skip the pull header, and walks forward until it finds the
		// published 短诗.
		int shortPoem = 1;
		while (!"短诗".equals(((Poetry) view.getItemAtPosition(shortPoem)).getTitle())) {
			shortPoem++;
		}
		// Every other poem runs over three lines.
		toggleScrollBackAndRebind(view, shortPoem == 1 ? 2 : 1, shortPoem, R.id.pli_description_tv,
				R.id.pli_show_all_content_tv);
	}

	@Test
	public void societyRowScrolledBackStartsCollapsedAndAShortOneHasNoToggle() {
		// Eight more societies fill exactly one page of ten rows.
		publish(15113, "诗社一", "诗社二", "诗社三", "诗社四", "诗社五", "诗社六", "诗社七", "诗社八");
		SocietyActivity activity = start(SocietyActivity.class);
		PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.as_listview);
		awaitRows(list, 10);
		ListView view = list.getRefreshableView();
		((Society) view.getItemAtPosition(1)).setSocietyDescription("以诗会友\n每月一次诗会\n常在湖畔雅集\n欢迎新老诗友");
		// Scrolling to the end first takes the row at position 1 off screen, so it is bound again
		// with the new four-line description when scrolled back.
		shown(view, view.getCount() - 1);
		toggleScrollBackAndRebind(view, 1, 2, R.id.sli_description_tv, R.id.sli_show_all_content_tv);
	}

	/**
	 * Expands the long text of the row at that position, scrolls the row out of the list and back, and taps its
	 * link once: the row comes back collapsed, and the one tap expands it again. Then the same row is bound to
	 * the item with a short text, whose text takes no tap (a tap goes to the list item).
	 */
	private static void toggleScrollBackAndRebind(ListView view, int position, int shortPosition, int textId,
			int linkId) {
		View row = shown(view, position);
		TextView text = (TextView) row.findViewById(textId);
		row.findViewById(linkId).performClick();
		// The link's handler may post work, so the looper is drained before maxLines is read; 100
		// means expanded.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, text.getMaxLines());
		shown(view, view.getCount() - 1);
		// The row is looked up again after scrolling back, since the view showing that position
		// may be a different recycled one; 3 means collapsed.
		row = shown(view, position);
		text = (TextView) row.findViewById(textId);
		assertEquals(3, text.getMaxLines());
		row.findViewById(linkId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, text.getMaxLines());

		// The same row view is rebound to the short item, as a recycled row would be.
		view.getAdapter().getView(shortPosition, row, view);
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(text.isClickable());
	}

	/** Scrolls the list to the item at that position and gives the row that shows it. */
	private static View shown(ListView view, int position) {
		view.setSelection(position);
		shadowOf(Looper.getMainLooper()).idle();
		// ListView children are only the visible rows, so the child index is the position minus
		// the first visible position; for example, position 12 with first visible 9 is child 3.
		return view.getChildAt(position - view.getFirstVisiblePosition());
	}

	/** Waits until the list holds that many items (besides the pull header and footer). */
	private static void awaitRows(final PullToRefreshListView list, final int count) {
		// The adapter is null before the first load, and the two extra items are the pull header
		// and footer; for example, a count of 12 means 10 items.
		await(() -> list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getCount() - 2 == count);
	}

	/** Waits until the list holds that many poets, each showing its works number. */
	private static void awaitWorksNumbers(final PullToRefreshListView list, final int count) {
		awaitRows(list, count);
		await(() -> {
			// Positions 1 through count are the items themselves, with the header at 0 skipped.
			for (int i = 1; i <= count; i++) {
				if (row(list, i).findViewById(R.id.pli_aliases_tv).getVisibility() != View.VISIBLE) {
					return false;
				}
			}
			return true;
		});
	}

	/** The row the list's adapter makes for the item at that position (the pull header is position 0). */
	private static View row(PullToRefreshListView list, int position) {
		ListView view = list.getRefreshableView();
		// A null convertView makes the adapter build a new row, so the on-screen rows are left
		// alone.
		View row = view.getAdapter().getView(position, null, view);
		shadowOf(Looper.getMainLooper()).idle();
		return row;
	}

	private static View row(PullToRefreshListView list, String name) {
		// This walks from 1 to the item before the footer. Poet and poem rows carry pli_name_tv
		// and society rows carry sli_name_tv, so the name id is chosen by which one the row has.
		for (int i = 1; i < list.getRefreshableView().getCount() - 1; i++) {
			View row = row(list, i);
			if (name.equals(text(row, row.findViewById(R.id.pli_name_tv) != null ? R.id.pli_name_tv : R.id.sli_name_tv))) {
				return row;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static String rowText(PullToRefreshListView list, String name, int id) {
		return text(row(list, name), id);
	}

	/** Enter (pressed and let go) in the search box with that text. */
	private static void search(Activity activity, int id, String query) {
		EditText box = (EditText) activity.findViewById(id);
		box.setText(query);
		box.requestFocus();
		// Focus is set both on the box and as the activity's current focus before the key events,
		// so the Enter arrives as it does when the box is focused.
		shadowOf(activity).setCurrentFocus(box);
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		box.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
	}

	/** A finger pulls the list up at its end, or down at its top, far enough to refresh. */
	private static void pull(PullToRefreshListView list, boolean up) {
		ListView view = list.getRefreshableView();
		// The list is first scrolled to its last item for an upward pull or its first item for a
		// downward one, so the gesture starts at that edge.
		view.setSelection(up ? view.getCount() - 1 : 0);
		shadowOf(Looper.getMainLooper()).idle();
		// An upward pull starts at y 400 and moves 60 pixels per step for four steps, ending at
		// 160 (400 - 240). A downward pull goes from 20 to 260.
		float from = up ? 400 : 20;
		int direction = up ? -1 : 1;
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 100, from, 0));
		for (int step = 1; step <= 4; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(time, time + step * 10, MotionEvent.ACTION_MOVE, 100, from + direction * step * 60, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 100, from + direction * 240, 0));
	}
}
