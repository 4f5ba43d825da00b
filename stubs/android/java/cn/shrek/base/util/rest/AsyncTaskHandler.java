/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.rest;

/** Callbacks of a REST task, in the order it calls them. */
public abstract class AsyncTaskHandler<T> {
	protected ZWAsyncTask<T> task;

	public ZWAsyncTask<T> getTask() {
		return task;
	}

	public void preDoing() {
	}

	public void postResult(ZWResult<T> result) {
	}

	public void postError(ZWResult<T> result, Exception ex) {
	}

	public void afterTaskDoing() {
	}
}
