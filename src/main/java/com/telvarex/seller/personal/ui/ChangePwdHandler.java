/*
 * Receives the reply to the password-change request sent by Personal_ChangePwdActivity, closes its
 * loading dialog and hands the result to PersonalCallbacks.handlePwdChangeResult.
 */
package com.telvarex.seller.personal.ui;

import android.os.Handler;
import android.os.Message;

import com.telvarex.seller.R;
import com.telvarex.seller.personal.helper.PersonalCallbacks;

/**
 * 处理修改密码接口的返回结果
 */
class ChangePwdHandler extends Handler {

    final Personal_ChangePwdActivity activity;

    ChangePwdHandler(Personal_ChangePwdActivity activity) {
      this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
      switch (msg.what) {
      // 1 is the what value submitChange passes with the request.
      case 1:
          String newPassword = activity.newPwdEdit.getText().toString().trim();
          activity.loadingDialog.dismiss();
          // Nulling it makes the next submitChange create a fresh dialog. The dialog must exist
          // when a reply arrives, which submitChange ensures before sending.
          activity.loadingDialog = null;
          String successTip = activity.getString(R.string.personal_changepwd_tip_success);
          String failureTip = activity.getString(R.string.personal_changepwd_tip_failure);
          PersonalCallbacks.handlePwdChangeResult(msg, activity, 
                  successTip, failureTip, newPassword);
          break;

      default:
          break;
      }
    }

}
