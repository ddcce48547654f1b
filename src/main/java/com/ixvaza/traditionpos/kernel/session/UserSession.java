/*
 * Singleton that writes a logged-in User into UserStorage, clears that storage and shuts the app
 * down. saveUser keeps the whole object and also copies the token, id, full name, user name (under
 * the phone key) and user number into separate keys that the UserStorage getters read.
 */
package com.ixvaza.traditionpos.kernel.session;

import android.app.ActivityManager;
import android.content.Context;

import com.ixvaza.traditionpos.component.AppContext;
import com.ixvaza.traditionpos.component.util.AppHelper;
import com.ixvaza.traditionpos.kernel.data.storage.UserStorage;
import com.ixvaza.traditionpos.kernel.data.storage.bean.User;

public class UserSession {
    private static UserSession instance;

    /**
     * Creates the instance lazily on the first call, locking on AppHelper.class.
     */
    public static UserSession getInstance() {
        if (instance == null) {
            synchronized (AppHelper.class) {
                if (instance == null) {
                    instance = new UserSession();
                }
            }
        }
        return instance;
    }

    public void saveUser(User user) {
        try {
            UserStorage.saveUser(user);
            UserStorage.setToken(user.getToken());
            UserStorage.setUserId(user.getId());
            UserStorage.setUserName(user.getFullName());
            UserStorage.setUserPhone(user.getUserName());
            // A null number is stored as ""; any other value is stored as is.
            String userNumber= (user.getUserNum()!=null&&user.getUserNum()!="")?user.getUserNum():"" ;
            UserStorage.setUserNumber(userNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finishes activities, kills this package's background processes and then ends the process,
     * ignoring any error. UserStorage is not cleared here, so call clearUserStorage first to drop
     * the session.
     */
    public void logout() {
        try {
            ActivityManager am;
            Context context = AppContext.getContext().getApplicationContext();
            AppHelper.getInstance().exitApp();
            am = (ActivityManager) context
                    .getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(context.getPackageName());
            System.exit(0);
        } catch (Exception e) {
        }
    }

    public void clearUserStorage() {
        UserStorage.clearAll();
    }
}
