// Stand-in for the ZXing scanner library's setup class (com.uuzuche.lib_zxing.activity.ZXingLibrary).
// The app opens no scanner screen, so there is nothing for initDisplayOpinion to size.
package com.uuzuche.lib_zxing.activity;

import android.content.Context;

public class ZXingLibrary {
    public static void initDisplayOpinion(Context context) {
    }
}
