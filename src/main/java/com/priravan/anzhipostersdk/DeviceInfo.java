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
    public static String getAppVersionCode(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            return String.valueOf(packageManager
                    .getPackageInfo(context.getPackageName(), 0).versionCode);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "1.0";
    }

    /**
     * This returns "" on an exception, such as missing metaData, and may return null when the
     * "channel" key is absent.
     */
    public static String getChannel(Context context) {
        String channel = "";
        try {
            channel = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA).metaData
                    .getString("channel");
        } catch (Exception e) {
            Log.e("Anzhi_Advert",
                    "Not find channel from AndroidManifest.xml");
        }
        return channel;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    private static String formatIpAddress(int address) {
        return new StringBuilder()
                .append(address & 0xFF).append(".").append(address >> 8 & 0xFF)
                .append(".").append(address >> 16 & 0xFF).append(".")
                .append(address >> 24 & 0xFF).toString();
    }

    /**
     * Turns Wi-Fi on when it is off, then reads the current connection's address.
     */
    public static String getWifiIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context
                .getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        return formatIpAddress(wifiManager.getConnectionInfo()
                .getIpAddress());
    }

    /**
     * Returns a type name such as "WIFI", "unknow" without the permission or a usable network, or
     * "unknown" after an exception.
     */
    public static String getNetworkType(Context context) {
        String networkType;
        try {
            if (!CommonUtil.hasPermission(context,
                    "android.permission.ACCESS_NETWORK_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.ACCESS_NETWORK_STATE");
                networkType = "unknow";
            } else {
                NetworkInfo networkInfo = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE))
                        .getActiveNetworkInfo();
                if ((networkInfo != null)
                        && (networkInfo.isAvailable())) {
                    networkType = networkInfo.getTypeName();
                } else
                    networkType = "unknow";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            networkType = "unknown";
        }
        return networkType;
    }

    /**
     * Always at least 15 characters, and never truncated. Without the permission or a phone
     * service, or on an exception, this is fifteen zeros.
     */
    public static String getImei(Context context) {
        String imei;
        try {
            if (!CommonUtil.hasPermission(context,
                    "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.READ_PHONE_STATE");
                imei = "000000000000000";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                if (telephonyManager != null) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(telephonyManager.getDeviceId());
                    // A null device id appends as "null". That becomes "0000" and is padded to
                    // fifteen zeros.
                    buffer = new StringBuffer(buffer.toString().replace("null", "0000"));
                    // pad to the 15 digits of an IMEI
                    while (buffer.length() < 15)
                        buffer.append("0");

                    return buffer.toString();
                }
                imei = "000000000000000";
            }
        } catch (Throwable e) {
            e.printStackTrace();
            imei = "000000000000000";
        }
        return imei;
    }

    /**
     * Returns null without ACCESS_WIFI_STATE and "" on an exception.
     */
    public static String getMacAddress(Context context) {
        String macAddress;
        try {
            if (!CommonUtil.hasPermission(context,
                    "android.permission.ACCESS_WIFI_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.ACCESS_WIFI_STATE!");
                macAddress = null;
            } else {
                WifiManager wifiManager = (WifiManager) context
                        .getSystemService(Context.WIFI_SERVICE);
                macAddress = wifiManager.getConnectionInfo().getMacAddress();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            macAddress = "";
        }
        return macAddress;
    }

    /**
     * The permission is checked after the service lookup. A missing subscriber id pads to fifteen
     * zeros, and an exception appends fifteen zeros.
     */
    public static String getImsi(Context context) {
        StringBuffer imsi = new StringBuffer();
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            if (!CommonUtil.hasPermission(context,
                    "android.permission.READ_PHONE_STATE")) {
                return "000000000000000";
            }
            String subscriberId = telephonyManager.getSubscriberId();
            imsi.append(subscriberId == null ? "" : telephonyManager.getSubscriberId());
            // Pads short values only. Longer ids are kept as they are.
            while (imsi.length() < 15)
                imsi.append("0");
        } catch (Throwable e) {
            Logger.log(e.toString());
            imsi.append("000000000000000");
        }
        return imsi.toString();
    }

    /**
     * The smaller display side, so the result does not depend on orientation.
     */
    public static int getScreenMinSize(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        return Math.min(windowManager.getDefaultDisplay().getWidth(),
                windowManager.getDefaultDisplay().getHeight());
    }

    // "1", "2" and "3" by the IMSI prefix, "4" otherwise
    public static String getOperatorType(Context context) {
        // "4" covers a missing permission, an empty id, an unmatched prefix and any exception.
        String operatorType;
        try {
            if (!CommonUtil.hasPermission(context,
                    "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.READ_PHONE_STATE");
                operatorType = "4";
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                operatorType = "4";
                String subscriberId = telephonyManager.getSubscriberId();
                if (!TextUtils.isEmpty(subscriberId)) {
                    // The 46000 and 46002 prefixes both map to "1".
                    if ((subscriberId.startsWith("46000")) || (subscriberId.startsWith("46002")))
                        operatorType = "1";
                    else if (subscriberId.startsWith("46001"))
                        operatorType = "2";
                    else if (subscriberId.startsWith("46003"))
                        operatorType = "3";
                    else
                        operatorType = "4";
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            operatorType = "4";
        }
        return operatorType;
    }

    /**
     * Returns null without the permission and "" on an exception. The service value itself may
     * also be null.
     */
    public static String getPhoneNumber(Context context) {
        String phoneNumber;
        try {
            if (!CommonUtil.hasPermission(context,
                    "android.permission.READ_PHONE_STATE")) {
                Log.e("Permission Denial",
                        "Permission Denial:android.permission.READ_PHONE_STATE");
                phoneNumber = null;
            } else {
                TelephonyManager telephonyManager = (TelephonyManager) context
                        .getSystemService(Context.TELEPHONY_SERVICE);
                phoneNumber = telephonyManager.getLine1Number();
            }
        } catch (Throwable e) {
            e.printStackTrace();
            phoneNumber = "";
        }
        return phoneNumber;
    }

    /**
     * Always "1", whatever the context.
     */
    public static String getPlatformId(Context context) {
        return "1";
    }

    public static String getSdkVersion(Context context) {
        return Build.VERSION.SDK;
    }

    /**
     * The shorter side comes first, so a landscape 1280x720 screen gives "720X1280".
     */
    public static String getScreenResolution(Context context) {
        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = windowManager.getDefaultDisplay().getWidth();
        int height = windowManager.getDefaultDisplay().getHeight();
        return new StringBuilder()
                .append(Math.min(width, height))
                .append("X").append(Math.max(width, height)).toString();
    }
}
