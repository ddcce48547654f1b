/*
 * Reads the build channel from the manifest and starts phone calls. getChannel turns any meta-data
 * value into text with String.valueOf, and gives "" when the key or package is missing. callPhone
 * uses ACTION_CALL, which dials at once instead of opening the dialer and needs the CALL_PHONE
 * permission.
 */
package com.ixvaza.traditionpos.component.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

public class PhoneUtil {
    /**
     * The channel the manifest declares in its "CHANNEL" meta-data; "" when none.
     */
    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("CHANNEL") != null) {
                return String.valueOf(info.metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return "";
    }

    public static void callPhone(Activity activity, String number) {
        activity.startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number)));
    }
}
