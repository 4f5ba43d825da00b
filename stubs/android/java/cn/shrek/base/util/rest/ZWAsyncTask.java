/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.rest;

import android.content.Context;

import java.lang.ref.WeakReference;

/** A REST task bound to the context that started it. */
public class ZWAsyncTask<T> {
	public final WeakReference<Context> ctx;

	public ZWAsyncTask(Context context) {
		ctx = new WeakReference<Context>(context);
	}

	/** Whether the context that started the task is still there. */
	public boolean judgeTaskValid() {
		return ctx.get() != null;
	}
}
