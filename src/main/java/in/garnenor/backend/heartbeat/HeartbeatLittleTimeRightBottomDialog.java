/*
 * The play-time summary in the bottom right corner: daily and total remaining time under their
 * titles, with left-hand panels and a highlight that the caller hides as needed.
 */
package in.garnenor.backend.heartbeat;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import in.garnenor.R;

public class HeartbeatLittleTimeRightBottomDialog extends HeartbeatDialog {
    public HeartbeatLittleTimeRightBottomDialog(Context context) {
        super(context, R.layout.heartbeat_right_bottom_dialog);
        getWindow().setGravity(Gravity.END | Gravity.BOTTOM);
    }

    public TextView getDailyTitle() {
        return findViewById(R.id.daily_title);
    }

    public TextView getTotalTitle() {
        return findViewById(R.id.total_title);
    }

    public TextView getDailyGamePlayTitle() {
        return findViewById(R.id.daily_time);
    }

    public TextView getTotalGamePlayTitle() {
        return findViewById(R.id.total_time);
    }

    public View getHeartbeat_ltl_dialog_background_left() {
        return findViewById(R.id.heartbeat_ltl_dialog_background_left);
    }

    public View getHeartbeat_ltl_dialog_left_border1_left() {
        return findViewById(R.id.heartbeat_ltl_dialog_left_border1_left);
    }

    public View getHeartbeat_ltl_dialog_background_setting_left() {
        return findViewById(R.id.heartbeat_ltl_dialog_background_setting_left);
    }

    public View getHeartbeat_ltl_dialog_left_border_setting_left() {
        return findViewById(R.id.heartbeat_ltl_dialog_left_border_setting_left);
    }

    public View getHeartbeat_ltl_dialog_background() {
        return findViewById(R.id.heartbeat_ltl_dialog_background);
    }

    public View getHeartbeat_ltl_dialog_left_border1() {
        return findViewById(R.id.heartbeat_ltl_dialog_left_border1);
    }
}
