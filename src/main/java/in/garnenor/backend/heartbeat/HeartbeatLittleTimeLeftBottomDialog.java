/*
 * The bottom-left time-left dialog; NotificationService builds it and shows nothing in it yet.
 */
package in.garnenor.backend.heartbeat;

import android.app.Dialog;
import android.content.Context;

public class HeartbeatLittleTimeLeftBottomDialog extends Dialog {
    public HeartbeatLittleTimeLeftBottomDialog(Context context) {
        super(context);
    }
}
