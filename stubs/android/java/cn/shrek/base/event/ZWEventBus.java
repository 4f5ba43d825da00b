/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.event;

import cn.shrek.base.ui.inject.Identity;

/** The application's event bus; the app only creates and injects it. */
public class ZWEventBus implements Identity {
	@Override
	public int getIdentityID() {
		return hashCode();
	}

	@Override
	public void recycle() {
	}
}
