/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.rest;

/** The outcome of a REST task. */
public class ZWResult<T> {
	public T bodyObj;
}
