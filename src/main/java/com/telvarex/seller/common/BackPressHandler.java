/*
 * Makes a second back press within two seconds exit the app. The first press sets exitPending,
 * shows a tip toast and schedules ExitResetTask, which clears the flag again. A second press while
 * the flag is still set cancels that task and the toast, then calls AppManager's exit.
 */
package com.telvarex.seller.common;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.Toast;

import com.telvarex.seller.R;
import com.telvarex.seller.AppManager;

public class BackPressHandler {
    private final Activity activity;
    /**
     * 连按二次退出
     */
    boolean exitPending;
    /**
     * 主线程消息处理
     */
    private Handler handler;
    private Runnable exitResetTask = new ExitResetTask(this);
    Toast toast;

    /**
     * 连按二次退出程序
     */
    public BackPressHandler(Activity activity) {
        this.activity = activity;
        handler = new android.os.Handler(Looper.getMainLooper());
    }

    public boolean handleBackKey(int keyCode, KeyEvent event) {
        // Other keys return false so the caller can handle them; true means the back key was
        // consumed.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return false;
        }
        if (exitPending) {
            handler.removeCallbacks(exitResetTask);
            if (toast != null) {
                toast.cancel();
            }
            AppManager.getInstance().exit(activity);
        } else {
            exitPending = true;
            if (toast == null) {
                toast = Toast.makeText(activity, R.string.back_exit_tips, 2000);
            }
            toast.show();

            // After 2000 ms the reset task closes the exit window, and a later press starts over.
            handler.postDelayed(exitResetTask, 2000);
        }

        return true;
    }

}
