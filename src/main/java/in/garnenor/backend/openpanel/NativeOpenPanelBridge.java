/*
 * Relays analytics events and gaming-session lifecycle calls from Java code to the Dart side over
 * one shared static method channel, and answers a single device-info query coming back the other
 * way. Every outgoing call goes through runOnMainThread, because platform channel messages have to
 * be sent on the main thread. Calls made before a channel is set are dropped. setBridgeChannel
 * must run first, and it also installs the inbound handler.
 */
package in.garnenor.backend.openpanel;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class NativeOpenPanelBridge {
    private static final String TAG = "NativeOpenPanelBridge";
    /**
     * Volatile so that a channel set on one thread is seen by worker threads that check it before
     * posting; it stays null until setBridgeChannel runs, and passing null turns dispatch off
     * again.
     */
    private static volatile MethodChannel bridgeChannel;
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Set the method channel for bridge communication
     */
    public static void setBridgeChannel(MethodChannel channel) {
        bridgeChannel = channel;
        // Set up method call handler
        if (bridgeChannel != null) {
            bridgeChannel.setMethodCallHandler((call, result) -> {
                // Handle method calls from Flutter side
                handleMethodCall(call, result);
            });
        }
    }

    /**
     * Handle method calls from Flutter side
     */
    private static void handleMethodCall(MethodCall call, MethodChannel.Result result) {
        // Only getDeviceInfo is answered; any other method name gets notImplemented, so the Dart
        // caller receives a missing-implementation error rather than waiting forever.
        if ("getDeviceInfo".equals(call.method)) {
            // Return device information
            HashMap<String, Object> deviceInfo = new HashMap<>();
            deviceInfo.put("androidVersion", Build.VERSION.RELEASE);
            deviceInfo.put("model", Build.MODEL);
            deviceInfo.put("manufacturer", Build.MANUFACTURER);
            result.success(deviceInfo);
        } else {
            result.notImplemented();
        }
    }

    /**
     * Send event to Flutter side through bridge channel
     */
    private static void sendEventToFlutter(String eventName, Map<String, Object> payload) {
        if (bridgeChannel != null) {
            // Wraps the event as a name plus properties map; the properties are passed as given,
            // and unlike the lifecycle methods this path drops events silently when no channel is
            // set.
            HashMap<String, Object> eventData = new HashMap<>();
            eventData.put("name", eventName);
            eventData.put("properties", payload);

            bridgeChannel.invokeMethod("trackEvent", eventData);
        }
    }

    // Public API for Java code to call

    /**
     * Track OpenPanel event
     */
    public static void trackEvent(String eventName, Map<String, Object> properties) {
        runOnMainThread(() -> sendEventToFlutter(eventName, properties));
    }

    /**
     * Call this when the gaming client is launched
     */
    public static void onGamingClientLaunched(Map<String, Object> launchData) {
        runOnMainThread(() -> {
            if (bridgeChannel != null) {
                bridgeChannel.invokeMethod("onGamingClientLaunched", launchData);
                Log.d(TAG, "Dispatched onGamingClientLaunched: " + launchData);
            } else {
                Log.w(TAG, "Bridge channel not initialized, dropping onGamingClientLaunched");
            }
        });
    }

    /**
     * Call this when streaming session ends
     */
    public static void onGameSessionEnded(Map<String, Object> sessionData) {
        runOnMainThread(() -> {
            if (bridgeChannel != null) {
                bridgeChannel.invokeMethod("onGameSessionEnded", sessionData);
                Log.d(TAG, "Dispatched onGameSessionEnded: " + sessionData);
            } else {
                Log.w(TAG, "Bridge channel not initialized, dropping onGameSessionEnded");
            }
        });
    }

    private static void runOnMainThread(Runnable runnable) {
        // Runs inline when already on the main looper, which keeps ordering with the caller's own
        // main-thread work; otherwise it posts to the main handler and returns before the call is
        // actually made.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
