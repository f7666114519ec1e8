/*
 * Reads the account that PersonalCallbacks saves under the "personal" preferences, decrypting the
 * stored password with AesCipher. It checks for a saved phone, logs in again with the stored
 * account, reads the shop id, or builds a UserInfo for prefilling the login form.
 */
package com.telvarex.seller.personal.helper;

import android.content.Context;
import android.os.Handler;

import com.telvarex.seller.api.ApiServiceHolder;
import com.telvarex.seller.personal.model.UserInfo;
import com.telvarex.seller.util.AesCipher;
import com.telvarex.seller.util.CommonUtils;
import com.telvarex.seller.util.PrefsUtil;

public class PersonalUtils {

    public static Boolean hasSavedPhone(Context context) {
        String personalPhone = PrefsUtil.getString(context,
                "personal", "personal_userphone_key",
                "");
        // The logout marker is non-blank, so it also counts as a saved phone.
        if (CommonUtils.isBlank(personalPhone)) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 使用保存的登录账号，信息，重新登录
     * 
     * @param handler
     *            处理登录返回的接口
     * @param what
     *            用于区别接口返回值
     */
    public static String requestLogin(Context context, Handler handler, int what) {
        String phone = PrefsUtil
                .getString(context, "personal",
                        "personal_userphone_key", "");
        String password = PrefsUtil
                .getString(context, "personal",
                        "personal_userpwd_key", "");
        String rawPassword = "";
        try {
            // On a decrypt failure the trace is printed and the login is still sent with an empty
            // password.
            rawPassword = AesCipher.decrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiServiceHolder.getInstance().login(context, handler, what, phone, rawPassword);
        // The returned plain password is the form the PersonalCallbacks login handlers take as
        // rawPassword.
        return rawPassword;
    }

    /**
     * 获取当前登录人的ShopId
     */
    public static int getShopId(Context context) {
        return PrefsUtil
                .getInt(context, "personal",
                        "personal_shopid_key", 0);
    }

    /**
     * 加载保存的账户信息
     * 
     * @param context
     */

    public static UserInfo loadSavedUser(Context context) {
        String phone = PrefsUtil
                .getString(context, "personal",
                        "personal_userphone_key", "");
        String password = PrefsUtil
                .getString(context, "personal",
                        "personal_userpwd_key", "");
        String rawPassword = "";
        try {
            rawPassword = AesCipher.decrypt(password);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only phone and password are set; userId and shopId stay 0.
        UserInfo user = new UserInfo();
        user.setPhone(phone);
        user.setPassword(rawPassword);
        return user;
    }

}
