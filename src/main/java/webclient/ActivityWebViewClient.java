/*
 * The help screen's web view client: whenever the page history changes, the help screen's back
 * callback is brought in line with it. The mode picks the behaviour; the help screen uses 1.
 */
package webclient;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import in.garnenor.HelpActivity;

public class ActivityWebViewClient extends WebViewClient {
    private final HelpActivity activity;

    public ActivityWebViewClient(HelpActivity activity, int mode) {
        this.activity = activity;
    }

    @Override
    public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
        super.doUpdateVisitedHistory(view, url, isReload);
        HelpActivity.updateBackCallback(activity);
    }
}
