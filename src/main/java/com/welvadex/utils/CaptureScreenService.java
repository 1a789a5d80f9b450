/*
 * Each start command shows one low-importance notification and puts the service in the foreground.
 * The intent is read only to log its "code" extra, and the service cannot be bound.
 */
package com.welvadex.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import com.welvadex.presenter.R;

/**
 * Foreground service started by MainActivity after the screen-capture grant on Android 10 and
 * later, where a media projection may only be taken while such a service runs. The grant itself
 * ("code", "data") stays with MainActivity, which takes the projection.
 */
public class CaptureScreenService extends Service {
    /**
     * Fixed ids, so repeated starts reuse the same channel and replace the same notification.
     */
    private static final String CHANNEL_ID = "capture_screen";
    private static final int NOTIFICATION_ID = 1001;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Notification channels exist from Android 8; before that the builder takes no channel id.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.ids_app_name), NotificationManager.IMPORTANCE_LOW);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Without a manager no channel is created, but the builder still names it.
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
            builder = new Notification.Builder(this, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(this);
        }
        Notification notification = builder
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle(getString(R.string.ids_app_name))
                .build();

        //Android 10起截屏前台服务需声明mediaProjection类型
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(NOTIFICATION_ID, notification,
                    ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(NOTIFICATION_ID, notification);
        }
        // Only logs the code; a missing intent logs 0.
        LogUtil.Printf("CaptureScreenService started, code:"
                + (intent != null ? intent.getIntExtra("code", 0) : 0));
        // If the system kills the service, it is not recreated.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returns null, so the service cannot be bound and is only started.
        return null;
    }
}
