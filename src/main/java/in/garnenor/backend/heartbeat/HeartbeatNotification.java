/*
 * A notification floating over the Activity's content: a title, a countdown time, a button and
 * the subscription link. It is added hidden and shown or hidden as a whole.
 */
package in.garnenor.backend.heartbeat;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import in.garnenor.R;

public class HeartbeatNotification extends FrameLayout {
    public HeartbeatNotification(Context context) {
        super(context);
        inflate(context, R.layout.heartbeat_notification, this);
    }

    public void addToParent(ViewGroup parent) {
        hide();
        parent.addView(this, new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public TextView getTitle() {
        return findViewById(R.id.title);
    }

    public TextView getTime() {
        return findViewById(R.id.time);
    }

    public Button getButton() {
        return findViewById(R.id.button);
    }

    public void showTimer(boolean shown) {
        HeartbeatDialog.setShown(getTime(), shown);
    }

    public void showButton(boolean shown) {
        HeartbeatDialog.setShown(getButton(), shown);
    }

    public void showLink(boolean shown) {
        HeartbeatDialog.setShown(findViewById(R.id.link), shown);
    }
}
