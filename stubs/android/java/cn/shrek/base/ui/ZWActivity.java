/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui;

import android.app.Activity;
import android.os.Bundle;

import cn.shrek.base.ui.inject.Injector;

/** Sets the @Controller layout, injects the fields, then calls initialize() and addListener(). */
public abstract class ZWActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Injector.instance().setUpActivity(this);
		initialize();
		addListener();
	}

	protected abstract void initialize();

	protected abstract void addListener();

	public void notifyObserver(Object requestCode, Object entity) {
	}
}
