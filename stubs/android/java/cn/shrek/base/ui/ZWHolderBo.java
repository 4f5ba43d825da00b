/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui;

/** Base of an adapter row's view holder: its View fields are filled by name. */
public class ZWHolderBo {
}
