/*
 * Started service that does no work: onBind returns null so clients cannot bind, and
 * START_NOT_STICKY lets the system drop it without restarting it.
 */
package in.garnenor.utils;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class SessionTeardownService extends Service {

  public static final int DEFAULT_FLAGS = 0;

  @Override
  public final IBinder onBind(Intent intent) {
    return null;
  }

  @Override
  public final int onStartCommand(Intent intent, int flags, int startId) {
    return START_NOT_STICKY;
  }
}
