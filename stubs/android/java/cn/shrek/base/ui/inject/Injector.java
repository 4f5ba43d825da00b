/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui.inject;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;

import cn.shrek.base.ZWApplication;
import cn.shrek.base.annotation.AutoInject;
import cn.shrek.base.annotation.Controller;
import cn.shrek.base.ui.ZWCustomView;

import java.lang.reflect.Field;

/**
 * Fills the @AutoInject fields of an object: a View is looked up by the id named by the field's
 * idFormat (else the class's @Controller one) with '?' replaced by the field name; a support Fragment
 * is found the same way in the activity's fragment manager; any other type comes from the
 * application's CustomInstanceFactory by its exact class, and is left alone when the factory lacks it.
 */
public class Injector {
	private static final String TAG = "Injector";
	private static final Injector INSTANCE = new Injector();

	public static Injector instance() {
		return INSTANCE;
	}

	/** Injects an Activity, or a ZWCustomView (inside its root view, else the activity). */
	public void injectValue(Context ctx, Object target) {
		View root = null;
		if (target instanceof ZWCustomView) {
			root = ((ZWCustomView) target).getRootView();
		}
		if (root == null && ctx instanceof Activity) {
			root = ((Activity) ctx).getWindow().getDecorView();
		}
		injectValue(ctx, target, root);
	}

	/** Injects target with its views looked up inside root (views are skipped when root is null). */
	public void injectValue(Context ctx, Object target, View root) {
		String classFormat = idFormatOf(target.getClass());
		for (Class<?> c = target.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			if (c.getName().startsWith("android.")) {
				break;
			}
			for (Field field : c.getDeclaredFields()) {
				AutoInject inject = field.getAnnotation(AutoInject.class);
				if (inject == null) {
					continue;
				}
				String format = inject.idFormat().length() > 0 ? inject.idFormat() : classFormat;
				Object value;
				if (View.class.isAssignableFrom(field.getType())) {
					View view = findView(ctx, root, format, field.getName());
					if (view != null && inject.clickSelector().length() > 0) {
						view.setOnClickListener((View.OnClickListener) readField(target, inject.clickSelector()));
					}
					value = view;
				} else if (Fragment.class.isAssignableFrom(field.getType())) {
					value = ctx instanceof FragmentActivity ? ((FragmentActivity) ctx).getSupportFragmentManager()
							.findFragmentById(idOf(ctx, format, field.getName())) : null;
				} else {
					value = ((ZWApplication) ctx.getApplicationContext()).getDefaultInstances().get(field.getType());
				}
				if (value != null) {
					writeField(target, field, value);
				}
			}
		}
	}

	/** Sets an activity's @Controller layout, then injects its fields. */
	public void setUpActivity(Activity activity) {
		Controller controller = controllerOf(activity.getClass());
		if (controller != null) {
			activity.setContentView(controller.layoutId());
		}
		injectValue(activity, activity);
	}

	/** The view named by format and name inside root, or null. */
	public View findView(Context ctx, View root, String format, String name) {
		int id = idOf(ctx, format, name);
		View view = root == null || id == 0 ? null : root.findViewById(id);
		if (view == null) {
			Log.w(TAG, "no view " + format.replace("?", name));
		}
		return view;
	}

	private int idOf(Context ctx, String format, String name) {
		return ctx.getResources().getIdentifier(format.replace("?", name), "id", ctx.getPackageName());
	}

	/** The @Controller idFormat of the class or its nearest annotated superclass, else "?". */
	public static String idFormatOf(Class<?> type) {
		Controller controller = controllerOf(type);
		return controller == null ? "?" : controller.idFormat();
	}

	public static Controller controllerOf(Class<?> type) {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			Controller controller = c.getAnnotation(Controller.class);
			if (controller != null) {
				return controller;
			}
		}
		return null;
	}

	private static Object readField(Object target, String name) {
		for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field.get(target);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("no field " + name + " in " + target.getClass().getName());
	}

	public static void writeField(Object target, Field field, Object value) {
		try {
			field.setAccessible(true);
			field.set(target, value);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
