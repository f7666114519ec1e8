/*
 * Reacts to messages from ResponseCallback. For message what 1 carrying arg1 338, it opens the
 * login screen from the application context.
 */
package com.telvarex.seller.api;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.AppContext;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;

class LoginRedirectHandler extends Handler {
	final ResponseCallback owner;
	
	LoginRedirectHandler(ResponseCallback owner) {
		this.owner = owner;
	}
	@Override
  public void handleMessage(Message msg) {
      switch (msg.what) {
          case 1:
        	  // Status 338 sends the user back to the login screen.
        	  if(msg.arg1==338) {
        		  Intent intent = new Intent(AppContext.instance,Personal_LoginActivity.class);
        		  // The launch starts from the application context rather than an Activity, and
        		  // Android requires FLAG_ACTIVITY_NEW_TASK in that case.
        		  intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
        		  AppContext.instance.startActivity(intent);
        	  }
        	  break;
          default:
        	  break;
      }
  }
}
