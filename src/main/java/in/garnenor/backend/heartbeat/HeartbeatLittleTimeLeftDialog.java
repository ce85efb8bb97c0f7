/*
 * The shared time-left dialog: title, message, the subscription link (TV), two buttons with a
 * divider, and an exit button.
 */
package in.garnenor.backend.heartbeat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import in.garnenor.R;

public class HeartbeatLittleTimeLeftDialog extends HeartbeatDialog {
    public HeartbeatLittleTimeLeftDialog(Context context) {
        super(context, R.layout.heartbeat_ltl_dialog);
    }

    public TextView getTitle() {
        return findViewById(R.id.title);
    }

    public TextView getText() {
        return findViewById(R.id.text);
    }

    public Button getButtonPositive() {
        return findViewById(R.id.positive);
    }

    public Button getButtonNegative() {
        return findViewById(R.id.negative);
    }

    public View getExitButton() {
        return findViewById(R.id.exit);
    }

    public void showLink(boolean shown) {
        setShown(findViewById(R.id.link), shown);
    }

    public void showButtons(boolean shown) {
        setShown(findViewById(R.id.buttons), shown);
    }

    public void showButtonDivider(boolean shown) {
        setShown(findViewById(R.id.divider), shown);
    }
}
