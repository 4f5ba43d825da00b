/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.thread;

/** The main-thread enforcer. */
public class HandlerEnforcer implements ZWThreadEnforcer {
	public static HandlerEnforcer newInstance() {
		return new HandlerEnforcer();
	}

	@Override
	public int getIdentityID() {
		return hashCode();
	}

	@Override
	public void recycle() {
	}
}
