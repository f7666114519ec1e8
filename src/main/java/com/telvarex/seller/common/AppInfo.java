/*
 * Holds app-wide static defaults and reads device and package details. getUniqueId reads an
 * identifier through ConfigStore; when the stored value is blank, it generates a random UUID and
 * saves it, so later calls return the same string.
 */
package com.telvarex.seller.common;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.telvarex.seller.util.CommonUtils;

import java.util.UUID;

public class AppInfo {

    public static String appVersion = "1.0";
    public static String platform = "Android";
    public static String defaultOsVersion = "5.0";
    public static String apiKey = "sdfsdfsd123";
    public static long schemaVersion = 1;
    public static int flags = 0;

    /**
     * Returns the release string that the device reports, not defaultOsVersion.
     */
    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 公用方法，得到AppVersionName
     */
    public static String getAppVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packInfo = null;
        try {
            // Flag 0 asks for no extra package details, because only versionName is read.
            packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packInfo.versionName;
    }

    private static String readSetting(String key, Context context) {
        return ConfigStore.getInstance(context).getString(key);
    }

    private static void saveSetting(String name, String value, Context context) {
        ConfigStore.getInstance(context).setString(name, value);
    }

    /**
     * 得到唯一属性
     */
    public static String getUniqueId(Context context) {
        // ConfigStore reloads its properties file on each read.
        String uniqueId = readSetting("APP_UNIQUEID", context);
        // A blank or absent value counts as missing, so the first call on a fresh install creates
        // the id.
        if (CommonUtils.isBlank(uniqueId)) {
            uniqueId = UUID.randomUUID().toString();
            saveSetting("APP_UNIQUEID", uniqueId, context);
        }
        return uniqueId;
    }
}
