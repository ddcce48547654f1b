/*
 * Static key-value accessors over BaseStorage for app-wide settings: server environment, log
 * switch, two cached city lists, channel id and the policy-dialog flag. Each value sits under a
 * fixed string key, written through put and read through get with a default. City lists are saved
 * as Gson JSON and parsed back on read.
 */
package com.ixvaza.traditionpos.kernel.data.storage;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixvaza.traditionpos.component.AppContext;
import com.ixvaza.traditionpos.component.common.HomeSummary;
import com.ixvaza.traditionpos.component.common.NetConfig;
import com.ixvaza.traditionpos.component.common.base.BaseStorage;
import com.ixvaza.traditionpos.component.util.ObjectUtils;
import com.ixvaza.traditionpos.component.util.PhoneUtil;
import com.ixvaza.traditionpos.uikit.widget.bean.CityBean;

import java.util.ArrayList;
import java.util.List;

public class AppSettings extends BaseStorage {
    /**
     * 获得环境
     */
    public static NetConfig.Environment getEnvironment() {

        // The environment is stored as its enum name; an empty or unknown name, such as one left
        // by a renamed constant, falls through to NetConfig.DEFAULT_ENVIRONMENT.
        String env = (String) get("current_env", "");
        if (env != null) {
            for (NetConfig.Environment environment : NetConfig.Environment.values()) {
                if (environment.name().equals(env)) {
                    return environment;
                }
            }
        }
        return NetConfig.DEFAULT_ENVIRONMENT;
    }

    /**
     * 设置环境
     */
    public static void setEnvironment(NetConfig.Environment environment) {
        put("current_env", environment.name());
    }

    public static void setZfbCityData(List<CityBean> cityData) {
        Gson gson = new Gson();
        put("zfb_basics_city_datas", gson.toJson(cityData));
    }

    public static void setLogOpen(boolean isOpen) {
        put("is_open_log", isOpen);
    }

    public static void setCityData(List<CityBean> cityData) {
        Gson gson = new Gson();
        put("basics_city_datas", gson.toJson(cityData));
    }

    /**
     * 是否打开日志
     */
    public static boolean isLogOpen() {
        return (boolean) get("is_open_log", false);
    }

    /**
     * Missing or empty JSON gives a new empty list, never null; Gson builds an ArrayList for a
     * List type, which lets the result pass as ArrayList.
     */
    public static ArrayList<CityBean> getZfbCityData() {
        String json = (String) get("zfb_basics_city_datas", "");
        if (ObjectUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<CityBean>>() {
        }.getType());
    }

    /**
     * Same parsing as getZfbCityData, under its own key.
     */
    public static ArrayList<CityBean> getCityData() {
        String json = (String) get("basics_city_datas", "");
        if (ObjectUtils.isEmpty(json)) {
            return new ArrayList<>();
        }
        Gson gson = new Gson();
        return gson.fromJson(json, new TypeToken<List<CityBean>>() {
        }.getType());
    }

    /**
     * 获取渠道ID
     */
    public static String getChannel() {
        // A non-empty runtime channel from HomeSummary wins; otherwise the stored value is used,
        // or PhoneUtil's channel when none is stored, and that default is computed on every call.
        String channel = HomeSummary.HomeSummaryValues.channel;
        if (!TextUtils.isEmpty(channel)) {
            return channel;
        }
        return (String) get("channel", PhoneUtil.getChannel(AppContext.getContext()));
    }

    public static void setPolicyDialogShown() {
        put("policy_dialog", true);
    }

    /**
     * Nothing here resets the flag, so once set it stays true.
     */
    public static boolean isPolicyDialogShown() {
        return (boolean) get("policy_dialog", false);
    }
}
