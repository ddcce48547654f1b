package com.ixvaza.traditionpos.component;

import android.content.Context;

/**
 * Holds the application context from Appli.onCreate on, for code that has no Activity at hand.
 */
public class AppContext {
    private static Context context;

    public static void init(Context context) {
        AppContext.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
