package com.solrezo.dayzw.aivpn.ai_view;

import android.app.Application;

/**
 * Entry of the view injection: Ext.init once in the Application, then x.view().inject(...).
 */
public final class x {
    private static Application app;
    private static final ViewInjector viewInjector = new ViewInjectorImpl();

    public static Application app() {
        return app;
    }

    public static ViewInjector view() {
        return viewInjector;
    }

    public static class Ext {
        public static void init(Application application) {
            app = application;
        }
    }
}
