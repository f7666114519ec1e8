/*
 * Runs off the main thread to mail an error report built from message. Afterwards it dismisses the
 * loading dialog, exits the app's activities, schedules AppStart to open one second later and
 * kills the process. A failed send is only logged, so the restart happens whether or not the mail
 * went out.
 */
package com.telvarex.seller.common;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.telvarex.seller.AppManager;
import com.telvarex.seller.AppStart;
import com.telvarex.seller.mail.MailConfig;
import com.telvarex.seller.mail.MailSender;

class ErrorReportThread extends Thread {
    private final Context context;
    private final LoadingDialog dialog;
    private final String message;

    ErrorReportThread(String message, LoadingDialog dialog, Context context) {
        this.message = message;
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public void run() {
        super.run();
        try {
            MailConfig mailConfig = new MailConfig();
            mailConfig.setHost("smtp.mailhost.example");
            mailConfig.setPort("25");
            mailConfig.setAuthEnabled(true);
            mailConfig.setUsername("reporter@mailhost.example");
            mailConfig.setPassword("MAIL_PASSWORD");

            mailConfig.setFromAddress("reporter@mailhost.example");
            mailConfig.setToAddress("app_error@mailhost.example");

            mailConfig.setSubject("Android App（卖家版）运行错误日志报告");
            mailConfig.setBody(message);

            new MailSender().send(mailConfig);

        } catch (Exception e) {
            Log.e("SendMail", e.getMessage(), e);
        }

        // Reached after both a successful and a failed send, because the catch above does not
        // return.
        dialog.dismiss();

        AppManager.getInstance().exit(context);
        Intent intent = new Intent(context, AppStart.class);
        // FLAG_CANCEL_CURRENT drops any earlier pending restart intent, so this one carries the
        // current Intent.
        PendingIntent restartIntent = PendingIntent.getActivity(
                context, 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
        // 定时重启后退出程序
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time, so the alarm fires one second from now. It must be set before
        // killProcess, which ends this thread.
        alarmManager.set(AlarmManager.RTC,
                System.currentTimeMillis() + 1000,
                restartIntent); // 1秒钟后重启应用

        android.os.Process.killProcess(android.os.Process
                .myPid());
    }
}
