/* Stand-in for the outside "ZW" framework (cn.shrek.base), written from this app's callers. */
package cn.shrek.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import cn.shrek.base.ui.inject.Injector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A list adapter over dataSource (the very collection given). Each row inflates the adapter's
 * @Controller layout, fills every View field of a new holder H by name, then calls optView.
 */
public abstract class ZWBaseAdapter<T, H extends ZWHolderBo> extends BaseAdapter {
	protected Context ctx;
	protected Collection<T> dataSource;
	private final Class<H> holderClass;

	public ZWBaseAdapter(Context ctx, Class<H> holderClass) {
		this(ctx, holderClass, new ArrayList<T>());
	}

	public ZWBaseAdapter(Context ctx, Class<H> holderClass, Collection<T> dataSource) {
		this.ctx = ctx;
		this.holderClass = holderClass;
		this.dataSource = dataSource;
		Injector.instance().injectValue(ctx, this, null);
	}

	public abstract void optView(H holder, T source, int position);

	@Override
	public int getCount() {
		return dataSource == null ? 0 : dataSource.size();
	}

	@Override
	public T getItem(int position) {
		List<T> list = dataSource instanceof List ? (List<T>) dataSource : new ArrayList<T>(dataSource);
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		H holder;
		if (convertView != null && holderClass.isInstance(convertView.getTag())) {
			holder = holderClass.cast(convertView.getTag());
		} else {
			convertView = LayoutInflater.from(ctx).inflate(Injector.controllerOf(getClass()).layoutId(), parent, false);
			holder = newHolder(convertView);
			convertView.setTag(holder);
		}
		optView(holder, getItem(position), position);
		return convertView;
	}

	private H newHolder(View row) {
		H holder;
		try {
			Constructor<?> constructor = holderClass.getDeclaredConstructors()[0];
			constructor.setAccessible(true);
			boolean inner = holderClass.getEnclosingClass() != null && !Modifier.isStatic(holderClass.getModifiers());
			holder = holderClass.cast(inner ? constructor.newInstance(this) : constructor.newInstance());
		} catch (Exception e) {
			throw new IllegalStateException("cannot create " + holderClass.getName(), e);
		}
		String format = Injector.idFormatOf(getClass());
		for (Class<?> c = holderClass; c != ZWHolderBo.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (View.class.isAssignableFrom(field.getType())) {
					View view = Injector.instance().findView(ctx, row, format, field.getName());
					if (view != null) {
						Injector.writeField(holder, field, view);
					}
				}
			}
		}
		return holder;
	}
}
