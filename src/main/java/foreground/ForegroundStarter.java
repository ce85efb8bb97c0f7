/*
 * Puts a service in the foreground as a connected-device service (API 29 and up).
 */
package foreground;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

public class ForegroundStarter {
    public static void start(Service service, Notification notification) {
        service.startForeground(4369, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_CONNECTED_DEVICE);
    }
}
