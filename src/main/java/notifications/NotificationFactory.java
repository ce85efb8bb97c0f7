/*
 * The virtual gamepad's notification channel and builders on it.
 */
package notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public class NotificationFactory {
    public static final String CHANNEL_ID = "vgamepad";

    public static NotificationChannel createChannel() {
        return new NotificationChannel(CHANNEL_ID, "Virtual gamepad", NotificationManager.IMPORTANCE_LOW);
    }

    public static Notification.Builder newBuilder(Context context) {
        return new Notification.Builder(context, CHANNEL_ID);
    }
}
