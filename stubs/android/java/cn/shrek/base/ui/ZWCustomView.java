/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui;

import android.view.View;

/** An injectable object whose views live under its own root view (or, when that is null, the activity's). */
public interface ZWCustomView {
	View getRootView();
}
