/*
 * Drives NotificationService on a plain Activity under Robolectric, with a connected session set
 * up from two queued mock replies before each test. It checks the service's dialogs and the
 * floating countdown it adds to the content view. It also checks that buttons route to the
 * subscription page or to the top-up action, and that the timers closing dialogs and counting down
 * come to an end. Timer threads are found by comparing the live thread set before and after the
 * calls that start them. While waiting for those threads, the main looper is idled so work they
 * post to the UI thread runs. Shown dialogs are dismissed after each test.
 */
package in.garnenor.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import in.garnenor.R;
import in.garnenor.backend.heartbeat.HeartbeatNotification;
import in.garnenor.backend.network.GarnenorClient;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotificationServiceTest {
    /**
     * The page opened when no partner URL is set.
     */
    private static final String SUBSCRIPTIONS_PAGE = "https://www.cloudgaming.example/subscription.html";
    private final MockWebServer server = new MockWebServer();
    private Activity activity;
    /**
     * Counts calls to the top-up action, which lets tests tell it apart from opening the
     * subscription page.
     */
    private int topupCalls;

    @Before
    public void startSession() throws Exception {
        server.start();
        System.setProperty(GarnenorClient.BASE_URL_PROPERTY, server.url("/").toString());
        // Session reply followed by the unpair reply, the two requests that connectTo makes.
        server.enqueue(new MockResponse().setBody("{\"data\":{\"host_address\":\"stream.host\",\"game_id\":\"g1\"}}"));
        server.enqueue(new MockResponse().setBody("{\"status\":true}"));
        AuthService.getInstance().connectTo(Uri.parse("garnenor:key?TOKEN1"));
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() throws IOException {
        // Closed here, so that a close timer firing during a later test finds nothing to close.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
        System.clearProperty(GarnenorClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    private NotificationService newService() {
        return new NotificationService(activity, () -> topupCalls++);
    }

    // The floating countdown that the service adds over the Activity's content.
    private HeartbeatNotification countdown() {
        // Relies on the countdown being the third child of the Activity's content frame.
        return (HeartbeatNotification) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(2);
    }

    private Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    private String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    // The Timer threads that `show` starts and that are still running when it returns.
    private List<Thread> timerThreadsStartedBy(Runnable show) {
        // Threads alive before the call are excluded, so only those it starts are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        show.run();
        List<Thread> started = new ArrayList<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // java.util.Timer names its threads "Timer-" plus a number, so the prefix picks them
            // out.
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                started.add(thread);
            }
        }
        return started;
    }

    // Waits up to 12 s for the threads to end, running the main looper meanwhile as the UI thread
    // would.
    private void assertAllEnd(List<Thread> threads) throws InterruptedException {
        // One deadline is shared by all threads, so the whole wait is at most 12 s, not 12 s each.
        long deadline = System.currentTimeMillis() + 12000;
        for (Thread thread : threads) {
            while (thread.isAlive() && System.currentTimeMillis() < deadline) {
                // Idling runs UI work the timers have posted, so they can reach their end.
                shadowOf(Looper.getMainLooper()).idle();
                // Joins for at most 100 ms at a time so the looper keeps being idled.
                thread.join(100);
            }
            assertFalse(thread.getName(), thread.isAlive());
        }
        // Runs whatever the last thread posted as it ended.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Uri nextOpenedPage() {
        // The next started Activity must be a view intent; its data is the page that was opened.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getData();
    }

    @Test
    public void latencyDialogLeadsToThePlayTimeSummaryOnce() {
        NotificationService service = newService();
        // 605 s shows as "10 Mins 05 Secs remaining" and 3725 s as "01 Hr 02 Mins", since 3725 is
        // 1 h 2 min 5 s and the seconds are dropped.
        service.showLatancyRemainingNotification("Slow connection", 3725, 605, false, "base", 10, "g1");
        Dialog latency = latestDialog();
        assertEquals("Slow connection", text(latency, R.id.text));

        // The positive button closes the latency dialog, opens the play-time summary and sets the
        // first-time flag.
        latency.findViewById(R.id.positive).performClick();

        assertFalse(latency.isShowing());
        assertTrue(service.isFirstTimePlayTimeRemainingShowed());
        Dialog summary = latestDialog();
        assertTrue(summary.isShowing());
        assertEquals("10 Mins 05 Secs remaining", text(summary, R.id.daily_time));
        assertEquals("01 Hr 02 Mins  ", text(summary, R.id.total_time));
        assertEquals(View.GONE, summary.findViewById(R.id.heartbeat_ltl_dialog_background).getVisibility());
    }

    @Test
    public void littleTimeLeftCountdownAndItsButtonRouting() throws InterruptedException {
        NotificationService service = newService();
        service.showLittleTimeLeftNotification(125, false, "topup");
        // The countdown only appears after a short wait and a looper idle, so showing it goes
        // through a posted task.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        HeartbeatNotification notification = countdown();
        assertTrue(notification.isVisible());
        assertEquals("Play time left", notification.getTitle().getText().toString());
        // 125 s reads as 2 minutes and 5 seconds, with neither part zero-padded.
        assertEquals("2 Mins : 5 Secs", notification.getTime().getText().toString());
        Button button = notification.getButton();
        // With "topup" the button reads Upgrade and opens the default subscription page without
        // calling the top-up action.
        assertEquals("Upgrade", button.getText().toString());
        button.performClick();
        assertEquals(Uri.parse(SUBSCRIPTIONS_PAGE), nextOpenedPage());
        assertEquals(0, topupCalls);

        // After a reset hides it, showing again with "base" relabels the same button Top up, which
        // calls the top-up action.
        service.resetState();
        assertFalse(notification.isVisible());
        service.showLittleTimeLeftNotification(125, false, "base");
        assertEquals("Top up", button.getText().toString());
        button.performClick();
        assertEquals(1, topupCalls);

        // 125 s of simulated looper time lets the countdown run out and hide itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(125));
        assertFalse(notification.isVisible());
    }

    @Test
    public void timeLeftDialogWithTwoKeysRoutesTopupAndReopensTheCountdown() {
        NotificationService service = newService();
        // The keys map to the positive and negative buttons, labelled Top up and Cancel.
        service.showLittleTimeLeftDynamicDialog(120, List.of("TOP_UP", "CANCEL"), "Little time left", "Hurry", false, false, "base");
        Dialog dialog = latestDialog();
        // A non-zero time records an event timestamp; the zero-time case below leaves it at 0.
        assertTrue(service.getEventTimestamp() > 0);
        assertEquals("Hurry", text(dialog, R.id.title));
        assertEquals("Top up", text(dialog, R.id.positive));
        assertEquals("Cancel", text(dialog, R.id.negative));

        dialog.findViewById(R.id.positive).performClick();
        assertEquals(1, topupCalls);
        // Cancel closes the dialog and brings the countdown back without finishing the Activity.
        dialog.findViewById(R.id.negative).performClick();

        assertFalse(dialog.isShowing());
        HeartbeatNotification countdown = countdown();
        assertTrue(countdown.isVisible());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void timeLeftDialogWithOneKeyAndNoTimeEndsTheSession() {
        NotificationService service = newService();
        // With one key and no time left, the positive button and divider are hidden and the key
        // sits on the negative button.
        service.showLittleTimeLeftDynamicDialog(0, List.of("OKAY"), "Time is up", "", false, false, "");
        Dialog dialog = latestDialog();
        assertEquals(0, service.getEventTimestamp());
        assertEquals(View.GONE, dialog.findViewById(R.id.positive).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.divider).getVisibility());
        assertEquals("Okay", text(dialog, R.id.negative));

        // This click closes the dialog and finishes the Activity, ending the session.
        dialog.findViewById(R.id.negative).performClick();

        assertFalse(dialog.isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void alertTimersStopOnceTheyHaveClosedTheirDialogOrCountedDown() throws InterruptedException {
        NotificationService service = newService();
        List<Dialog> dialogs = new ArrayList<>();
        // Five calls start timers, each of which must end on its own once its dialog is closed or
        // its countdown has run out.
        List<Thread> timers = timerThreadsStartedBy(() -> {
            service.showLatancyRemainingNotification("Slow connection", 3725, 605, false, "base", 10, "g1");
            dialogs.add(latestDialog());
            service.showPlayTimeRemainingNotification(1205, 600, true, "base", 1, "g1");
            dialogs.add(latestDialog());
            service.showPlayTimeRemainingNotification(1205, 600, false, "base", 1, "g1");
            dialogs.add(latestDialog());
            // A 1 s countdown runs out quickly, yet the shown flag stays set afterwards.
            service.showLittleTimeLeftNotification(1, false, "topup");
            service.showLittleTimeLeftDynamicDialog(0, List.of("OKAY"), "Time is up", "", false, false, "");
        });
        assertAllEnd(timers);
        for (Dialog dialog : dialogs) {
            assertFalse(dialog.isShowing());
        }
        assertTrue(service.isLittleTimeLeftNotificationWasShown());
    }

    @Test
    public void onTvTheTimeUpDialogsCloseOnceAndEndTheSession() throws InterruptedException {
        // The leanback feature marks the device as a TV, where the idle and time-up dialogs close
        // on timers.
        shadowOf(activity.getPackageManager()).setSystemFeature(PackageManager.FEATURE_LEANBACK, true);
        NotificationService service = newService();
        List<Thread> timers = timerThreadsStartedBy(() -> {
            service.showIdealTenMinTimeLeftDynamicDialog("No input for a while", "Idle", false, "Exit");
            service.showLittleTimeLeftDynamicDialog(0, List.of("OKAY"), "Time is up", "", true, false, "");
        });
        assertAllEnd(timers);
        assertFalse(latestDialog().isShowing());
        // The time-up dialog closing on its timer finishes the Activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void checkTimerWindowsFollowTheSummaryAndReset() {
        NotificationService service = newService();
        // True at 1810, 1205 and 600 s of remaining time and false at 1790 and 310 s, so only
        // certain points are checked.
        assertTrue(service.isCheckTimer(1810L));
        assertTrue(service.isCheckTimer(1205L));
        assertTrue(service.isCheckTimer(600L));
        assertFalse(service.isCheckTimer(1790L));
        assertFalse(service.isCheckTimer(310L));

        service.showPlayTimeRemainingNotification(1205, 600, true, "base", 1, "g1");
        // Once the summary has been shown, the 1205 s point turns false while 1810 s stays true; a
        // reset restores it and clears the first-time flag.
        assertFalse(service.isCheckTimer(1205L));
        assertTrue(service.isCheckTimer(1810L));

        service.resetState();
        assertTrue(service.isCheckTimer(1205L));
        assertFalse(service.isFirstTimePlayTimeRemainingShowed());
    }

    @Test
    public void subscriptionPageComesFromThePartnerOrTheDefault() {
        // The Flutter shared_preferences plugin stores its values in this file with a "flutter."
        // key prefix.
        activity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE).edit()
                .putString("flutter.partner_info",
                        "{\"partner_urls\":{\"subscription_page_url\":\"https://partner.example/plans\"}}")
                .commit();
        NotificationService service = newService();
        service.openSubscriptionsPage(true);
        // Passing true adds the #base_nightly fragment to the partner's URL.
        assertEquals(Uri.parse("https://partner.example/plans#base_nightly"), nextOpenedPage());

        // Partner details without a page URL fall back to the default, and false adds no fragment.
        service.setPartnerDetail("{}");
        service.openSubscriptionsPage(false);
        assertEquals(Uri.parse(SUBSCRIPTIONS_PAGE), nextOpenedPage());
    }
}
