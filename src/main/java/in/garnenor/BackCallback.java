/*
 * The help screen's back callback (API 33 and up): back goes one page back in its web view.
 */
package in.garnenor;

import android.window.OnBackInvokedCallback;

public class BackCallback implements OnBackInvokedCallback {
    private final HelpActivity activity;

    public BackCallback(HelpActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onBackInvoked() {
        activity.webView.goBack();
    }
}
