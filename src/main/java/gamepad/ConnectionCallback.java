/*
 * Told of the gamepad app's registration and of the HID host's connection. It keeps the shared
 * ProfileManager's registered and hostDevice, lights the screen's indicators while a host is
 * connected, and has vgamepad's NotificationService show the state (0 connecting, 1 connected, 2
 * disconnected, 3 error: the app lost its registration). Mode 2 is the only one in use.
 */
package gamepad;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.widget.ImageView;

import in.garnenor.vgamepad.ui.GamepadActivity;
import in.garnenor.vgamepad.ui.NotificationService;

public class ConnectionCallback extends BluetoothHidDevice.Callback {
    private final GamepadActivity activity;

    public ConnectionCallback(GamepadActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onAppStatusChanged(BluetoothDevice pluggedDevice, boolean registered) {
        synchronized (activity.profileManager.lock) {
            activity.profileManager.registered = registered;
        }
        if (!registered) {
            showState(3, null);
        }
    }

    @Override
    public void onConnectionStateChanged(BluetoothDevice device, int state) {
        ProfileManager manager = activity.profileManager;
        boolean connected = state == BluetoothProfile.STATE_CONNECTED;
        synchronized (manager.lock) {
            if (connected) {
                manager.hostDevice = device;
            } else if (device.equals(manager.hostDevice)) {
                manager.hostDevice = null;
            }
        }
        for (ImageView icon : new ImageView[]{activity.indicatorIcon1, activity.indicatorIcon2, activity.indicatorIcon3, activity.indicatorIcon4}) {
            icon.setActivated(connected);
        }
        if (state == BluetoothProfile.STATE_CONNECTING) {
            showState(0, device);
        } else if (connected) {
            showState(1, device);
        } else if (state == BluetoothProfile.STATE_DISCONNECTED) {
            showState(2, device);
        }
    }

    private void showState(int state, BluetoothDevice device) {
        activity.startService(new Intent(activity, NotificationService.class)
                .setAction("in.garnenor.vGamepad.START_NOTIFICATION")
                .putExtra("EXTRA_STATE", state)
                .putExtra("EXTRA_DEVICE", device == null ? null : device.getName()));
    }
}
