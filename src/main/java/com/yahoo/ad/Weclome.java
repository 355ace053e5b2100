/*
 * Launch activity. It loads the market code and ad configuration, prefetches online config values
 * and may open MoreGame. After a 750 ms pause it starts main and finishes, unless
 * AdUpdate.checkUpdate returns true; then it only prepares goHandler, which starts main when it
 * receives a message. onDestroy resets AdUpdate's download flags and removes every download the
 * DownloadManager query returns.
 */
package com.yahoo.ad;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.game.JewelsStar.main;
import com.umeng.analytics.MobclickAgent;

@SuppressLint("NewApi")
public class Weclome extends Activity {
	public Handler goHandler = null;
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must precede configAd, which builds the ad_ key from versionCode.
        AdUnit.initVersionCode(this);
        AdConfig.configAd(this);
        // DownloadManager exists from API level 9, hence the check for greater than 8.
        if (Build.VERSION.SDK_INT > 8) 
        {
        	AdUpdate.mgr = (DownloadManager)getSystemService(DOWNLOAD_SERVICE);
        }
        MobclickAgent.updateOnlineConfig(this);
        MobclickAgent.getConfigParams(this,"adtype");
        MobclickAgent.getConfigParams(this, "ads");
		
		MobclickAgent.getConfigParams(this, "enc");
		
       	MobclickAgent.getConfigParams(this, "w_jh");
       		MobclickAgent.getConfigParams(this, "ver_"+AdUnit.versionPre);
        MobclickAgent.getConfigParams(this, "ad_"+AdUnit.versionCode);
        MobclickAgent.getConfigParams(this, "pkg_name");
        AdUnit.more = MobclickAgent.getConfigParams(this, "more");
        AdUnit.checkMore(this);
		try {
			// Sleeps on the main thread, so the UI is blocked for this time.
			Thread.sleep(750);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		if (AdUpdate.checkUpdate(this)) 
		{			
			// main starts and this activity finishes only when a message reaches goHandler.
			goHandler = new Handler(){
				 @Override
				 public synchronized void handleMessage(Message msg) {
					 Intent intent = new Intent(Weclome.this,main.class); 
					 startActivity(intent); 
					//记得结束，释放资源
					 Weclome.this.finish();
					}
			   };
			
		}
		else
		{			

				Intent intent = new Intent(this,main.class); 
				startActivity(intent); 
				//记得结束，释放资源
				Weclome.this.finish();	
			
		}

	}
	
	@Override
	protected  void onDestroy()
	{
		if (AdUpdate.beDownstate)
		{
			AdUpdate.beDownstate = false;
		}
		AdUpdate.ftimes = 0;
	    // A null mgr, as on API 8 and below, skips the cleanup.
	    if (Build.VERSION.SDK_INT > 8 && AdUpdate.mgr != null) {			    	    	
	    	DownloadManager.Query query = new DownloadManager.Query();
	    	Cursor c = AdUpdate.mgr.query(query);
	    	long id = 0;
	    	if (null != c) {
		    	try {
					// An empty cursor makes getLong throw; the catch absorbs it, and the cursor is
					// still closed afterwards.
					c.moveToFirst();
					do
					{
						final int idx = c.getColumnIndex(DownloadManager.COLUMN_ID);
			    		id = c.getLong(idx);
			    		AdUpdate.mgr.remove(id);
					} while (c.moveToNext());
				} catch (Exception e) {
					e.printStackTrace();
				}
		         c.close();
	    	}
	    }		
		super.onDestroy();
	}
	
}
