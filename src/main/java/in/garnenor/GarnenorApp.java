/*
 * The application: keeps itself in the static instance so that code without a Context at hand,
 * such as ExitMessageService, can reach one.
 */
package in.garnenor;

import android.app.Application;

public class GarnenorApp extends Application {
    public static GarnenorApp instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
