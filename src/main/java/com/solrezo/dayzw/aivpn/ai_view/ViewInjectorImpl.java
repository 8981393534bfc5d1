/*
 * Reflection-based view binding. For an activity it first sets the @ContentView layout, and for a
 * fragment it inflates it. It then walks the class chain from the topmost app class down,
 * assigning found views to @ViewInject fields and wiring @Event methods as click listeners. The
 * walk stops at java., android. and androidx. classes.
 */
package com.solrezo.dayzw.aivpn.ai_view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrezo.dayzw.aivpn.ai_view.annotation.ContentView;
import com.solrezo.dayzw.aivpn.ai_view.annotation.Event;
import com.solrezo.dayzw.aivpn.ai_view.annotation.ViewInject;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills @ViewInject fields and binds @Event methods, private ones included, from the handler's
 * class up to its first framework superclass.
 */
final class ViewInjectorImpl implements ViewInjector {

	private interface ViewFinder {
		View findViewById(int id);
	}

	@Override
	public void inject(Activity activity) {
		// The layout must be set before injection, or findViewById would find none of the
		// annotated views.
		ContentView contentView = findContentView(activity.getClass());
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectObject(activity, activity.getClass(), activity::findViewById);
	}

	@Override
	public void inject(View view) {
		injectObject(view, view.getClass(), view::findViewById);
	}

	@Override
	public void inject(Object handler, View view) {
		injectObject(handler, handler.getClass(), view::findViewById);
	}

	@Override
	public View inject(Object fragment, LayoutInflater inflater, ViewGroup container) {
		// Without @ContentView there is nothing to inflate, so null is returned and no fields are
		// set.
		ContentView contentView = findContentView(fragment.getClass());
		if (contentView == null) {
			return null;
		}
		View view = inflater.inflate(contentView.value(), container, false);
		injectObject(fragment, fragment.getClass(), view::findViewById);
		return view;
	}

	private static ContentView findContentView(Class<?> type) {
		// The nearest annotated class wins, so a subclass's layout overrides its superclass's.
		for (Class<?> c = type; c != null && !isFramework(c); c = c.getSuperclass()) {
			ContentView contentView = c.getAnnotation(ContentView.class);
			if (contentView != null) {
				return contentView;
			}
		}
		return null;
	}

	private static boolean isFramework(Class<?> type) {
		String name = type.getName();
		return name.startsWith("java.") || name.startsWith("android.") || name.startsWith("androidx.");
	}

	private static void injectObject(Object handler, Class<?> type, ViewFinder finder) {
		if (type == null || isFramework(type)) {
			return;
		}
		// Superclass members are handled before this class's, so when both bind a click on the
		// same id, the subclass's listener is set last and replaces the other.
		injectObject(handler, type.getSuperclass(), finder);
		for (Field field : type.getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			View view = finder.findViewById(viewInject.value());
			// An id missing from the layout leaves the field at its current value instead of
			// failing.
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		for (Method method : type.getDeclaredMethods()) {
			Event event = method.getAnnotation(Event.class);
			if (event == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : event.value()) {
				View view = finder.findViewById(id);
				if (view != null) {
					// The method must take exactly one View parameter, which receives the clicked
					// view.
					view.setOnClickListener(v -> invoke(method, handler, v));
				}
			}
		}
	}

	private static void invoke(Method method, Object handler, View view) {
		try {
			method.invoke(handler, view);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		} catch (InvocationTargetException e) {
			// Rethrows the handler's own exception as the cause, rather than the reflection
			// wrapper.
			throw new RuntimeException(e.getCause());
		}
	}
}
