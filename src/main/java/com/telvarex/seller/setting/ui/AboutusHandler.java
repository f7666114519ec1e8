/*
 * Receives the about-us request result for Setting_AboutusActivity. On message 1 it dismisses and
 * clears the loading dialog, then renders the returned HTML in the web view when arg1 is 0;
 * otherwise it closes the activity.
 */
package com.telvarex.seller.setting.ui;

import android.os.Handler;
import android.os.Message;
import android.webkit.WebSettings;

import com.telvarex.seller.R;

class AboutusHandler extends Handler{
	
	final Setting_AboutusActivity 			activity;
	
	AboutusHandler(Setting_AboutusActivity activity){
		this.activity = activity;
	}
	
	public void handleMessage(Message msg) {
		switch(msg.what){
		// about-us content loaded
		case 1:
			String failure = activity.getString(R.string.setting_aboutus_failure);
			activity.loadingDialog.dismiss();activity.loadingDialog = null;
		
			// An arg1 of 0 marks success, and in that case obj carries the page as an HTML string.
			if(0 == msg.arg1){
					String aboutus = (String)msg.obj;
					
					activity.aboutWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			    activity.aboutWebView.loadDataWithBaseURL(null, aboutus, "text/html", "utf-8", null);  
			}else{
				activity.finish();
			}
			
		break;
		}
	}
}
