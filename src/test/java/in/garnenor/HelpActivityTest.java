/*
 * Runs the help screen under Robolectric and checks that its back handling follows the web view's
 * history. The screen opens at the intent's URL. The back callback is registered only while there
 * is an earlier page to return to, and invoking it goes back one page. With no history left, a
 * back press closes the screen. Because the client only reacts to history notifications,
 * historyChanged delivers them by hand after each navigation.
 */
package in.garnenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    // Plays the web engine, which records a page in the history and tells the client of it.
    private static void historyChanged(WebView webView, String url) {
        ShadowWebView engine = shadowOf(webView);
        // A null URL only notifies the client, as after going back, where the history has already
        // moved and no entry may be added.
        if (url != null) {
            engine.pushEntryToHistory(url);
        }
        // The client passes this notification on to the back-callback update and does not use the
        // URL it is given.
        engine.getWebViewClient().doUpdateVisitedHistory(webView, webView.getOriginalUrl(), false);
    }

    @Test
    public void backGoesToThePreviousPageThenClosesTheScreen() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://help.example/start"))
                .setClass(RuntimeEnvironment.getApplication(), HelpActivity.class);
        HelpActivity activity = Robolectric.buildActivity(HelpActivity.class, intent).setup().get();
        WebView webView = activity.webView;
        assertEquals("https://help.example/start", shadowOf(webView).getLastLoadedUrl());
        historyChanged(webView, "https://help.example/start");
        // With a single page there is nothing to go back to, so back is left to the Activity.
        assertFalse(activity.backCallbackRegistered);

        webView.loadUrl("https://help.example/second");
        historyChanged(webView, "https://help.example/second");
        assertTrue(activity.backCallbackRegistered);

        // This goes back one page, and the null notification then drops the callback without
        // adding an entry.
        activity.backCallback.onBackInvoked();
        historyChanged(webView, null);
        assertEquals("https://help.example/start", webView.getOriginalUrl());
        assertFalse(activity.backCallbackRegistered);
        assertFalse(activity.isFinishing());

        // With no callback registered, the press reaches the Activity's default handling, which
        // finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
