/*
 * Builds a CommentAdapter over two comments inside a bare Robolectric activity and checks the row
 * it inflates for the first. Name, time and both counts are bound as text, and content longer than
 * the cut-off is shortened, with a tap that expands and collapses it. The same row is then passed
 * back as convertView for a short comment, to check that rebinding resets the content's click
 * behaviour.
 */
package com.tt100.chinesePoetry.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tt100.chinesePoetry.R;
import com.tt100.chinesePoetry.bean.Comment;
import com.tt100.chinesePoetry.ui.adapter.CommentAdapter;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A framework adapter row: its holder's views found by the adapter's id pattern and bound. */
@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

	@Test
	public void bindsARowAndTogglesALongComment() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Comment comment = new Comment();
		comment.setName("读者");
		comment.setTime("2015-06-01 10:00");
		comment.setCommentNumber(2);
		comment.setLikeNumber(5);
		StringBuilder content = new StringBuilder();
		// Fifty digits cycling 0 to 9, so the shortened text is exactly the first forty followed
		// by "...全文".
		for (int i = 0; i < 50; i++) {
			content.append(i % 10);
		}
		comment.setContent(content.toString());
		Comment shortComment = new Comment();
		shortComment.setContent("好诗");
		List<Comment> comments = new ArrayList<Comment>();
		comments.add(comment);
		comments.add(shortComment);

		CommentAdapter adapter = new CommentAdapter(activity, comments);
		// A null convertView makes the adapter inflate a new row; the FrameLayout only serves as
		// the parent for layout parameters.
		View row = adapter.getView(0, null, new FrameLayout(activity));

		assertEquals("读者", text(row, R.id.cli_comment_name_tv));
		assertEquals("2015-06-01 10:00", text(row, R.id.cli_comment_time_tv));
		assertEquals("2", text(row, R.id.cli_comment_number_tv));
		assertEquals("5", text(row, R.id.cli_comment_like_tv));
		TextView contentView = (TextView) row.findViewById(R.id.cli_comment_content_tv);
		assertEquals(content.substring(0, 40) + "...全文", contentView.getText().toString());
		// Taps alternate between the full text and the shortened one.
		contentView.performClick();
		assertEquals(content.toString(), contentView.getText().toString());
		contentView.performClick();
		assertTrue(contentView.getText().toString().endsWith("...全文"));

		// The row recycled for a short comment: a tap on its text goes to the list item.
		adapter.getView(1, row, new FrameLayout(activity));
		// The tap leaves the text unchanged and the view is no longer clickable, so nothing from
		// the long comment's toggle carries over.
		contentView.performClick();
		assertEquals("好诗", contentView.getText().toString());
		assertFalse(contentView.isClickable());
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
