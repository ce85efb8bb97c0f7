/*
 * The play-time summary shown during happy hours: the same dialog as the normal one, kept as its
 * own instance.
 */
package in.garnenor.backend.heartbeat;

import android.content.Context;

public class HeartbeatLittleTimeRightBottomDialogHappy extends HeartbeatLittleTimeRightBottomDialog {
    public HeartbeatLittleTimeRightBottomDialogHappy(Context context) {
        super(context);
    }
}
