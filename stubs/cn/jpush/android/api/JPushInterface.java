// Stand-in for the JPush push service client (cn.jpush.android.api.JPushInterface). There is no
// push server here, so init registers with none. The constants name the custom-message broadcast
// that the app's receiver listens to.
package cn.jpush.android.api;

import android.content.Context;

public class JPushInterface {
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    public static void init(Context ctx) {
    }
}
