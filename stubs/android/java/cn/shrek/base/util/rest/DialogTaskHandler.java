/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.rest;

import android.app.AlertDialog;
import android.content.Context;

/** A task handler that can tell its errors in a dialog. */
public abstract class DialogTaskHandler<T> extends AsyncTaskHandler<T> {
	protected final String title;
	protected final String content;

	public DialogTaskHandler(String title, String content) {
		this.title = title;
		this.content = content;
	}

	public void showNormalError(boolean finishAfter, String errorTitle, String message) {
		Context c = getTask() != null && getTask().judgeTaskValid() ? getTask().ctx.get() : null;
		if (c != null) {
			new AlertDialog.Builder(c).setTitle(errorTitle).setMessage(message).setPositiveButton("确定", null).show();
		}
	}
}
