/*
 * Shows an ongoing notification that keeps the app in the foreground for as long as this service
 * stays started. It does no other work and cannot be bound. Each start command posts the
 * notification again under the same id, so repeated starts replace it and never add a second one.
 */
package com.draberio.darkmode.fb;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

/**
 * Runs in the foreground while the test version's dark mode is on, with an ongoing notification
 * that says so. GlobalDarkModeMain stops it when night mode goes off.
 */
public class ForegroundService extends Service {
    static final String CHANNEL_ID = "darkModeTestVersion";
    static final int NOTIFICATION_ID = 1;

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Notification channels exist only from API 26 on. Creating a channel whose id already
        // exists adds no second channel, so running this on every start is fine.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Dark mode test version", NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Dark mode (test version) is on.")
                .setSmallIcon(R.drawable.dark_mode_on)
                .setOngoing(true)
                .build();
        startForeground(NOTIFICATION_ID, notification);
        // Not sticky: if the system kills the process, the service is not recreated, so the
        // notification does not come back by itself.
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
