/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.exception;

/** Thrown when no network is available for a request. */
public class NetworkAvailableException extends Exception {
	private static final long serialVersionUID = 1L;
}
