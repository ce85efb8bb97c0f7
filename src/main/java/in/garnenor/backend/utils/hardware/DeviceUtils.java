/*
 * Tells what kind of device the client runs on: a television (TV UI mode or a leanback device),
 * the desktop OS that PrimeOSDetector finds, or else a plain Android device.
 */
package in.garnenor.backend.utils.hardware;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;

public class DeviceUtils {
    public static boolean isTv(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        return (uiModeManager != null && uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION)
                || context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_LEANBACK);
    }

    public static String getClientType(Context context) {
        if (isTv(context)) {
            return "android_tv";
        }
        return PrimeOSDetector.isPrimeOS() ? "primeos" : "android";
    }
}
