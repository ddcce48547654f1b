/*
 * Shows short toasts from a string resource or text; show resolves the id with context.getString,
 * and makeText returns an unshown toast for other durations.
 */
package com.ixvaza.traditionpos.uikit.widget;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    public static void show(Context context, int resId) {
        showText(context, context.getString(resId));
    }

    public static void showText(Context context, CharSequence text) {
        makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static Toast makeText(Context context, CharSequence text, int duration) {
        return Toast.makeText(context, text, duration);
    }
}
