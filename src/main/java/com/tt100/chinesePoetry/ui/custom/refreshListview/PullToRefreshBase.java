/*
 * Watches touch gestures above a child view to decide when a pull begins, and drives the header or
 * footer LoadingLayout through pulled, refreshing and reset. onInterceptTouchEvent takes a gesture
 * over once track sees a move past the touch slop, in an allowed direction, at the matching edge.
 * onTouchEvent then updates the loading row and, on release, either starts a refresh or resets the
 * row. No new pull starts while a refresh runs, so callers must call onRefreshComplete to hide the
 * rows and allow the next one.
 */
package com.tt100.chinesePoetry.ui.custom.refreshListview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * Holds a scrollable view that the user pulls down at its start (or, as the mode allows, up at its
 * end) to refresh. Letting go after a pull of at least REFRESH_DISTANCE_DP starts a refresh: the
 * loading row shows "refreshing" and the OnRefreshListener is called; onRefreshComplete ends it.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	public enum Mode {
		/**
		 * DISABLED and MANUAL_REFRESH_ONLY permit neither direction, so under them track never
		 * starts a pull.
		 */
		DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH, MANUAL_REFRESH_ONLY;

		boolean permitsPullFromStart() {
			return this == PULL_FROM_START || this == BOTH;
		}

		boolean permitsPullFromEnd() {
			return this == PULL_FROM_END || this == BOTH;
		}
	}

	public interface OnRefreshListener<V extends View> {
		void onRefresh(PullToRefreshBase<V> refreshView);
	}

	/** The finger moves this many times as far as the pull counts. */
	private static final float FRICTION = 2.0f;
	private static final int REFRESH_DISTANCE_DP = 48;

	private final T refreshableView;
	final LoadingLayout headerLayout;
	final LoadingLayout footerLayout;
	private final int touchSlop;
	/**
	 * REFRESH_DISTANCE_DP in pixels: at density 2.0 this is 96 px, so with FRICTION 2 the finger
	 * must travel 192 px.
	 */
	private final float refreshDistance;
	private Mode mode = Mode.PULL_FROM_START;
	private Mode currentMode = Mode.PULL_FROM_START;
	/** The direction of the pull under way, or null. */
	private Mode pullMode;
	private boolean refreshing;
	private boolean scrollingWhileRefreshingEnabled = true;
	/**
	 * The y of the last ACTION_DOWN; every pull distance is measured from it.
	 */
	private float initialY;
	private OnRefreshListener<T> onRefreshListener;

	protected PullToRefreshBase(Context context, AttributeSet attrs, T refreshableView) {
		super(context, attrs);
		setOrientation(VERTICAL);
		this.refreshableView = refreshableView;
		addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		headerLayout = new LoadingLayout(context, false);
		footerLayout = new LoadingLayout(context, true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		refreshDistance = REFRESH_DISTANCE_DP * getResources().getDisplayMetrics().density;
	}

	/** Whether the view is scrolled to its very start, where a pull down begins. */
	protected abstract boolean isReadyForPullStart();

	/** Whether the view is scrolled to its very end, where a pull up begins. */
	protected abstract boolean isReadyForPullEnd();

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		onRefreshListener = listener;
	}

	public Mode getMode() {
		return mode;
	}

	public void setMode(Mode mode) {
		this.mode = mode;
	}

	/** The direction of the running (or last) refresh: PULL_FROM_START unless a pull from the end started it. */
	public Mode getCurrentMode() {
		return currentMode;
	}

	public void setScrollingWhileRefreshingEnabled(boolean enabled) {
		scrollingWhileRefreshingEnabled = enabled;
	}

	public ILoadingLayout getLoadingLayoutProxy() {
		// Only the header is reached this way, so the footer keeps the labels from its string
		// resources.
		return headerLayout;
	}

	public void onRefreshComplete() {
		refreshing = false;
		currentMode = Mode.PULL_FROM_START;
		headerLayout.reset();
		footerLayout.reset();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning true takes every touch away from the child, so it cannot scroll while a
		// refresh runs.
		if (refreshing && !scrollingWhileRefreshingEnabled) {
			return true;
		}
		track(event);
		// Interception starts only once a pull is recognised, so ordinary scrolls still reach the
		// child.
		return pullMode != null;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (refreshing && !scrollingWhileRefreshingEnabled) {
			return true;
		}
		int action = event.getAction();
		if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && pullMode != null) {
			Mode pulled = pullMode;
			pullMode = null;
			// A release short of the distance, or with no listener set, only hides the row; a
			// cancel counts the same as a lift.
			if (farEnough(event) && onRefreshListener != null) {
				refreshing = true;
				currentMode = pulled;
				layoutFor(pulled).refreshing();
				onRefreshListener.onRefresh(this);
			} else {
				layoutFor(pulled).reset();
			}
			return true;
		}
		track(event);
		if (pullMode != null) {
			layoutFor(pullMode).pulled(farEnough(event));
		}
		// Claiming ACTION_DOWN keeps the following move events coming here when no child took the
		// touch.
		return action == MotionEvent.ACTION_DOWN || pullMode != null;
	}

	/** Notes where a gesture starts, and whether its move begins a pull the mode allows. */
	private void track(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			initialY = event.getY();
			pullMode = null;
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && pullMode == null && !refreshing) {
			float dy = event.getY() - initialY;
			// With a touch slop of 8, a 10 px move down at the list's top starts a pull from the
			// start; the same move away from the top starts nothing, and the gesture stays with
			// the child.
			if (dy > touchSlop && mode.permitsPullFromStart() && isReadyForPullStart()) {
				pullMode = Mode.PULL_FROM_START;
			} else if (dy < -touchSlop && mode.permitsPullFromEnd() && isReadyForPullEnd()) {
				pullMode = Mode.PULL_FROM_END;
			}
		}
	}

	private boolean farEnough(MotionEvent event) {
		return Math.abs(event.getY() - initialY) / FRICTION >= refreshDistance;
	}

	private LoadingLayout layoutFor(Mode direction) {
		return direction == Mode.PULL_FROM_END ? footerLayout : headerLayout;
	}
}
