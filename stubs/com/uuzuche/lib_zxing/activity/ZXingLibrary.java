// Stand-in for the ZXing scanner library's setup class (com.uuzuche.lib_zxing.activity.ZXingLibrary):
// initDisplayOpinion keeps the screen metrics that the scanner screens size themselves by.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;
import android.util.DisplayMetrics;

public class ZXingLibrary {
    public static float density;
    public static int screenWidthDip;
    public static int screenHeightDip;

    public static void initDisplayOpinion(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        density = dm.density;
        screenWidthDip = Math.round(dm.widthPixels / dm.density);
        screenHeightDip = Math.round(dm.heightPixels / dm.density);
    }
}
