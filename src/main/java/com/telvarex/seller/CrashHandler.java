/*
 * Replaces the default uncaught-exception handler. On a crash it builds a text report of app
 * version, Android release and model, exception message and stack frames. It shows the report in a
 * dialog on a new thread over AppManager's current activity. With a null throwable or no current
 * activity, the crash goes to the handler that was default before create.
 */
package com.telvarex.seller;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;

public class CrashHandler extends Exception implements
        Thread.UncaughtExceptionHandler {

    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The previous default is captured here, so create must run before
     * setDefaultUncaughtExceptionHandler replaces it, as AppContext.onCreate does.
     */
    private CrashHandler() {
        this.defaultHandler = java.lang.Thread
                .getDefaultUncaughtExceptionHandler();
    }

    public static CrashHandler create() {
        return new CrashHandler();
    }

    private String buildReport(Context context, Throwable t) {
        PackageInfo pi = ((AppContext) context.getApplicationContext())
                .getPackageInfo();

        StringBuffer report = new StringBuffer();
        report.append("Version: " + pi.versionName + "(" + pi.versionCode + ")\n");
        report.append("Android: " + android.os.Build.VERSION.RELEASE + "("
                + android.os.Build.MODEL + ")\n");
        report.append("Exception: " + t.getMessage() + "\n");
        StackTraceElement[] stackTrace = t.getStackTrace();
        for (int i = 0; i < stackTrace.length; i++) {
            report.append(stackTrace[i].toString() + "\n");
        }
        return report.toString();
    }

    private boolean showCrashReport(Throwable t) {
        if (t == null) {
            return false;
        }
        Activity activity = AppManager.getInstance().getCurrentActivity();

        if (activity != null) {
            String report = buildReport(activity, t);
            new CrashReportThread(this, activity, report).start();
            return true;
        }
        return false;
    }

    public void uncaughtException(Thread thread, Throwable t) {
        // The previous handler is called only when no report was shown.
        if (!showCrashReport(t) && this.defaultHandler != null) {
            this.defaultHandler.uncaughtException(thread, t);
        }
    }
}
