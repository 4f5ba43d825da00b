/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui.inject;

/** An object the Injector may hand to fields. */
public interface Identity {
	int getIdentityID();

	void recycle();
}
