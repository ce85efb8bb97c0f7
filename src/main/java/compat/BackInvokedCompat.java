/*
 * Registers a back callback on a dispatcher at the default priority (API 33 and up).
 */
package compat;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

public class BackInvokedCompat {
    public static void registerCallback(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
