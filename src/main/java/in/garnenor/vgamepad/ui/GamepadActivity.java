/*
 * Touch-screen gamepad that links to a paired Bluetooth device and sends controller reports
 * through a shared ProfileManager. onCreate registers callbacks, registers with the
 * ProfileManager, attaches ButtonTouchListener instances to the on-screen controls and calls
 * connectToDevice, which opens an RFCOMM socket to the bonded device named by the connectedDevice
 * intent extra and hands further work to a GamepadTask thread. retryOrFail repeats the connection
 * a bounded number of times before closing the screen. pushState sends the single gamepadState
 * report, and onDestroy closes the socket and drops pending main-thread work.
 */
package in.garnenor.vgamepad.ui;

import gamepad.ConnectionCallback;
import gamepad.GamepadReport;
import gamepad.ProfileManager;
import gamepad.ProfileManagerHolder;

import controls.ButtonTouchListener;
import controls.GamepadCallback;
import controls.GamepadTask;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.os.VibratorManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import base.BaseActivity;

import in.garnenor.R;

import java.io.IOException;
import java.util.Set;
import java.util.UUID;

public class GamepadActivity extends BaseActivity {
    public ProfileManager profileManager;
    /**
     * One report object, which pushState passes on every send.
     */
    public final GamepadReport gamepadState;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothSocket bluetoothSocket;
    public BluetoothDevice bluetoothDevice;
    /**
     * Service record UUID handed to createRfcommSocketToServiceRecord in connectToDevice.
     */
    public final UUID sppUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"); // SPP UUID
    /**
     * Handler bound to the main looper; onDestroy clears every callback and message pending on it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public ImageView indicatorIcon1, indicatorIcon2, indicatorIcon3, indicatorIcon4;
    public boolean isConnecting = false;
    public long lastAttemptTime = 0;
    public boolean destroyed = false;
    public final ConnectionCallback connectionCallback = new ConnectionCallback(this, 2);

    /**
     * Sixteen slots holding the values 0 to 7. Neighbouring slots share a value in pairs, and
     * value 2 sits in both the first and the last slot, so the table wraps around.
     */
    public static final int[] HAT_DIRECTIONS = {
            2,
            1,
            1,
            0,
            0,
            7,
            7,
            6,
            6,
            5,
            5,
            4,
            4,
            3,
            3,
            2
    };
    /**
     * Incremented only by retryOrFail and never reset here, so the retry budget spans the
     * activity's whole lifetime.
     */
    public int retryCount = 0;


