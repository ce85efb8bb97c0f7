/*
 * Shows a help page in a full-screen web view loaded from the launching intent's data URL, with
 * zoom and JavaScript enabled. Back presses walk the web view's history before leaving. On API 33
 * and later, a back callback is created in onCreate, added and removed by updateBackCallback as
 * history appears and disappears, and removed in onDestroy if still registered;
 * backCallbackRegistered tracks its state.
 */
package in.garnenor;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;

import webclient.ActivityWebViewClient;

public class HelpActivity extends Activity {
    public WebView webView;
    public BackCallback backCallback;
    public boolean backCallbackRegistered;
    public support.ActivityHelper helper;

    @Override
    public final void onBackPressed() {
        // Steps back one page while history exists, otherwise falls through to the default
        // handling, which finishes the activity.
        if (this.webView.canGoBack()) {
            this.webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (Build.VERSION.SDK_INT >= 33) {
            // Only created here, not registered; registration waits until the web view has
            // history, so an early back gesture still leaves the activity.
            backCallback = new BackCallback(this);
        }
        this.webView = new WebView(this);
        setContentView(this.webView);
        this.webView.getSettings().setBuiltInZoomControls(true);
        this.webView.getSettings().setDisplayZoomControls(false);
        this.webView.getSettings().setUseWideViewPort(true);
        this.webView.getSettings().setLoadWithOverviewMode(true);
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new ActivityWebViewClient(this, 1));
        // Requires the intent to carry a data URI; without one getData() returns null and this
        // line throws.
        this.webView.loadUrl(getIntent().getData().toString());
    }
    @Override
    public final void onDestroy() {
        // The flag prevents unregistering a callback that was never registered.
        if (Build.VERSION.SDK_INT >= 33 && backCallbackRegistered) {
            getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(backCallback);
        }
        super.onDestroy();
    }
    // Keeps the back callback registered only while the web view has history to go back to.
    public static void updateBackCallback(HelpActivity activity) {
        if (Build.VERSION.SDK_INT >= 33) {
            if (activity.webView.canGoBack() && !activity.backCallbackRegistered) {
                compat.BackInvokedCompat.registerCallback(activity.getOnBackInvokedDispatcher(), activity.backCallback);
                activity.backCallbackRegistered = true;
            } else if (!activity.webView.canGoBack() && activity.backCallbackRegistered) {
                activity.getOnBackInvokedDispatcher().unregisterOnBackInvokedCallback(activity.backCallback);
                activity.backCallbackRegistered = false;
            }
        }
    }
}
