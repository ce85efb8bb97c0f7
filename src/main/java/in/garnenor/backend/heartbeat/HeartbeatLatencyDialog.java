/*
 * The slow-connection dialog: a message, the subscription link, and a button row with the
 * positive and exit buttons.
 */
package in.garnenor.backend.heartbeat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.garnenor.R;

public class HeartbeatLatencyDialog extends HeartbeatDialog {
    public HeartbeatLatencyDialog(Context context) {
        super(context, R.layout.heartbeat_latency_dialog);
    }

    public TextView getText() {
        return findViewById(R.id.text);
    }

    public Button getButtonPositive() {
        return findViewById(R.id.positive);
    }

    public View getExitButton() {
        return findViewById(R.id.exit);
    }

    public View getButtonView() {
        return findViewById(R.id.link);
    }

    public void showButtons(boolean shown) {
        setShown(findViewById(R.id.buttons), shown);
    }
}
