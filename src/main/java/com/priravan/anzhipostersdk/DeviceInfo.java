package com.priravan.anzhipostersdk;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import com.priravan.anzhipostersdk.util.CommonUtil;
import com.priravan.anzhipostersdk.util.Logger;

public class DeviceInfo {
    /**
     * Falls back to "1.0" if the package lookup fails.
     */
    public static String getAppVersionCode(Context paramContext) {
        PackageManager localPackageManager = paramContext.getPackageManager();
        try {
            String str = String.valueOf(localPackageManager
                    .getPackageInfo(paramContext.getPackageName(), 0).versionCode);
            return str;
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
        }
        return "1.0";
    }

    /**
     * 128 is GET_META_DATA. This returns "" on an exception, such as missing metaData, and may
     * return null when the "channel" key is absent.
     */
    public static String getChannel(Context paramContext) {
        String str1 = "";
        try {
            str1 = paramContext.getPackageManager().getApplicationInfo(
                    paramContext.getPackageName(), 128).metaData
                    .getString("channel");
        } catch (Exception localException) {
            Log.e("Anzhi_Advert",
                    "Not find channel from AndroidManifest.xml");
        }
        return str1;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String formatIpAddress(int paramInt) {
        return new StringBuilder()
                .append(paramInt & 0xFF).append(".").append(paramInt >> 8 & 0xFF)
                .append(".").append(paramInt >> 16 & 0xFF).append(".")
                .append(paramInt >> 24 & 0xFF).toString();
    }

    /**
     * Turns Wi-Fi on when it is off, then reads the current connection's address.
     */
    public static String getWifiIpAddress(Context paramContext) {
        WifiManager localWifiManager = (WifiManager) paramContext
                .getSystemService("wifi");
        if (!localWifiManager.isWifiEnabled()) {
            localWifiManager.setWifiEnabled(true);
        }
        return formatIpAddress(localWifiManager.getConnectionInfo()
                .getIpAddress());
    }

    /**
     * Returns a type name such as "WIFI", "unknow" without the permission or a usable network, or
     * "unknown" after an exception.
     */
    public static String getNetworkType(Context paramContext) {
        String str;
        try {
            if (!CommonUtil.hasPermission(paramContext,
                    "android.permission.ACCESS_NETWORK_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.ACCESS_NETWORK_STATE");
                str = "unknow";
            } else {
                NetworkInfo localNetworkInfo = ((ConnectivityManager) paramContext
                        .getSystemService("connectivity"))
                        .getActiveNetworkInfo();
                if ((localNetworkInfo != null)
                        && (localNetworkInfo.isAvailable())) {
                    str = localNetworkInfo.getTypeName();
                } else
                    str = "unknow";
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            str = "unknown";
        }
        return str;
    }

    /**
     * Always at least 15 characters, and never truncated. Without the permission or a phone
     * service, or on an exception, this is fifteen zeros.
     */
    public static String getImei(Context paramContext) {
        String str;
        try {
            if (!CommonUtil.hasPermission(paramContext,
                    "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.READ_PHONE_STATE");
                str = "000000000000000";
            } else {
                TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                        .getSystemService("phone");
                if (localTelephonyManager != null) {
                    StringBuffer localStringBuffer = new StringBuffer();
                    localStringBuffer.append(localTelephonyManager.getDeviceId());
                    // A null device id appends as "null". That becomes "0000" and is padded to
                    // fifteen zeros.
                    localStringBuffer = new StringBuffer(localStringBuffer
                            .toString().replace("null", "0000"));
                    // pad to the 15 digits of an IMEI
                    for (; localStringBuffer.length() < 15; localStringBuffer
                            .append("0"))
                        ;

                    return localStringBuffer.toString();
                }
                str = "000000000000000";
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            str = "000000000000000";
        }
        return str;
    }

    /**
     * Returns null without ACCESS_WIFI_STATE and "" on an exception.
     */
    public static String getMacAddress2(Context paramContext) {
        String str;
        try {
            if (!CommonUtil.hasPermission(paramContext,
                    "android.permission.ACCESS_WIFI_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.ACCESS_WIFI_STATE!");
                str = null;
            } else {
                WifiManager localWifiManager = (WifiManager) paramContext
                        .getSystemService("wifi");
                str = localWifiManager.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * The permission is checked after the service lookup. A missing subscriber id pads to fifteen
     * zeros, and an exception appends fifteen zeros.
     */
    public static String getImsi(Context paramContext) {
        StringBuffer localStringBuffer = new StringBuffer();
        try {
            TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                    .getSystemService("phone");
            if (!CommonUtil.hasPermission(paramContext,
                    "android.permission.READ_PHONE_STATE")) {
                return "000000000000000";
            }
            String str = localTelephonyManager.getSubscriberId();
            localStringBuffer
                    .append(str == null ? "" : localTelephonyManager
                            .getSubscriberId());
            // Pads short values only. Longer ids are kept as they are.
            while (localStringBuffer.length() < 15)
                localStringBuffer.append("0");
        } catch (Throwable localThrowable) {
            Logger.log(localThrowable.toString());
            localStringBuffer.append("000000000000000");
        }
        return localStringBuffer.toString();
    }

    /**
     * The smaller display side, so the result does not depend on orientation.
     */
    public static int getScreenMinSize(Context paramContext) {
        WindowManager localWindowManager = (WindowManager) paramContext
                .getSystemService("window");
        return Math.min(localWindowManager.getDefaultDisplay().getWidth(),
                localWindowManager.getDefaultDisplay().getHeight());
    }

    // "1", "2" and "3" by the IMSI prefix, "4" otherwise
    public static String getOperatorType(Context paramContext) {
        // "4" covers a missing permission, an empty id, an unmatched prefix and any exception.
        String str;
        try {
            if (!CommonUtil.hasPermission(paramContext,
                    "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.READ_PHONE_STATE");
                str = "4";
            } else {
                TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                        .getSystemService("phone");
                str = "4";
                String subscriberId = localTelephonyManager.getSubscriberId();
                if (!TextUtils.isEmpty(subscriberId)) {
                    // The 46000 and 46002 prefixes both map to "1".
                    if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")))
                        str = "1";
                    else if (subscriberId.startsWith("46001"))
                        str = "2";
                    else if (subscriberId.startsWith("46003"))
                        str = "3";
                    else
                        str = "4";
                }
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            str = "4";
        }
        return str;
    }

    /**
     * Returns null without the permission and "" on an exception. The service value itself may
     * also be null.
     */
    public static String getPhoneNumber(Context paramContext) {
        String str;
        try {
            if (!CommonUtil.hasPermission(paramContext,
                    "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.READ_PHONE_STATE");
                str = null;
            } else {
                TelephonyManager localTelephonyManager = (TelephonyManager) paramContext
                        .getSystemService("phone");
                str = localTelephonyManager.getLine1Number();
            }
        } catch (Throwable localThrowable) {
            localThrowable.printStackTrace();
            str = "";
        }
        return str;
    }

    /**
     * Always "1", whatever the context.
     */
    public static String getPlatformId(Context paramContext) {
        return "1";
    }

    public static String getSdkVersion(Context paramContext) {
        return Build.VERSION.SDK;
    }

    /**
     * The shorter side comes first, so a landscape 1280x720 screen gives "720X1280".
     */
    public static String getScreenResolution(Context paramContext) {
        WindowManager localWindowManager = (WindowManager) paramContext
                .getSystemService("window");
        int i = localWindowManager.getDefaultDisplay().getWidth();
        int j = localWindowManager.getDefaultDisplay().getHeight();
        return new StringBuilder()
                .append(Math.min(i, j))
                .append("X").append(Math.max(i, j)).toString();
    }
}
