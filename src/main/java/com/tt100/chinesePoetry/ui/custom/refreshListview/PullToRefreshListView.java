/*
 * Supplies a ListView as the refreshable child, adds the two loading rows to it as header and
 * footer, and answers the edge tests from the positions of its visible children.
 */
package com.tt100.chinesePoetry.ui.custom.refreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * A pull-to-refresh ListView. The pull header is the ListView's one header view, so the adapter's
 * items start at position 1; the end's loading row is its footer.
 */
public class PullToRefreshListView extends PullToRefreshBase<ListView> {

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs, new ListView(context));
		// Passing false makes the header and footer unselectable, so item clicks never land on
		// them.
		getRefreshableView().addHeaderView(headerLayout.getView(), null, false);
		getRefreshableView().addFooterView(footerLayout.getView(), null, false);
	}

	public void setAdapter(ListAdapter adapter) {
		getRefreshableView().setAdapter(adapter);
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		getRefreshableView().setOnItemClickListener(listener);
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView();
		View first = list.getChildAt(0);
		// The list counts as at its start when position 0 is visible and its top is not above the
		// top padding; a list not yet laid out, with no children, also counts.
		return list.getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= list.getPaddingTop());
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView();
		int last = list.getLastVisiblePosition();
		View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
		// getCount includes the header and footer, so with 10 items it is 12, and this passes once
		// position 10 or the footer is visible and the last child's bottom sits within the
		// padding.
		return last >= list.getCount() - 2 && (lastChild == null || lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom());
	}
}
