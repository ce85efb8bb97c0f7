/*
 * Asks whether to switch to another account, with a yes and a no button.
 */
package in.garnenor.backend.heartbeat;

import android.content.Context;
import android.widget.Button;

import in.garnenor.R;

public class SwitchUserCenterDialog extends HeartbeatDialog {
    public SwitchUserCenterDialog(Context context) {
        super(context, R.layout.heartbeat_switch_user_dialog);
        setTitle(R.string.switch_user_center);
    }

    public void showButtons(boolean shown) {
        setShown(findViewById(R.id.buttons), shown);
    }

    public Button getButtonPositive() {
        return findViewById(R.id.positive);
    }

    public Button getButtonNegative() {
        return findViewById(R.id.negative);
    }
}
