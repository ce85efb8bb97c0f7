/*
 * The gamepad screen's back callback: back closes the screen. Mode 0 is the only one in use.
 */
package controls;

import in.garnenor.vgamepad.ui.GamepadActivity;

public class GamepadCallback implements Runnable {
    private final GamepadActivity activity;

    public GamepadCallback(GamepadActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
