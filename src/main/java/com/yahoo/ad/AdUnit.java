/*
 * Holds process-wide ad state and attaches banners. Static fields are filled by AdConfig and
 * initVersionCode. initAd picks one ad network and places its view in one of two ways: the
 * no-argument init methods add it over the activity's content using gravity gty, and the
 * LinearLayout overloads add it inside a layout the caller supplies. initAd must run first,
 * because every init method builds its view from aty. The class also checks connectivity, the
 * locale's country and the manifest's market metadata.
 */
package com.yahoo.ad;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.priravan.anzhipostersdk.AdViewLayout;
import com.nd.diandong.AdListener;
import com.nd.diandong.AdView;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class AdUnit {
	/**
	 * Only getAdmobId reads this, as the context passed to AdConfig.configAd when reloading.
	 */
	public static Context ctx = null;
	/**
	 * initAd assigns this, and every init method uses it to create views and add content.
	 */
	public static Activity aty = null;
	/**
	 * CheckChina writes this; initAd reads it to choose between branches.
	 */
	public static boolean isChina = false;
	/**
	 * Holds the market number from manifest metadata, or "error". It forms part of the ad_ config
	 * key.
	 */
	public static String versionCode = "0"; 
	public static String versionPre = "88"; 
	/**
	 * Per-version ad choice from config. Empty means unset, "off" shows nothing, "admob" or "anz"
	 * names a network, and any other value falls back to admob.
	 */
	public static String showAd = "";
	/**
	 * When non-empty, this replaces showAd in the China branch of initAd.
	 */
	public static String adupd = "";
	public static String apkUrl = "";
	public static String youmiKey = "";
	public static String diandongKey = "";
	public static String admobKey = "";
	public static String guoneiKey = "";
	public static String guowaiKey = "";
	public static String pkg_name = "";
	/**
	 * The value "1" makes checkMore open MoreGame while online.
	 */
	public static String more = "";
	/**
	 * 80 equals Gravity.BOTTOM, so overlay banners sit at the bottom of the screen.
	 */
	public static int gty = 80;
	/**
	 * getVersionCode sets this from GAME_ADBG metadata; when true, configuration values are
	 * printed.
	 */
	public static boolean isAdDebug = false;

	/**
	 * Returns pkg_name if it is set. Otherwise it fetches pkg_name from online config through aty
	 * and caches the value. If both are empty, the caller's default is returned.
	 */
	public static String getPkgName(String pkgName)
	{
		
		if (!pkg_name.equals("")) pkgName = pkg_name;
		else
		{
			pkg_name = MobclickAgent.getConfigParams(aty, "pkg_name");
			if (!pkg_name.equals("")) pkgName = pkg_name;
			
		}
		return pkgName;
	}
	
	/**
	 * When admobKey is empty, reruns AdConfig.configAd to refill it. The result can still be empty
	 * if the ads value has fewer than seven fields.
	 */
	public static String getAdmobId()
	{
		String admobId = "";
		if (!AdUnit.admobKey.equals(""))
		{
			if (AdUnit.isAdDebug)
			{
				System.out.println("######################DEBUG######################");
				System.out.println(AdUnit.admobKey);
			}
			admobId = AdUnit.admobKey;
		}
		else
		{
			if (AdUnit.isAdDebug)
			{
				System.out.println("######################DEBUG######################");
				System.out.println(AdUnit.admobKey);
			}
			AdConfig.configAd(ctx);
			admobId = AdUnit.admobKey;
		}
		
		return admobId;
	}
	
	public static void checkMore(Activity act)
	{
		// Only the exact string "1" opens the screen, and only while a network is connected.
		if (more.equals("1"))
		{
			if (isConnect(act))
			{
				Intent intent = new Intent(act, MoreGame.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				act.startActivity(intent);
			}
		}
	}
	
	//检测网络是否可用
	public static boolean isConnect(Context context) {
		
		// A null manager, no active network, a network not in the CONNECTED state, or any
		// exception all yield false.
		try {			
			ConnectivityManager connect = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			
			if (connect != null){
				NetworkInfo info = connect.getActiveNetworkInfo();				
				if (info != null && info.isConnected()){
					if (info.getState() == NetworkInfo.State.CONNECTED){

						return true;
					}
				}
			}
		} catch (Exception e) {

		}
		
		return false;
	}
	
	/**
	 * Adds the banner inside the given layout. Both listener callbacks are empty, so failures are
	 * silently ignored.
	 */
	public static void initDianDong(LinearLayout ad)
	{
		//点动
		AdView adView=new AdView(aty, diandongKey);
		ad.addView(adView);
		 adView.setAdListener(new AdListener() {
				@Override
				public void receiveSucceed() {
					
				}
				@Override
				public void receiveFailed() {
					
				}
		 });
	}
	
	/**
	 * Same banner as above, but added over the activity content at gravity gty.
	 */
	public static void initDianDong()
	{
		//点动
		AdView adView=new AdView(aty, diandongKey);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,  
  		  android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);  
		lp.gravity = gty; // 可以更改为TOP_BOTTOM弹出框在屏幕底部或者顶部显示
		aty.addContentView(adView, lp);
		adView.setAdListener(new AdListener() {
			@Override
			public void receiveSucceed() {
				
			}
			@Override
			public void receiveFailed() {
			}
		});
	}
	
	/**
	 * Adds a white 50sp "Loading" label, then the banner, to the same layout. The label is not
	 * removed here after the ad loads.
	 */
	public static void initAdmob(LinearLayout ad)
	{
		//admob
		com.google.ads.AdView adView = new com.google.ads.AdView(aty, AdSize.BANNER,admobKey);
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		TextView tv = new  TextView(aty); 
		tv.setText("Loading"); 
		tv.setTextColor(Color.WHITE);
		tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 50);
		ad.addView(tv, adViewLayoutParams);
		ad.addView(adView, adViewLayoutParams);
		adView.loadAd(new AdRequest());
	}
	
	/**
	 * Overlays an admob banner at gravity gty and requests an ad immediately.
	 */
	public static void initAdmob()
	{
		//admob
		com.google.ads.AdView adView = new com.google.ads.AdView(aty, AdSize.BANNER,admobKey);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,  
		  android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = gty; // 可以更改为TOP_BOTTOM弹出框在屏幕底部或者顶部显示
		aty.addContentView(adView, lp);
		adView.loadAd(new AdRequest());
	}
	
	/**
	 * GuoNei and GuoWai build the same AdViewLayout and differ only in the key: guoneiKey here,
	 * guowaiKey there.
	 */
	public static void initGuoNei(LinearLayout ad)
	{
		//国内
		AdViewLayout adViewLayout = new AdViewLayout(aty/*要显示广告的Activity*/, guoneiKey);
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		ad.addView(adViewLayout, adViewLayoutParams);
		ad.invalidate();
	}
	
	public static void initGuoNei()
	{
		//国内
		AdViewLayout adViewLayout = new AdViewLayout(aty/*要显示广告的Activity*/, guoneiKey);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,  
  		  android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);  
		lp.gravity = gty; // 可以更改为TOP_BOTTOM弹出框在屏幕底部或者顶部显示
		aty.addContentView(adViewLayout, lp);
	}
	
	public static void initGuoWai(LinearLayout ad)
	{
		//国外
		AdViewLayout adViewLayout = new AdViewLayout(aty/*要显示广告的Activity*/, guowaiKey);
		RelativeLayout.LayoutParams adViewLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.WRAP_CONTENT);
		ad.addView(adViewLayout, adViewLayoutParams);
		ad.invalidate();
	}
	
	public static void initGuoWai()
	{
		//国外
		AdViewLayout adViewLayout = new AdViewLayout(aty/*要显示广告的Activity*/, guowaiKey);
		
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,  
  		  android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);  
		lp.gravity = gty; // 可以更改为TOP_BOTTOM弹出框在屏幕底部或者顶部显示
		aty.addContentView(adViewLayout, lp);
	}
	
	public static void initAnz(LinearLayout ad)
	{
		AppConnect.getInstance(aty).showAdInAppWithSize(ad, 1, 1, true);
		AppConnect.getInstance(aty).getAdOfBanner(aty, ad, false);
	}
	
	/**
	 * Both branches of the 800-pixel height test do the same work: add an empty LinearLayout at
	 * gty and hand it to AppConnect for a banner.
	 */
	public static void initAnz()
	{
		if (aty.getWindowManager().getDefaultDisplay().getHeight()<=800)
    	{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,  
	    		  android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);    
	    	lp.gravity = gty;
	    	LinearLayout layout = null;
    		layout = new LinearLayout(aty);
    		aty.addContentView(layout, lp);
    		AppConnect.getInstance(aty).getAdOfBanner(aty, layout,false);
    	}
    	else
    	{
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(android.widget.FrameLayout.LayoutParams.FILL_PARENT,  
	    		  android.widget.FrameLayout.LayoutParams.WRAP_CONTENT);    
			lp.gravity = gty; // 可以更改为TOP_BOTTOM弹出框在屏幕底部或者顶部显示 
			
	    	LinearLayout layout = null;    
    		layout = new LinearLayout(aty);
    		aty.addContentView(layout, lp);
    		AppConnect.getInstance(aty).getAdOfBanner(aty, layout,false);

    	}
	}
	
	/**
	 * Does nothing when aty is null or the display height is 480 pixels or less. With showAd
	 * empty, the China case reads adtype ("anz" selects Anz, anything else admob), and outside
	 * China every path uses admob whatever w_jh holds. Example: isChina, showAd "x" and adupd
	 * "anz" lead to initAnz.
	 */
	public static void initAd(Activity ctx)
	{	
		aty = ctx;
		if (aty != null)
		{
			if (aty.getWindowManager().getDefaultDisplay().getHeight()>480)
		    {
				String guowai_juhe = MobclickAgent.getConfigParams(aty, "w_jh");
				// A missing w_jh value is treated as "off". Both branches below still call the
				// same initializer.
				if (guowai_juhe.equals("")) guowai_juhe = "off";
				String adtype = MobclickAgent.getConfigParams(aty,"adtype");
				if (AdUnit.isAdDebug)
				{
					System.out.println("#############DEBUG###############");
					System.out.println("guowai_juhe:" + guowai_juhe);
					System.out.println("guowai_juhe:" + guowai_juhe);
					System.out.println("admob:" + admobKey);
					System.out.println("dd:"    + diandongKey);
					System.out.println("gn:"    + guoneiKey);
					System.out.println("gw:"    + guowaiKey);
				}
				if (showAd.equals("")) //包里没设置广告
				{
					if (isChina)
					{
						if (adtype.equals("admob")) initAdmob();
						else if (adtype.equals("anz")) initAnz();
						else initAdmob();//默认admob
					}
					else
					{
						if (!guowai_juhe.equals("off")) //打开聚合
						{
							initAdmob();
						}
						else
						{
							initAdmob();
						}
					}
				}
				else // 包里有
				{
					if (isChina) 
					{
						// This writes back into static showAd, so the override stays in effect for
						// later calls.
						if(!adupd.equals("")) showAd = adupd;
						if (showAd.equals("admob")) 
						{
							initAdmob();
						}
						else if (showAd.equals("anz"))
						{
							initAnz();
						}
						else if (!showAd.equals("off"))
						{
							initAdmob();
						}
					}
					else
					{
						if ((!guowai_juhe.equals("off"))) //打开聚合
						{
							initAdmob();
						}
						else
						{
							initAdmob();
						}
					}
				}
		    }
		}
	}
	
	/**
	 * Makes the same choices as initAd(Activity) but places the ad inside the given layout. Here
	 * "off" also hides that layout with GONE, and adtype is fetched only in the China branch.
	 */
	public static void initAd(Activity ctx,LinearLayout ad)
	{	
		aty = ctx;
		if (aty != null)
		{
			if (aty.getWindowManager().getDefaultDisplay().getHeight()>480)
		    {
				String guowai_juhe = MobclickAgent.getConfigParams(aty, "w_jh");
				if (guowai_juhe.equals("")) guowai_juhe = "off";
				if (showAd.equals("")) //包里没设置广告
				{
					if (isChina)
					{
						String adtype = MobclickAgent.getConfigParams(aty,"adtype");
						if (adtype.equals("admob")) initAdmob(ad);
						else if (adtype.equals("anz")) initAnz(ad);
						else initAdmob(ad);//默认admob
					}
					else
					{
						if (!guowai_juhe.equals("off")) //打开聚合
						{
							initAdmob(ad);
						}
						else
						{
							initAdmob(ad);
						}
					}
				}
				else // 包里有
				{
					if (isChina) 
					{
						if(!adupd.equals("")) showAd = adupd;
						if (showAd.equals("admob")) 
						{
							initAdmob(ad);
						}
						else if (showAd.equals("anz"))
						{
							initAnz(ad);
						}
						else if (!showAd.equals("off"))
						{
							initAdmob(ad);
						}
						else
						{
							ad.setVisibility(View.GONE);
						}
					}
					else
					{
						if ((!guowai_juhe.equals("off"))) //打开聚合
						{
							initAdmob(ad);
						}
						else
						{
							initAdmob(ad);
						}
					}
				}
		    }
		}
	}
	
	/**
	 * Compares the lowercased country of the default locale. "cn", "tw", "zh" or any value
	 * starting with "zh" sets isChina. For example, Locale.TAIWAN gives "tw" and true, while
	 * Locale.US gives "us" and false.
	 */
	public static void CheckChina()
	{
		Locale l = Locale.getDefault();
    	String c = l.getCountry().toLowerCase();
    	if (c.equals("cn"))
    	{
    		isChina = true;
    	}
    	else if (c.equals("tw")||c.equals("zh"))
    	{
    		isChina = true;
    	}
    	else if (c.startsWith("zh"))
    	{
    		isChina = true;
    	}
    	else
    	{
    		isChina = false;
    	}
	}
	
	/**
	 * Reads integer FANER_MARKET from application metadata; a missing key gives 0, so the result
	 * is "0". A null metaData bundle throws, and the catch returns "error". GAME_ADBG equal to 1
	 * turns isAdDebug on, and nothing here turns it off.
	 */
	public static String getVersionCode(Context ctx)
	{
		String s = "error";
		ApplicationInfo appInfo;
		try {
			appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			s= String.valueOf(appInfo.metaData.getInt("FANER_MARKET"));
			String gamdbg = String.valueOf(appInfo.metaData.getInt("GAME_ADBG"));
			if (gamdbg.equals("1"))
			{
				isAdDebug = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
			 s = "error";
		}
		return s;
	}
	
	/* 取得获得市场配置
	 * @param cxt
	 */       
	public static void initVersionCode(Context cxt) 
	{
	     /*
	      * 检测配置市场
	      */
	      versionCode = getVersionCode(cxt);
	     

	}
}
