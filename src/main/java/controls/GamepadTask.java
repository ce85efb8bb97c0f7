/*
 * Work of the gamepad screen's connection. Mode 1 connects the Bluetooth socket (run off the UI
 * thread); when that fails and the screen is still alive, mode 2 is posted to the UI thread. Mode
 * 2 retries the connection or closes the screen.
 */
package controls;

import android.util.Log;

import in.garnenor.vgamepad.ui.GamepadActivity;

import java.io.IOException;

public class GamepadTask implements Runnable {
    private final GamepadActivity activity;
    private final int mode;

    public GamepadTask(GamepadActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 2) {
            GamepadActivity.retryOrFail(activity);
            return;
        }
        try {
            activity.bluetoothSocket.connect();
        } catch (IOException e) {
            Log.e("GamepadActivity", "Failed to connect socket: " + e.getMessage());
            if (!activity.destroyed) {
                activity.mainHandler.post(new GamepadTask(activity, 2));
            }
        }
    }
}
