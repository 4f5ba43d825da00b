/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import cn.shrek.base.ui.inject.Injector;

/** ZWActivity for support fragments, with fragmentOpt to run and commit one transaction. */
public abstract class ZWFragmentActivity extends FragmentActivity {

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

	public void fragmentOpt(FragmentOperator operator) {
		FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
		operator.operator(trans);
		trans.commit();
	}

	public interface FragmentOperator {
		void operator(FragmentTransaction trans);
	}
}
