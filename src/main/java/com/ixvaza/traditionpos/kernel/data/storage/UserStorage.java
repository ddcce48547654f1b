/*
 * Static accessors over BaseStorage for the signed-in user's data: token, profile fields, the
 * whole User object, merchant number, payment settings, gesture lock, face-auth count and a
 * version marker. UserSession.saveUser fills most keys after login, and clearAll drops the login
 * keys on sign-out. Key strings such as "user_nember" must stay as spelled, or values already
 * stored are no longer found.
 */
package com.ixvaza.traditionpos.kernel.data.storage;

import android.text.TextUtils;

import com.ixvaza.traditionpos.component.common.base.BaseStorage;
import com.ixvaza.traditionpos.kernel.data.storage.bean.User;

public class UserStorage extends BaseStorage {
    public static void setUserNumber(String userNumber) {
        put("user_nember", userNumber);
    }

    public static String getUserNumber() {
        return (String) get("user_nember", "");
    }

    public static void setUserName(String userName) {
        put("user_name", userName);
    }

    public static String getUserName() {
        return (String) get("user_name", "");
    }

    public static void setUserPhone(String userPhone) {
        put("user_phone", userPhone);
    }

    /**
     * Only state 4 returns true, and a null user gives false.
     */
    public static boolean isApproved() {
        if (getUser() == null) return false;
        return getUser().getState() == 4;
    }

    /**
     * States 2 and 3 both return true.
     */
    public static boolean isPendingReview() {
        if (getUser() == null) return false;
        return getUser().getState() == 2 || getUser().getState() == 3;
    }

    /**
     * True only when a non-empty token is stored.
     */
    public static boolean isLoggedIn() {
        return !TextUtils.isEmpty(getToken()) && getToken() != null;
    }

    /**
     * Exceptions are printed and swallowed, so callers get no signal of a failed save.
     */
    public static void saveUser(User user) {
        try {
            put("user", user);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On a read failure an empty User is returned instead of null, so the state checks above see
     * that empty user.
     */
    public static User getUser() {
        try {
            return (User) get("user", User.class);
        } catch (Exception e) {
            e.printStackTrace();
            return new User();
        }
    }


    /**
     * 存储Token
     */
    public static void setToken(String token) {
        put("TOKEN", token);
    }

    /**
     *  获取Token
     */
    public static String getToken() {
        return (String) get("TOKEN", "");
    }

    /**
     * 存放商户信息
     */
    public static void setMerchantNo(String merchantNo) {
        put("MerNo", merchantNo);
    }

    /**
     * 获取商户信息
     */
    public static String getMerchantNo() {
        return (String) get("MerNo", "");
    }

    public static void setUserId(String userId) {
        put("UID", userId);
    }

    public static void setRemember(String remember) {
        put("remember", remember);
    }

    public static String getRemember() {
        return (String) get("remember", "");
    }

    /**
     * 手势密码  设置开启 关闭
     */
    public static boolean isGestureEnabled() {
        return (boolean) get("setting_gessture", false);
    }

    public static void setGestureEnabled(boolean enabled) {
        put("setting_gessture", enabled);
    }

    /**
     * Merchant number, user number, remember, payment parts, version marker and face count survive
     * this, and gesture lock is reset to off rather than removed.
     */
    public static void clearAll() {
        remove("TOKEN");
        remove("login_account");
        remove("login_password");
        remove("user_name");
        remove("user_phone");
        remove("UID");
        remove("AccountList");
        remove("user");
        setGestureEnabled(false);
    }

    // 用来判断老版本标记
    public static boolean needsVersionMigration() {
        // True unless the stored marker is exactly 11; a missing marker reads as 0 and so also
        // returns true until markVersionMigrated writes 11.
        return (int) get("old_app_version", 0) == 0 ||
                ((int) get("old_app_version", 0) != 11);
    }

    public static void markVersionMigrated() {
        put("old_app_version", 11);
    }

    /**
     * 微信支付配置
     */
    public static void setWechatPart(String wechatPart) {
        put("wechatPart", wechatPart);
    }

    public static String getWechatPart() {
        return (String) get("wechatPart", "");
    }

    /**
     * 支付宝支付配置
     */
    public static void setAliPart(String aliPart) {
        put("aliPart", aliPart);
    }

    /**
     * 支付宝支付配置
     */
    public static String getAliPart() {
        return (String) get("aliPart", "");
    }

    public static void setAuthFaceNumber(Integer authFaceNumber) {
        UserStorage.put("auth_face_number", authFaceNumber);
    }

    /**
     * Returns 0 when no count is stored.
     */
    public static Integer getAuthFaceNumber() {
        return (Integer) get("auth_face_number", 0);
    }
}
