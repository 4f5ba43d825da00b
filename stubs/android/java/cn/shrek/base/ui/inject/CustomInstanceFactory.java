/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui.inject;

import java.util.Map;

/** The application's shared instances, keyed by the exact class of the fields that take them. */
public interface CustomInstanceFactory {
	Map<Class<?>, Identity> getDefaultInstance();

	Identity getInstanceByTag(String tag);
}
