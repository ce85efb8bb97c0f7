/*
 * Turns touches on the gamepad screen into the report's state, then sends it. Mode 0, for a key:
 * a face or shoulder key sets its button bit while pressed, and a d-pad key sets the hat (0 up, 2
 * right, 4 down, 6 left, 8 released); a press also vibrates briefly. Mode 1, for a direction pad:
 * the touch's angle around the view's centre, in 16 sectors counter-clockwise from the right,
 * picks the hat from HAT_DIRECTIONS, and release puts it back to 8.
 */
package controls;

import android.os.VibrationEffect;
import android.view.MotionEvent;
import android.view.View;

import gamepad.GamepadReport;

import in.garnenor.R;
import in.garnenor.vgamepad.ui.GamepadActivity;

public class ButtonTouchListener implements View.OnTouchListener {
    private static final int HAT_RELEASED = 8;
    private final GamepadActivity activity;
    private final int mode;

    public ButtonTouchListener(GamepadActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getActionMasked();
        boolean released = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
        boolean pressed = action == MotionEvent.ACTION_DOWN || (mode == 1 && action == MotionEvent.ACTION_MOVE);
        if (!released && !pressed) {
            return mode == 1;
        }
        GamepadReport state = activity.gamepadState;
        if (mode == 1) {
            state.hat = released ? HAT_RELEASED : hatAt(view, event.getX(), event.getY());
        } else {
            int hat = dpadHat(view.getId());
            if (hat >= 0) {
                state.hat = pressed ? hat : HAT_RELEASED;
            } else {
                setButton(state, buttonBit(view.getId()), pressed);
            }
            if (pressed) {
                activity.vibrate(true, VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
            }
        }
        activity.pushState();
        // A key lets the Button show its pressed state; a pad keeps the whole gesture.
        return mode == 1;
    }

    private static int hatAt(View view, float x, float y) {
        double angle = Math.toDegrees(Math.atan2(view.getHeight() / 2f - y, x - view.getWidth() / 2f));
        return GamepadActivity.HAT_DIRECTIONS[(int) (((angle + 360) % 360) / 22.5)];
    }

    private static int dpadHat(int id) {
        if (id == R.id.dpadUp) return 0;
        if (id == R.id.dpadRight) return 2;
        if (id == R.id.dpadDown) return 4;
        if (id == R.id.dpadLeft) return 6;
        return -1;
    }

    // Bit n is HID button n + 1: A, B, C, X, Y, Z, L1, R1, L2, R2, Select, Start.
    private static int buttonBit(int id) {
        if (id == R.id.btn_x) return 0;
        if (id == R.id.btn_o) return 1;
        if (id == R.id.btn_sq) return 3;
        if (id == R.id.btn_tr) return 4;
        if (id == R.id.btn_l1) return 6;
        if (id == R.id.btn_r1) return 7;
        if (id == R.id.btn_l2) return 8;
        if (id == R.id.btn_r2) return 9;
        return 11; // btn_q
    }

    private static void setButton(GamepadReport state, int bit, boolean pressed) {
        if (bit < 8) {
            state.buttonsLow = (byte) (pressed ? state.buttonsLow | 1 << bit : state.buttonsLow & ~(1 << bit));
        } else {
            state.buttonsHigh = (byte) (pressed ? state.buttonsHigh | 1 << bit - 8 : state.buttonsHigh & ~(1 << bit - 8));
        }
    }
}
