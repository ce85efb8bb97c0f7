/*
 * The app's main screen, drawn by Flutter. Once the engine is configured, the native bridge gets
 * its method channel on that engine's messenger.
 */
package in.garnenor;

import androidx.annotation.NonNull;

import in.garnenor.backend.openpanel.NativeOpenPanelBridge;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;

public class MainActivity extends FlutterActivity {
    public static final String BRIDGE_CHANNEL = "in.garnenor/native_open_panel_bridge";

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        super.configureFlutterEngine(flutterEngine);
        NativeOpenPanelBridge.setBridgeChannel(
                new MethodChannel(flutterEngine.getDartExecutor(), BRIDGE_CHANNEL));
    }
}