    /**
     * Starts the report at rest. The hat is 0x08, outside the 0 to 7 values in HAT_DIRECTIONS, all
     * four stick axes are at 0x80 (the middle of a 0 to 255 byte), and both button bytes are
     * cleared.
     */
    public GamepadActivity() {
        gamepadState = new GamepadReport();
        gamepadState.hat = 0x08;
        gamepadState.leftX = 0x80;
        gamepadState.leftY = 0x80;
        gamepadState.rightX = 0x80;
        gamepadState.rightY = 0x80;
        gamepadState.buttonsLow = 0;
        gamepadState.buttonsHigh = 0;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        GamepadCallback gamepadCallback = new GamepadCallback(this, 0);
        getCallbackRegistry().register(this, gamepadCallback);

        // Register with the controller profile manager
        profileManager = ProfileManagerHolder.instance;
        // The returned flag is only logged; setup continues whatever register returns.
        boolean isConnectedOnAndroid = profileManager.register(this, connectionCallback);
        Log.d("GamepadActivityProfild",String.valueOf(isConnectedOnAndroid));

        // Initialize UI elements
        Button btnQ = findViewById(R.id.btn_q);
        Button btnO = findViewById(R.id.btn_o);
        Button btnR1 = findViewById(R.id.btn_r1);
        Button btnR2 = findViewById(R.id.btn_r2);
        Button btnDpadLeft = findViewById(R.id.dpadLeft);
        Button btnDpadRight = findViewById(R.id.dpadRight);
        Button btnDpadUp = findViewById(R.id.dpadUp);
        Button btnDpadDown= findViewById(R.id.dpadDown);
        Button btnL1 = findViewById(R.id.btn_l1);
        Button btnL2 = findViewById(R.id.btn_l2);

        indicatorIcon1 = findViewById(R.id.gamepad_1);
        indicatorIcon2 = findViewById(R.id.gamepad_2);
        indicatorIcon3 = findViewById(R.id.gamepad_3);
        indicatorIcon4 = findViewById(R.id.gamepad_4);

        Button btnX = findViewById(R.id.btn_x);
        Button btnS = findViewById(R.id.btn_sq);
        Button btnTr = findViewById(R.id.btn_tr);

        Button btnLd1 = findViewById(R.id.btn_ld1);
        Button btnLd2 = findViewById(R.id.btn_ld2);
        Button btnLd3 = findViewById(R.id.btn_ld3);
        Button btnLd4 = findViewById(R.id.btn_ld4);

        // Every control from btn_q through btn_tr gets a listener built with variant 0.
        btnQ.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnO.setOnTouchListener(new ButtonTouchListener(this, 0));

        btnR1.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnR2.setOnTouchListener(new ButtonTouchListener(this, 0));

        btnDpadLeft.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnDpadRight.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnDpadUp.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnDpadDown.setOnTouchListener(new ButtonTouchListener(this, 0));

        btnL1.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnL2.setOnTouchListener(new ButtonTouchListener(this, 0));

        btnX.setOnTouchListener(new ButtonTouchListener(this, 0));
        btnS.setOnTouchListener(new ButtonTouchListener(this, 0));

        btnTr.setOnTouchListener(new ButtonTouchListener(this, 0));

        // The four btn_ld buttons and indicator icons 3 and 4 get variant 1 instead; icons 1 and 2
        // get no listener.
        btnLd1.setOnTouchListener(new ButtonTouchListener(this, 1));
        btnLd2.setOnTouchListener(new ButtonTouchListener(this, 1));
        btnLd3.setOnTouchListener(new ButtonTouchListener(this, 1));
        btnLd4.setOnTouchListener(new ButtonTouchListener(this, 1));

        indicatorIcon3.setOnTouchListener(new ButtonTouchListener(this, 1));
        indicatorIcon4.setOnTouchListener(new ButtonTouchListener(this, 1));

        // Initialize Bluetooth Adapter
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // The adapter must be set before connectToDevice, which calls getBondedDevices on it.
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Connect to the paired TV
        connectToDevice();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        bluetoothDevice = null;
        destroyed = true;
        closeSocket();
        // A null token removes everything queued on mainHandler, so nothing posted earlier runs
        // after destruction.
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Does nothing when no socket is open. If close throws, the error is logged and the field
     * keeps the old socket.
     */
    public final void closeSocket() {
        if (bluetoothSocket != null) {
            try {
                bluetoothSocket.close();
                bluetoothSocket = null;
            } catch (IOException e) {
                Log.e("GamepadActivity", "Error closing Bluetooth socket.", e);
            }
        }
    }

    /**
     * Picks the first bonded device whose name equals the connectedDevice extra. With no match the
     * field keeps its previous value, so a retry reuses a device found earlier, and a failed first
     * lookup only logs.
     */
    public final void connectToDevice() {

        Set<BluetoothDevice> devices = bluetoothAdapter.getBondedDevices();
        for (BluetoothDevice device : devices) {
            if (device.getName() != null && device.getName().equals(getIntent().getStringExtra("connectedDevice"))) {
                bluetoothDevice = device;
                break;
            }

        }

        if (bluetoothDevice != null) {
            try {
                bluetoothSocket = bluetoothDevice.createRfcommSocketToServiceRecord(sppUuid);
                Log.e("GamepadActivity", "createRfcommSocketToServiceRecord... " + bluetoothSocket);
                // Creating the socket does not connect it. The GamepadTask built with 1 runs on a
                // new thread, off the UI thread, while a creation failure posts a GamepadTask
                // built with 2 to the UI thread.
                Thread connectThread = new Thread(new GamepadTask(this, 1));
                connectThread.start();
            } catch (IOException e) {
                Log.e("GamepadActivity", "Failed to create socket: " + e.getMessage());
                runOnUiThread(new GamepadTask(this, 2));
            }
        } else {
            Log.e("GamepadActivity", "TV device not found.");
        }
    }
    /**
     * With retryCount starting at 0, the first two calls raise it to 1 and then 2 and reconnect.
     * The third call finds 2, shows the toast, sets RESULT_OK and finishes.
     */
    public static void retryOrFail(GamepadActivity activity) {
        if (activity.retryCount < 2) {
            activity.retryCount++;
            activity.connectToDevice();
        } else {
            String msg = "Try again, Gamepad is exclusive to the Garnenor TV app.";
            Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
            Log.e("GamepadActivity", "Failed to connect to TV device after multiple attempts.");
        }
    }

    /**
     * The hostDevice and registered checks and the send all happen under manager.lock, so no other
     * holder of that lock can change them in between. When either check fails, the report is
     * dropped with a debug log rather than queued.
     */
    public final void pushState() {
        synchronized (profileManager.lock) {
            if (profileManager.hostDevice != null && profileManager.registered) {
                profileManager.reportSender.sendReport(gamepadState);
            } else {
                Log.d("No registered", "retry");
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        View decorView = findViewById(android.R.id.content);
        // Fullscreen, hide-navigation and immersive-sticky together hide the system bars; they are
        // reapplied on every resume.
        decorView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    /**
     * Picks the vibrator by API level: on 31 and above through VibratorManager's default vibrator,
     * on 29 and 30 through VIBRATOR_SERVICE. It then returns without vibrating when no vibrator is
     * found, the device has no vibrator hardware, or create is false.
     */
    public final void vibrate(boolean create, VibrationEffect effect) {
        Vibrator vibrator;
        int sdk = Build.VERSION.SDK_INT;
        if (sdk >= Build.VERSION_CODES.S) {
            VibratorManager mgr = (VibratorManager) getSystemService(Context.VIBRATOR_MANAGER_SERVICE);
            vibrator = mgr.getDefaultVibrator();
        } else if (sdk >= Build.VERSION_CODES.Q) {
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        } else {
            return; // Skipped below API 29
        }

        if (vibrator == null || !vibrator.hasVibrator() || !create) {
            return;
        }
        vibrator.vibrate(effect);
    }
}
