/*
 * Foreground service that keeps an ongoing notification showing a connection status. onCreate
 * registers the channel built by NotificationFactory. Each intent with the START_NOTIFICATION
 * action builds its text from EXTRA_STATE and EXTRA_DEVICE. The first such intent makes the
 * service foreground, and later ones replace the notification through NotificationManager under
 * the same id. onDestroy leaves the foreground state and removes the notification.
 */
package in.garnenor.vgamepad.ui;

import notifications.NotificationFactory;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import foreground.ForegroundStarter;

import in.garnenor.MainActivity;
import in.garnenor.R;

public class NotificationService extends Service {

    public static final int DEFAULT_FLAGS = 0;
    public NotificationManager notificationManager;
    public final NotificationChannel channel = NotificationFactory.createChannel();
    /**
     * True once the service has gone foreground; it decides between starting the foreground and
     * updating the notification.
     */
    public boolean foregroundStarted;

    @Override
    public final void onCreate() {
        super.onCreate();
        notificationManager = getSystemService(NotificationManager.class);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Intents with any other action, and the null intent a sticky restart can deliver, go
        // straight to START_STICKY without touching the notification.
        if (intent != null && intent.getAction() != null &&
                "in.garnenor.vGamepad.START_NOTIFICATION".equals(intent.getAction())) {
                String deviceName = intent.getStringExtra("EXTRA_DEVICE");
                // A missing EXTRA_STATE defaults to 0, the connecting text. Values outside 0 to 3
                // use the string resource given by raw id in the default branch.
                int state = intent.getIntExtra("EXTRA_STATE", 0);

                String statusText;
                switch (state) {
                    case 0:
                        statusText = getString(R.string.state_connecting);
                        break;
                    case 1:
                        statusText = getString(R.string.state_connect);
                        break;
                    case 2:
                        statusText = getString(R.string.state_disconnect);
                        break;
                    case 3:
                        statusText = getString(R.string.state_error);
                        break;
                    default:
                        statusText = getString(2131952048);
                        break;
                }

                // For example, state 1 with device name Living Room gives the state_connect text
                // followed by ": Living Room". A null or empty name leaves the status text alone.
                String mainText = TextUtils.isEmpty(deviceName)
                        ? statusText
                        : statusText + ": " + deviceName;

        // Tapping the notification opens MainActivity as a launcher entry in a new task. The
        // intent carries FLAG_IMMUTABLE because API 31 and later require a mutability flag.
        PendingIntent contentPendingIntent = PendingIntent.getActivity(
                this, 0,
                new Intent(this, MainActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .setAction(Intent.ACTION_MAIN)
                        .addCategory(Intent.CATEGORY_LAUNCHER),
                PendingIntent.FLAG_IMMUTABLE
        );

        Notification notification = NotificationFactory.newBuilder(this)
        .setLocalOnly(true)
                .setOngoing(true)
                .setSmallIcon(getApplicationInfo().icon)
                .setContentTitle("GarnenorApp")
                .setContentText(mainText)
                .setContentIntent(contentPendingIntent)
                .build();

            if (foregroundStarted) {
                // Foreground has started, just notify via NotificationManager
                if (notificationManager != null) {
                    // This is the same id as the foreground start, so it replaces the foreground
                    // notification instead of adding a second one.
                    notificationManager.notify(4369, notification);
                }
            } else {
                // Start the foreground service
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    // API 29 and above go through ForegroundStarter; older releases call
                    // startForeground directly with id 4369.
                    ForegroundStarter.start(this, notification);
                } else {
                    startForeground(4369, notification);
                }
                foregroundStarted = true;
            }
        }
        return START_STICKY;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public final void onDestroy() {
        if (foregroundStarted) {
            // Passing true also removes the notification.
            stopForeground(true);
            foregroundStarted = false;
        }
        super.onDestroy();
    }
}
