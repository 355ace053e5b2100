/*
 * Loads ad settings from MobclickAgent online parameters into AdUnit's static fields, then fills
 * the network keys from the comma-separated ads value. AdUnit.versionCode must be set first,
 * because it forms part of the per-version key read here. CheckChina is also refreshed on every
 * call.
 */
package com.yahoo.ad;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

public class AdConfig {
	public static void configAd(Context ctx)
	{
		MobclickAgent.updateOnlineConfig(ctx);
		AdUnit.gty = 80;
		// The key depends on the version, so versionCode "0" reads parameter "ad_0".
		AdUnit.showAd = MobclickAgent.getConfigParams(ctx, "ad_"+AdUnit.versionCode);
		AdUnit.adupd = MobclickAgent.getConfigParams(ctx, "adupd");
		String ads = MobclickAgent.getConfigParams(ctx, "ads");
		AdUnit.pkg_name = MobclickAgent.getConfigParams(ctx, "pkg_name");
		AdUnit.more = MobclickAgent.getConfigParams(ctx, "more");
		
	AdUnit.CheckChina();
		if (AdUnit.isAdDebug)
		{
			System.out.println("#############DEBUG###############");
			System.out.println("ads:" + ads);
			System.out.println("pkg_name:" + AdUnit.pkg_name);
			System.out.println("showAd:" + AdUnit.showAd);
		}

		// fall back to the built-in encrypted ad configuration
		if (ads.equals(""))
		{
			ads = "6bcf9e98886fe62e183795f78091c2b9db692b8b4d87dc1f829ff0ede06bcff57b6c7db0c60c8a7f02f4afa616e84868deac138c784394597306a6fde000cac648a106dc476f53f09e61291d38d3814f84e86b10d2106161235fe9ee3b4d1d1f74dc48e4eaa08d1b1b26dd94a50d514b6d33558b7f7291e1823e2efd14beb4471ddbaf070e9484b55a78a81057d2e4c14bff2066d87bea1d1fd9e9ad691c8251a4104381bc76609f9995c049f84ea2bc";
			// If getError throws, ads keeps the built-in string itself and is then split
			// unchanged.
			try {
				ErrorProcess ep = new ErrorProcess("error!");
				ads = ep.getError(ads);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Fields 1 to 6 become the keys and index 0 is never read. With fewer than seven fields,
		// the keys keep their old values. Example: "a,u,y,d,m,n,w" gives apkUrl u, youmiKey y,
		// diandongKey d, admobKey m, guoneiKey n, guowaiKey w.
		if (!ads.equals(""))
		{
			String[] adsArr = ads.split(",");
			if (adsArr.length >= 7)
			{
				AdUnit.apkUrl = adsArr[1];
				AdUnit.youmiKey = adsArr[2]; 
				AdUnit.admobKey = adsArr[4];
				AdUnit.diandongKey = adsArr[3];
				AdUnit.guoneiKey = adsArr[5];
				AdUnit.guowaiKey = adsArr[6];
			}
		}
	}
}
