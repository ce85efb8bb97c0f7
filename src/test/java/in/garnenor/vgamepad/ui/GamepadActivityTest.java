/*
 * Runs the virtual gamepad screens with Bluetooth's HID device profile replaced by
 * ShadowHidDevice. The shadow registers the app at once and keeps every report sent. Before each
 * test a bonded TV is set up. Tests connect that host by calling the captured callback by hand,
 * touch views, and compare the last report with report()'s seven-byte layout: the low button byte,
 * a zero byte, the hat, and four axes at 0x80. Retried connections, the Bluetooth state screen and
 * the foreground notification service are covered too.
 */
package in.garnenor.vgamepad.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHidDevice;
import android.bluetooth.BluetoothHidDeviceAppQosSettings;
import android.bluetooth.BluetoothHidDeviceAppSdpSettings;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import in.garnenor.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Executor;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GamepadActivityTest.ShadowHidDevice.class)
public class GamepadActivityTest {
    // Plays the Bluetooth stack's HID device profile, which Robolectric lacks: it accepts the app
    // and records each report sent.
    @Implements(BluetoothHidDevice.class)
    public static class ShadowHidDevice {
        /**
         * Static so tests can reach what the shadow captured; the reports list is cleared before
         * each test because static state outlives a test.
         */
        static BluetoothHidDevice.Callback callback;
        static final List<byte[]> reports = new ArrayList<>();

        @Implementation
        protected boolean registerApp(BluetoothHidDeviceAppSdpSettings sdp, BluetoothHidDeviceAppQosSettings inQos,
                                      BluetoothHidDeviceAppQosSettings outQos, Executor executor, BluetoothHidDevice.Callback appCallback) {
            callback = appCallback;
            // Announces the registration through the given executor, as the stack would after
            // accepting the app.
            executor.execute(() -> appCallback.onAppStatusChanged(null, true));
            return true;
        }

        @Implementation
        protected boolean sendReport(BluetoothDevice device, int id, byte[] data) {
            reports.add(data);
            return true;
        }
    }

    private BluetoothAdapter adapter;
    private BluetoothDevice tv;

    @Before
    public void pairTv() {
        // Granted so the adapter's bonded devices and profile proxy can be used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        adapter = RuntimeEnvironment.getApplication().getSystemService(BluetoothManager.class).getAdapter();
        tv = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(tv).setName("Living room TV");
        shadowOf(adapter).setBondedDevices(Set.of(tv));
        // Requests for the HID device profile get an instance backed by ShadowHidDevice.
        shadowOf(adapter).setProfileProxy(BluetoothProfile.HID_DEVICE, Shadow.newInstanceOf(BluetoothHidDevice.class));
        ShadowHidDevice.reports.clear();
    }

