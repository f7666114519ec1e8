/*
 * Stand-in for the inactivity timer (InactivityTimer) of the zxing capture sample, under the
 * obfuscated names MipcaActivityCapture uses (b.g; a() = onActivity, b() = shutdown). Not served
 * by any registry. It finishes the scan activity after five idle minutes.
 */
package com.mining.app.zxing.b;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class g {

    private static final long INACTIVITY_DELAY_MS = 5 * 60 * 1000L;

    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable finishTask = new Runnable() {
        @Override
        public void run() {
            activity.finish();
        }
    };

    public g(Activity activity) {
        this.activity = activity;
        a();
    }

    /** onActivity: the idle time starts again. */
    public void a() {
        handler.removeCallbacks(finishTask);
        handler.postDelayed(finishTask, INACTIVITY_DELAY_MS);
    }

    /** shutdown: the activity is no longer finished for being idle. */
    public void b() {
        handler.removeCallbacks(finishTask);
    }
}
