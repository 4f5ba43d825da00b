package com.tt100.chinesePoetry.ui.custom.refreshListview;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Defines the interface for a Loading Layout. This is the View that shows the common
 * UI for Pull-to-Refresh.
 */
public interface ILoadingLayout {

	/**
	 * Set the label that is shown when this Loading View is <strong>not</strong>
	 * refreshing. This can then be pulled, released, etc...
	 * 
	 * @param pullLabel - CharSequence to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the label that is shown when this Loading View is refreshing.
	 * 
	 * @param refreshingLabel - CharSequence to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the label that is shown when this Loading View is <strong>not</strong>
	 * refreshing but the user has pulled far enough that it a release will
	 * result in a refresh
	 * 
	 * @param releaseLabel - CharSequence to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Sets the last updated time label. What this label actually represents is
	 * up to the developer, using something like this method:
	 * 
	 * <Code>
	 * setLastUpdatedLabel(DateFormat.format("MMM dd h:mmaa", new Date()));
	 * </Code>
	 * 
	 * @param label - CharSequence to display
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the drawable used in the loading layout. This is usually an arrow
	 * image.
	 * 
	 * @param imageDrawable - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Sets the Typeface for the Loading Layout Text.
	 * 
	 * @param tf - Typeface to set
	 */
	public void setTextTypeface(Typeface tf);
}
