/*
 * Inflates one loading row and moves its parts among three states. pulled shows the arrow image
 * with the pull or release label, refreshing swaps the image for the progress bar and the
 * refreshing label, and reset hides the inner part. The same row serves both ends, and the
 * constructor only chooses which labels it starts with. The label setters take effect the next
 * time a state is shown, while the image, typeface and last-updated line change at once.
 */
package com.tt100.chinesePoetry.ui.custom.refreshListview;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.tt100.chinesePoetry.R;

/**
 * The row that a pull shows at the list's start (the header) or end: an arrow and "pull" or
 * "release" while pulled, a progress bar and "refreshing" while refreshing, nothing otherwise.
 */
class LoadingLayout implements ILoadingLayout {
	private final View view;
	private final View inner;
	private final ImageView image;
	private final ProgressBar progress;
	private final TextView text;
	private final TextView subText;
	private CharSequence pullLabel;
	private CharSequence releaseLabel;
	private CharSequence refreshingLabel;

	LoadingLayout(Context context, boolean atEnd) {
		// Inflated without a parent, because the list view attaches it as a header or footer
		// itself.
		view = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, null);
		inner = view.findViewById(R.id.fl_inner);
		image = (ImageView) view.findViewById(R.id.pull_to_refresh_image);
		progress = (ProgressBar) view.findViewById(R.id.pull_to_refresh_progress);
		text = (TextView) view.findViewById(R.id.pull_to_refresh_text);
		subText = (TextView) view.findViewById(R.id.pull_to_refresh_sub_text);
		pullLabel = context.getString(atEnd ? R.string.pull_to_refresh_from_bottom_pull_label : R.string.pull_to_refresh_pull_label);
		releaseLabel = context.getString(atEnd ? R.string.pull_to_refresh_from_bottom_release_label
				: R.string.pull_to_refresh_release_label);
		refreshingLabel = context.getString(atEnd ? R.string.pull_to_refresh_from_bottom_refreshing_label
				: R.string.pull_to_refresh_refreshing_label);
		// Starts hidden, so an idle list shows no loading row.
		reset();
	}

	View getView() {
		return view;
	}

	/** Shown while pulled; farEnough says whether letting go now refreshes. */
	void pulled(boolean farEnough) {
		inner.setVisibility(View.VISIBLE);
		image.setVisibility(View.VISIBLE);
		progress.setVisibility(View.GONE);
		text.setText(farEnough ? releaseLabel : pullLabel);
	}

	void refreshing() {
		inner.setVisibility(View.VISIBLE);
		image.setVisibility(View.GONE);
		progress.setVisibility(View.VISIBLE);
		text.setText(refreshingLabel);
	}

	void reset() {
		// Only the inner part is hidden; the row itself stays attached to the list.
		inner.setVisibility(View.GONE);
	}

	@Override
	public void setPullLabel(CharSequence pullLabel) {
		this.pullLabel = pullLabel;
	}

	@Override
	public void setRefreshingLabel(CharSequence refreshingLabel) {
		this.refreshingLabel = refreshingLabel;
	}

	@Override
	public void setReleaseLabel(CharSequence releaseLabel) {
		this.releaseLabel = releaseLabel;
	}

	@Override
	public void setLastUpdatedLabel(CharSequence label) {
		subText.setText(label);
		// An empty or null label hides the line rather than leaving a blank gap.
		subText.setVisibility(TextUtils.isEmpty(label) ? View.GONE : View.VISIBLE);
	}

	@Override
	public void setLoadingDrawable(Drawable imageDrawable) {
		image.setImageDrawable(imageDrawable);
	}

	@Override
	public void setTextTypeface(Typeface tf) {
		text.setTypeface(tf);
		subText.setTypeface(tf);
	}
}
