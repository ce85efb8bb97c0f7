/*
 * Passes each Bluetooth adapter state change on to the state screen. Mode 1 is the only one in
 * use.
 */
package gamepad;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import in.garnenor.vgamepad.ui.BluetoothStateActivity;

public class StateReceiver extends BroadcastReceiver {
    private final BluetoothStateActivity activity;

    public StateReceiver(BluetoothStateActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.showState(intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR));
    }
}
