/*
 * Declares inject overloads taking an Activity, a View, a handler with a View, or a fragment with
 * an inflater and container, the last returning a View.
 */
package com.solrezo.dayzw.aivpn.ai_view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public interface ViewInjector {

	void inject(Activity activity);

	void inject(View view);

	void inject(Object handler, View view);

	View inject(Object fragment, LayoutInflater inflater, ViewGroup container);
}