    private GamepadActivity launch() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GamepadActivity.class)
                .putExtra("connectedDevice", "Living room TV");
        GamepadActivity activity = Robolectric.buildActivity(GamepadActivity.class, intent).setup().get();
        // Runs posted work such as the registration callback before the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time and meta state are 0; only action and position matter to the views.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static byte[] report(int buttonsLow, int hat) {
        // Each of the four axes sits at 0x80. Hat 8 is what the tests expect with no direction
        // held.
        return new byte[]{(byte) buttonsLow, 0, (byte) hat, (byte) 0x80, (byte) 0x80, (byte) 0x80, (byte) 0x80};
    }

    private byte[] lastReport() {
        return ShadowHidDevice.reports.get(ShadowHidDevice.reports.size() - 1);
    }

    @Test
    public void keysSendTheirButtonAndHatToTheConnectedHost() {
        GamepadActivity activity = launch();
        View cross = activity.findViewById(R.id.btn_x);
        touch(cross, MotionEvent.ACTION_DOWN, 1, 1);
        // No host has connected yet, so touching a key sends no report.
        assertTrue(ShadowHidDevice.reports.isEmpty());

        ShadowHidDevice.callback.onConnectionStateChanged(tv, BluetoothProfile.STATE_CONNECTED);
        // Connecting lights the indicator and starts the notification service with state 1 and the
        // device's name.
        assertTrue(activity.indicatorIcon1.isActivated());
        Intent shown = shadowOf(activity).getNextStartedService();
        assertEquals("in.garnenor.vGamepad.START_NOTIFICATION", shown.getAction());
        assertEquals(1, shown.getIntExtra("EXTRA_STATE", -1));
        assertEquals("Living room TV", shown.getStringExtra("EXTRA_DEVICE"));

        touch(cross, MotionEvent.ACTION_DOWN, 1, 1);
        assertArrayEquals(report(0x01, 8), lastReport());
        touch(activity.findViewById(R.id.dpadRight), MotionEvent.ACTION_DOWN, 1, 1);
        // The cross sets button bit 0x01; pressing right while it is held adds hat 2 and keeps the
        // bit.
        assertArrayEquals(report(0x01, 2), lastReport());
        touch(cross, MotionEvent.ACTION_UP, 1, 1);
        touch(activity.findViewById(R.id.dpadRight), MotionEvent.ACTION_UP, 1, 1);
        // Releasing both returns the buttons to 0 and the hat to 8.
        assertArrayEquals(report(0, 8), lastReport());

        ShadowHidDevice.callback.onConnectionStateChanged(tv, BluetoothProfile.STATE_DISCONNECTED);
        int sent = ShadowHidDevice.reports.size();
        touch(cross, MotionEvent.ACTION_DOWN, 1, 1);
        // After the host disconnects, touches send nothing and the indicator goes off.
        assertEquals(sent, ShadowHidDevice.reports.size());
        assertFalse(activity.indicatorIcon1.isActivated());
    }

    @Test
    public void padPicksTheHatFromTheTouchAngle() {
        GamepadActivity activity = launch();
        ShadowHidDevice.callback.onConnectionStateChanged(tv, BluetoothProfile.STATE_CONNECTED);
        View pad = activity.findViewById(R.id.btn_ld1);
        // The pad has been laid out by setup, so its size is known.
        float w = pad.getWidth(), h = pad.getHeight();

        touch(pad, MotionEvent.ACTION_DOWN, w / 2, 0);
        // Touch angle picks the hat: top centre gives 0, left middle 6, the bottom-right corner 3,
        // and lifting the finger 8.
        assertArrayEquals(report(0, 0), lastReport());
        touch(pad, MotionEvent.ACTION_MOVE, 0, h / 2);
        assertArrayEquals(report(0, 6), lastReport());
        touch(pad, MotionEvent.ACTION_MOVE, w, h);
        assertArrayEquals(report(0, 3), lastReport());
        touch(pad, MotionEvent.ACTION_UP, w, h);
        assertArrayEquals(report(0, 8), lastReport());
    }

    @Test
    public void failedConnectionIsRetriedTwiceThenTheScreenCloses() throws Exception {
        tv.createRfcommSocketToServiceRecord(UUID.randomUUID()).close();
        GamepadActivity activity = launch();
        // Polls for up to 100 × 20 ms, idling the looper each round so the screen's posted retries
        // and its finish can run.
        for (int i = 0; i < 100 && !activity.isFinishing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(activity.isFinishing());
        // Two retries, then the screen closes and toasts the message.
        assertEquals(2, activity.retryCount);
        assertEquals("Try again, Gamepad is exclusive to the Garnenor TV app.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void stateScreenShowsTransitionsAndClosesOnceOn() {
        shadowOf(adapter).setState(BluetoothAdapter.STATE_TURNING_ON);
        BluetoothStateActivity activity = Robolectric.buildActivity(BluetoothStateActivity.class).setup().get();
        TextView message = activity.findViewById(R.id.GenericMessageTV);
        // A turning-on adapter shows the wait message.
        assertEquals(activity.getString(R.string.pls_wait_message), message.getText().toString());

        Intent changed = new Intent(BluetoothAdapter.ACTION_STATE_CHANGED);
        // The same intent is reused, and putExtra replaces EXTRA_STATE each time.
        activity.sendBroadcast(changed.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_TURNING_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.enable_bt_message), message.getText().toString());
        assertFalse(activity.isFinishing());

        activity.sendBroadcast(changed.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
        shadowOf(Looper.getMainLooper()).idle();
        // Reaching STATE_ON finishes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void notificationShowsEachStateUnderOneId() {
        Intent start = new Intent("in.garnenor.vGamepad.START_NOTIFICATION")
                .putExtra("EXTRA_STATE", 0).putExtra("EXTRA_DEVICE", "Living room TV");
        NotificationService service = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1).get();
        Notification first = shadowOf(service).getLastForegroundNotification();
        // State 0 shows "Connecting: " plus the device's name under id 4369.
        assertEquals(4369, shadowOf(service).getLastForegroundNotificationId());
        assertEquals("Connecting: Living room TV", first.extras.getString(Notification.EXTRA_TEXT));

        NotificationManager manager = service.getSystemService(NotificationManager.class);
        String[] expected = {"Connected", "Disconnected", "Connection error", "Unknown state"};
        // States 1 to 3 have their own texts and 9 falls to "Unknown state"; the manager keeps a
        // single notification throughout, as each one reuses id 4369.
        int[] states = {1, 2, 3, 9};
        for (int i = 0; i < states.length; i++) {
            // These intents carry no device extra, and the expected texts contain no name.
            service.onStartCommand(new Intent(start.getAction()).putExtra("EXTRA_STATE", states[i]), 0, i + 2);
            assertEquals(1, shadowOf(manager).size());
            assertEquals(expected[i], shadowOf(manager).getNotification(4369).extras.getString(Notification.EXTRA_TEXT));
        }
    }
}
