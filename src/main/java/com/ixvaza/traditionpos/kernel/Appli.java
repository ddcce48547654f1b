/*
 * Application class that loads secondary dex files at attach time and, only in the main process,
 * initializes app-wide services in onCreate. Static helpers read the installed version name and
 * code with fallbacks and tell whether the current process is the main one. The environment and
 * log switch come from AppSettings, so whatever was stored last takes effect at the next startup.
 */
package com.ixvaza.traditionpos.kernel;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Process;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;

import cn.jpush.android.api.JPushInterface;

import com.tencent.bugly.crashreport.CrashReport;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;
import com.ixvaza.traditionpos.component.AppContext;
import com.ixvaza.traditionpos.component.common.NetConfig;
import com.ixvaza.traditionpos.component.util.LocationServiceHelper;
import com.ixvaza.traditionpos.component.util.LogUtils;
import com.ixvaza.traditionpos.kernel.data.storage.AppSettings;

import java.util.List;

public class Appli extends MultiDexApplication {
    /**
     * Any exception during the package lookup yields "1.0.0".
     */
    public static String getVersionName() {
        try {
            PackageInfo pInfo = AppContext.getContext()
                    .getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0);
            return pInfo.versionName;
        } catch (Exception e) {
            return "1.0.0";
        }
    }

    /**
     * A process counts as main when it has this pid and a name equal to the package name; a
     * process named "pkg:remote" does not match.
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfo = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfo) {
            if (info.pid == myPid && info.processName.equals(mainProcessName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any exception during the package lookup yields 0.
     */
    public static int getVersionCode() {
        try {
            PackageInfo pInfo = AppContext.getContext()
                    .getPackageManager()
                    .getPackageInfo(AppContext.getContext().getPackageName(), 0);
            return pInfo.versionCode;
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Other processes of the app skip all of this setup.
        if (isMainProcess(this)) {
            AppContext.init(this);
            JPushInterface.init(this);
            // Falls back to the default environment when none is stored.
            NetConfig.setEnvironment(AppSettings.getEnvironment());
            LogUtils.getInstance().setLogOpen(AppSettings.isLogOpen());
            ZXingLibrary.initDisplayOpinion(this);
            LocationServiceHelper.getInstance(this)
                    .start();
            // The false argument leaves Bugly's debug mode off.
            CrashReport.initCrashReport(this.getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        }
    }

}
