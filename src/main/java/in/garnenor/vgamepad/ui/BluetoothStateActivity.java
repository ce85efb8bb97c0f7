/*
 * Screen shown while the Bluetooth adapter changes state. onCreate registers StateReceiver for
 * ACTION_STATE_CHANGED broadcasts and shows the adapter's current state at once, and onDestroy
 * unregisters the receiver.
 */
package in.garnenor.vgamepad.ui;

import gamepad.StateReceiver;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.TextView;

import base.BaseActivity;

import in.garnenor.R;

public class BluetoothStateActivity extends BaseActivity {
    public static final int NO_FLAGS = 0;
    public final StateReceiver stateReceiver = new StateReceiver(this, 1);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_state);
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(stateReceiver, filter);
        // The state is read directly so the screen is correct before any broadcast arrives.
        int state = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter().getState();
        showState(state);
    }

    @Override
    public final void onDestroy() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver);
        }
        super.onDestroy();
    }

    /**
     * Only the two transition states keep the screen open: STATE_TURNING_ON shows pls_wait_message
     * and STATE_TURNING_OFF shows enable_bt_message. Any settled state, such as STATE_ON or
     * STATE_OFF, finishes the activity.
     */
    public final void showState(int state) {
        if (state != BluetoothAdapter.STATE_TURNING_ON && state != BluetoothAdapter.STATE_TURNING_OFF) {
            finish();
            return;
        }
        ((TextView) findViewById(R.id.GenericMessageTV)).setText(getString(state == BluetoothAdapter.STATE_TURNING_ON ? R.string.pls_wait_message : R.string.enable_bt_message));
    }
}
