/*
 * Turns the Message replies of login and password-change requests into saved account state and
 * screen changes, and resets that state on logout. On a successful login (arg1 0 with a UserInfo
 * in obj), the typed password is encrypted into the UserInfo. saveUser then writes it to the
 * "personal" preferences with state 1, the application alias is set and the next screen opens.
 * Logout writes zeros, a marker phone value and state 0. ctx is cast to Activity so it can be
 * finished, so callers must pass an Activity.
 */
package com.telvarex.seller.personal.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.telvarex.seller.AppContext;
import com.telvarex.seller.common.ViewUtils;
import com.telvarex.seller.home.ui.MainActivity;
import com.telvarex.seller.personal.model.UserInfo;
import com.telvarex.seller.personal.ui.Personal_LoginActivity;
import com.telvarex.seller.util.AesCipher;
import com.telvarex.seller.util.LogUtils;
import com.telvarex.seller.util.PrefsUtil;

public class PersonalCallbacks {

    /**
     * Writes both the active account keys and the default_ keys. The default_ pair is what
     * Personal_LoginActivity.fillSavedAccount reads to refill the form, and handleLogout leaves it
     * untouched. info's password must already be encrypted, as both login handlers ensure before
     * calling here.
     */
    private static void saveUser(Context ctx, UserInfo info, String successTip) {
        ViewUtils.showToastMessage(ctx, successTip);

        PrefsUtil.putInt(ctx, "personal",
                "personal_shopid_key", info.getUserId());
        PrefsUtil.putInt(ctx, "personal",
                "personal_userid_key", info.getShopId());
        PrefsUtil.putString(ctx, "personal",
                "personal_userphone_key", info.getPhone());
        PrefsUtil.putString(ctx, "personal",
                "personal_userpwd_key", info.getPassword());
        PrefsUtil.putString(ctx,
                "personal",
                "default_userphone_key",
                info.getPhone());
        PrefsUtil.putString(ctx, "personal",
                "default_userpwd_key", info.getPassword());
        // State 1 marks a logged-in account; handleLogout sets it back to 0.
        PrefsUtil.putInt(ctx, "personal",
                "personal_state_key", 1);
        ctx.sendBroadcast(new Intent("com.telvarex.seller.order.ui.MainOrderFragment.back"));
    }

    public static void handleLoginResult(Message msg, Context ctx, Intent nextIntent, Intent loginIntent, 
            String rawPassword, String successTip, String failureTip) {
        
        if (msg.arg1 == 0) {
            // With arg1 0 but no UserInfo in obj, nothing is saved, shown or started.
            if ((msg.obj != null) && (msg.obj instanceof UserInfo)) {
                UserInfo info = (UserInfo) msg.obj;

                // If encryption throws, the trace is printed and info keeps the password it
                // arrived with, which saveUser then stores.
                try {
                    info.setPassword(AesCipher.encrypt(rawPassword));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveUser(ctx, info, successTip);
                
                ((AppContext) ctx.getApplicationContext()).setUserAlias();
                ctx.startActivity(nextIntent);
                ((Activity)ctx).finish();
            }
            
        } else {
            LogUtils.debug("sellerlog", "msg is" + msg.arg1 + "==" + msg.obj);
            ViewUtils.showToastMessage(ctx, failureTip + "-" + msg.obj);
            // Code 338 reopens the login screen with the stored phone and decrypted password as a
            // UserInfo extra, which Personal_LoginActivity.setupListeners puts into its fields.
            // Any other failure code still moves on to nextIntent after the toast.
            if (msg.arg1 == 338) {
                loginIntent.putExtra("com.seller.personal.mysetting", PersonalUtils
                        .loadSavedUser(ctx));
                ctx.startActivity(loginIntent);
                ((Activity)ctx).finish();
            } else {
                ctx.startActivity(nextIntent);
                ((Activity)ctx).finish();
            }
        }
    }
    
    public static void handleLogout(Message msg, Context ctx,
            String successTip, String failureTip) {
        
        // Phone becomes a non-blank marker rather than empty, so PersonalUtils.hasSavedPhone still
        // returns true after logout. The default_ phone and password keys are not reset, so the
        // login form can still be refilled.
        PrefsUtil.putInt(ctx, "personal",
                "personal_shopid_key", 0);
        PrefsUtil.putInt(ctx, "personal",
                "personal_userid_key", 0);
        PrefsUtil.putString(ctx, "personal",
                "personal_userphone_key",
                "com.seller.personal.logout");
        PrefsUtil.putString(ctx, "personal",
                "personal_userpwd_key", "");
        PrefsUtil.putInt(ctx, "personal",
                "personal_state_key", 0);
        ((AppContext) ctx.getApplicationContext()).clearAlias();
        ctx.startActivity(new Intent(ctx, Personal_LoginActivity.class));
        ((Activity)ctx).finish();
        
    }

    /**
     * @param msg 回调上传的结果
     * @param ctx 上下文
     * @param successTip 成功提示
     * @param failureTip 失败提示
     * @param newPassword 新密码
     */
    public static void handlePwdChangeResult(Message msg, Context ctx,
            String successTip, String failureTip, String newPassword) {
        
        // On success the encrypted new password replaces both stored copies, so
        // PersonalUtils.requestLogin and the refilled login form use it. On failure the screen
        // stays open for another try.
        if (msg.arg1 == 0) {
            ViewUtils.showToastMessage(ctx, successTip);
            try {
                String encryptedNewPwd = AesCipher.encrypt(newPassword);
                PrefsUtil.putString(ctx, "personal",
                        "personal_userpwd_key", encryptedNewPwd);
                PrefsUtil.putString(ctx, "personal",
                        "default_userpwd_key", encryptedNewPwd);
            } catch (Exception e) {
                e.printStackTrace();
            }
            ((Activity) ctx).finish();
        } else {
            ViewUtils.showToastMessage(ctx, failureTip + "," + msg.obj);
        }
        
    }

    /**
     * @param toMain
     *            是否进入主页
     */
    public static void handleLoginResultOpenMain(Message msg, Context ctx,
            String rawPassword, String successTip, String failureTip, Boolean toMain) {
        
        if (msg.arg1 == 0) {
            if ((msg.obj != null) && (msg.obj instanceof UserInfo)) {
                UserInfo info = (UserInfo) msg.obj;

                try {
                    info.setPassword(AesCipher.encrypt(rawPassword));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                saveUser(ctx, info, successTip);
                
                ((AppContext) ctx.getApplicationContext()).setUserAlias();
                
                // With toMain false the account is saved but the current screen stays open.
                if (toMain) {
                    ctx.startActivity(new Intent(ctx, MainActivity.class));
                    ((Activity)ctx).finish();
                }
            }
        } else {
            LogUtils.debug("sellerlog", "returnMsg is " + msg.arg1 + ";" + msg.obj);
            ViewUtils.showToastMessage(ctx, failureTip + "-" + msg.obj);
        }
        
    }
    
}
