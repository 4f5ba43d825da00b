/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.util.thread;

import cn.shrek.base.ui.inject.Identity;

/** Runs work on a chosen thread. */
public interface ZWThreadEnforcer extends Identity {
}
