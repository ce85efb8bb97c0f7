/*
 * The common part of the play-time dialogs: a Dialog on the Activity showing one layout, and the
 * switch from a showX(boolean) call to a view's visibility.
 */
package in.garnenor.backend.heartbeat;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

abstract class HeartbeatDialog extends Dialog {
    HeartbeatDialog(Context context, int layout) {
        super(context);
        setContentView(layout);
    }

    static void setShown(View view, boolean shown) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
    }
}
