/*
 * Receives the login reply requested by Personal_LoginActivity.doLogin, closes the loading dialog
 * and passes the result to PersonalCallbacks with toMain true, so a successful login opens
 * MainActivity.
 */
package com.telvarex.seller.personal.ui;

import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.R;
import com.telvarex.seller.personal.helper.PersonalCallbacks;

/**
 * 处理登录接口的返回结果
 */
class LoginHandler extends Handler {
    
  final Personal_LoginActivity activity;
  
  LoginHandler(Personal_LoginActivity activity) {
      this.activity = activity;
  }
  
  @Override
  public void handleMessage(Message msg) {
      switch (msg.what) {
      case 0:
          String successTip = activity.getString(R.string.login_success);
          String failureTip = activity.getString(R.string.login_failure);
          
          activity.loadingDialog.dismiss();
          activity.loadingDialog = null;
          
          // activity.password is the trimmed text doLogin read and sent; it is encrypted again
          // before being saved.
          PersonalCallbacks.handleLoginResultOpenMain(msg, activity,
                  activity.password, successTip, failureTip, true);
          
          break;

      default:
          break;
      }
  }
  
}
