/*
 * Checks DeviceInfo's readings against shadowed telephony, Wi-Fi, connectivity and display
 * services, including the zero padding and fallbacks it applies when a value is short or missing.
 */
package com.priravan.anzhipostersdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;

/**
 * The qualifiers fix the screen that getScreenResolution and getScreenMinSize report, 480X800 and
 * 480.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp-mdpi")
public class DeviceInfoTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void answersFromTheDevice() throws Exception {
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setDeviceId("3548");
        shadowOf(phone).setSubscriberId("46001234");
        shadowOf(phone).setLine1Number("13800000000");
        // Short IDs are right-padded with zeros to 15 digits: the 4-digit device ID gains eleven
        // zeros and the 8-digit subscriber ID gains seven.
        assertEquals("354800000000000", DeviceInfo.getImei(app));
        assertEquals("460012340000000", DeviceInfo.getImsi(app));
        assertEquals("2", DeviceInfo.getOperatorType(app));
        assertEquals("13800000000", DeviceInfo.getPhoneNumber(app));
        // A null device ID gives fifteen zeros. The operator type follows the subscriber ID, so
        // changing only that ID changes the answer from 2 to 1.
        shadowOf(phone).setDeviceId(null);
        shadowOf(phone).setSubscriberId("46000");
        assertEquals("000000000000000", DeviceInfo.getImei(app));
        assertEquals("1", DeviceInfo.getOperatorType(app));

        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi starts disabled; reading the IP turns it on and formats the connection's address
        // as a dotted quad.
        wifi.setWifiEnabled(false);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("192.168.1.7"));
        shadowOf(info).setMacAddress("02:00:00:11:22:33");
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("192.168.1.7", DeviceInfo.getWifiIpAddress(app));
        assertTrue(wifi.isWifiEnabled());
        assertEquals("02:00:00:11:22:33", DeviceInfo.getMacAddress(app));

        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network type is the active network's type name, or unknow when there is no active
        // network.
        assertEquals(connectivity.getActiveNetworkInfo().getTypeName(), DeviceInfo.getNetworkType(app));
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertEquals("unknow", DeviceInfo.getNetworkType(app));

        assertEquals("480X800", DeviceInfo.getScreenResolution(app));
        assertEquals(480, DeviceInfo.getScreenMinSize(app));
        assertEquals("anzhi", DeviceInfo.getChannel(app));
        assertEquals("10", DeviceInfo.getAppVersionCode(app));
        assertEquals(Build.MODEL, DeviceInfo.getDeviceModel());
        assertEquals("35", DeviceInfo.getSdkVersion(app));
    }
}
