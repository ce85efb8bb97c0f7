/*
 * Shows time-limit and latency alerts over one Activity: three floating notifications attached to
 * its content view, plus several dialogs that show remaining play time, offer top-up or
 * subscription actions, or end the session by finishing the Activity. Callers pass remaining
 * seconds, plan types and call-to-action keys. The class maps those keys to localized labels,
 * formats seconds as hours, minutes and seconds, and wires buttons to small static listener
 * classes that reach back into its fields. Boolean flags record which threshold alerts already
 * fired in this session, and resetState clears them. Several methods start java.util.Timer tasks
 * that later dismiss dialogs, count down or finish the Activity, while partner details parsed with
 * Gson pick the subscription page that a browser intent opens.
 */
package in.garnenor.backend;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import in.garnenor.R;
import in.garnenor.backend.heartbeat.HeartbeatLatencyDialog;
import in.garnenor.backend.heartbeat.HeartbeatLittleTimeLeftBottomDialog;
import in.garnenor.backend.heartbeat.HeartbeatLittleTimeLeftDialog;
import in.garnenor.backend.heartbeat.HeartbeatLittleTimeRightBottomDialog;
import in.garnenor.backend.heartbeat.HeartbeatLittleTimeRightBottomDialogHappy;
import in.garnenor.backend.heartbeat.HeartbeatNotification;
import in.garnenor.backend.heartbeat.SwitchUserCenterDialog;
import in.garnenor.backend.utils.hardware.DeviceUtils;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class NotificationService {
    /**
     * Default subscription page, used by openSubscriptionsPage when no partner URL was loaded.
     */
    private static final String SUBSCRIPTIONS_PAGE_URL = "https://www.cloudgaming.example/subscription.html";
    private static final String SUBSCRIPTIONS_PAGE_NIGHT_PLAN_URL = "https://www.cloudgaming.example/subscription.html#base_nightly";
    /**
     * Created in the constructor; the show methods below schedule their work on fresh Timer
     * instances instead.
     */
    private Timer timer;
    /**
     * Filled by setPartnerDetail from stored JSON; stays null when nothing parses, which makes
     * openSubscriptionsPage fall back to the default page.
     */
    private PartnerDetails partnerDetail;

    /**
     * Once-per-session flags: each is set when its alert path first runs and is cleared only by
     * resetState. This one is public and also has a getter.
     */
    public boolean isFirstTimeMaintainanceShowed = false;
    private boolean isFirstTimePlayTimeRemainingShowed = false;
    private boolean isFirstTimeLittleTimeLeftDialogShowed = false;
    private boolean isTenMinuteTimeLittleTimeLeftDialogShowed = false;
    private boolean isFiveMinuteTimeLittleTimeLeftDialogShowed = false;
    private boolean isTwentyMinuteLittleTimeLeftDialogShowed = false;
    private boolean isThirtyMinuteLittleTimeLeftDialogShowed = false;
    /**
     * Set when a corner countdown runs past zero, not when the notification first appears.
     */
    private boolean isLittleTimeLeftNotificationShowed = false;
    /**
     * Only logged in showLittleTimeLeftDynamicDialog and used to seed secondsRemaining.
     */
    private int minutes = 5;
    private final static long DEFAULT_PLAY_TIME_REMAINING_NOTIFICATION_SHOWING_TIME = 5000; //5 seconds
    /**
     * Any non-positive duration makes showNotification skip the auto-hide, so this value keeps a
     * notification up until something hides it.
     */
    private final static long DEFAULT_INFINITY_SHOWING_TIME = -1;

    /**
     * Owns every view used here; its content view hosts the notifications, and finish() is how the
     * listeners end the session.
     */
    private final Activity rootActivity;
    /**
     * Three separate overlays, so one being visible does not block the others; each has its own
     * isVisible check.
     */
    private final HeartbeatNotification playTimeRemainingNotification;
    private final HeartbeatNotification variousIntervalNotification;
    private final HeartbeatNotification littleTimeLeftNotification;
    /**
     * Shared by showLittleTimeLeftDialog, showQuitDynamicDialog,
     * showIdealTenMinTimeLeftDynamicDialog and showLittleTimeLeftDynamicDialog. Each call rewrites
     * its title, text, button visibility and listeners, so the most recent call decides how it
     * behaves.
     */
    private final HeartbeatLittleTimeLeftDialog ltlDialog;
    private final HeartbeatLittleTimeRightBottomDialog rightBottomDialog;
    private final HeartbeatLittleTimeRightBottomDialogHappy rightBottomDialogHappy;
    private final HeartbeatLittleTimeLeftBottomDialog ltlBottomDialog;
    private final SwitchUserCenterDialog switchUserCenterDialog;
    private final HeartbeatLatencyDialog heartbeatLatencyDialog;
    /**
     * Receives onTopupCTA from the top-up and night-plan listeners.
     */
    private final NotificationInterface notificationInterface;
    /**
     * Wall-clock milliseconds recorded by showLittleTimeLeftDynamicDialog; 0 until that method
     * runs with a non-empty plan type.
     */
    private long eventTimestamp;


    /**
     * Computed once at construction as 5 * 60 = 300.
     */
    private int secondsRemaining = minutes * 60;

    /**
     * Builds every notification and dialog up front, attaching the three notifications to the
     * Activity's content view so they float over its layout; that view must already exist when
     * this runs. It then loads partner details from shared preferences. notificationInterface is
     * assigned last, so nothing in the constructor calls it.
     */
    public NotificationService(Activity root, NotificationInterface notificationInterface) {
        rootActivity = root;
        ViewGroup parent = root.findViewById(android.R.id.content);
        playTimeRemainingNotification = new HeartbeatNotification(root);
        playTimeRemainingNotification.addToParent(parent);

        variousIntervalNotification = new HeartbeatNotification(root);
        variousIntervalNotification.addToParent(parent);

        littleTimeLeftNotification = new HeartbeatNotification(root);
        littleTimeLeftNotification.addToParent(parent);

        ltlDialog = new HeartbeatLittleTimeLeftDialog(root);
        rightBottomDialog = new HeartbeatLittleTimeRightBottomDialog(root);
        rightBottomDialogHappy = new HeartbeatLittleTimeRightBottomDialogHappy(root);
        ltlBottomDialog = new HeartbeatLittleTimeLeftBottomDialog(root);
        switchUserCenterDialog = new SwitchUserCenterDialog(root);

        heartbeatLatencyDialog = new HeartbeatLatencyDialog(root);
        timer = new Timer();


        // Partner info is a JSON string stored under a prefixed key; a missing key yields the
        // empty default, which is passed to setPartnerDetail unchanged.
        SharedPreferences sharedPreferences = rootActivity.getSharedPreferences("FlutterSharedPreferences", Context.MODE_PRIVATE);
        String partnerInfo = sharedPreferences.getString("flutter.partner_info", "");
        Log.d("partner_info", "token" + partnerInfo);
        setPartnerDetail(partnerInfo);
        this.notificationInterface = notificationInterface;
    }

    /**
     * Maps call-to-action keys to localized button labels. Matching is exact and case-sensitive
     * ("wait" is lowercase, the rest uppercase). RENEW and BUY_NOW share the top-up label, and any
     * other key falls back to the exit label; for example "TOP_UP" gives the top-up string while
     * "top_up" gives exit.
     */
    public String checkEnums(@NonNull String cta) {
        switch (cta) {
            case "OKAY":
                return rootActivity.getResources().getString(R.string.okay);
            case "REPORT":
                return rootActivity.getResources().getString(R.string.report);
            case "IGNORE":
                return rootActivity.getResources().getString(R.string.ignore);
            case "TOP_UP":
                return rootActivity.getResources().getString(R.string.topup);
            case "UPGRADE":
                return rootActivity.getResources().getString(R.string.upgrade);
            case "wait":
                return rootActivity.getResources().getString(R.string.wait);
            case "TRY_AGAIN":
                return rootActivity.getResources().getString(R.string.try_again);
            case "RENEW":
                return rootActivity.getResources().getString(R.string.topup);
            case "BUY_NOW":
                return rootActivity.getResources().getString(R.string.topup);
            case "CANCEL":
                return rootActivity.getResources().getString(R.string.cancel);
            default:
                return rootActivity.getResources().getString(R.string.exit);
        }
    }

    /**
     * Labels a button from the plan type: only "topup" gets the upgrade label, while "base",
     * "base_nightly" and anything else get the top-up label. This pairs with
     * NightPlanClickListener, where "topup" opens the subscription page and every other plan calls
     * onTopupCTA.
     */
    public String checkEnumsNightPlan(@NonNull String planType) {
        switch (planType) {
            case "base_nightly":
            case "base":
                return rootActivity.getResources().getString(R.string.topup);
            case "topup":
                return rootActivity.getResources().getString(R.string.upgrade);
            default:
                return rootActivity.getResources().getString(R.string.topup);
        }
    }

    /**
     * Shows the switch-user dialog with the positive button setting the shared flag to true and
     * the negative button setting it to false. The method returns the flag's value as read right
     * after show() returns, and the flag starts as true.
     */
    public boolean setSwitchUserCenterDialog() {
        final AtomicBoolean dialogWithConfirm = new AtomicBoolean(true);

        switchUserCenterDialog.showButtons(true);
        final View buttonPositive = switchUserCenterDialog.getButtonPositive();
        final View buttonNegative = switchUserCenterDialog.getButtonNegative();

        buttonPositive.setOnClickListener(new SwitchUserCenterClickListener(dialogWithConfirm, 0));
        buttonNegative.setOnClickListener(new SwitchUserCenterClickListener(dialogWithConfirm, 1));
        switchUserCenterDialog.show();
        return dialogWithConfirm.get();
    }

    /**
     * Restarts the corner countdown only when remaining seconds lie strictly between 20 and 300;
     * for example 120 shows it, while 300 or 15 do nothing. The call is posted to the UI thread
     * because callers include Timer threads.
     */
    private void openReverseTimer(long time, boolean happyHoursFlag, String planType) {
        if (time < 300 && time > 20) {
            rootActivity.runOnUiThread(() -> showLittleTimeLeftNotification(time, happyHoursFlag, planType));
        }
    }


    /**
     * Shows the latency dialog with the given message. Either button, or ten seconds without a
     * click, closes it and then shows the play-time summary if that has not appeared yet this
     * session. The remaining-time arguments are captured by the listeners and the timer task so
     * the summary can be built later.
     */
    public void showLatancyRemainingNotification(String  message, final long timeRemaining, final long timeDailyRemaining, boolean happyHoursFlag, String planType, int userHoursLimit,
                                                 String gameId) {
        // Set to true by either button, so the timer task below stops acting once the user has
        // answered.
        final AtomicBoolean dialogWithConfirm = new AtomicBoolean(false);
        heartbeatLatencyDialog.getText().setText(message);
        final View buttonPositive = heartbeatLatencyDialog.getButtonPositive();
        final View buttonNegative = heartbeatLatencyDialog.getExitButton();

        buttonPositive.setOnClickListener(new LatencyClickListener(this, dialogWithConfirm, timeRemaining, timeDailyRemaining, happyHoursFlag, planType, userHoursLimit, gameId, 0));
        buttonNegative.setOnClickListener(new LatencyClickListener(this, dialogWithConfirm, timeRemaining, timeDailyRemaining, happyHoursFlag, planType, userHoursLimit, gameId, 1));

        final View viewLink = heartbeatLatencyDialog.getButtonView();
        // The link view is hidden so only the two buttons remain.
        viewLink.setVisibility(View.GONE);

        try {
            // At 10 s the task dismisses the dialog and shows the summary if nothing was clicked.
            // It runs once and cancels its timer, so a later showing is not dismissed by it.
            final Timer closeTimer = new Timer(false);
            closeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    closeTimer.cancel();
                    rootActivity.runOnUiThread(() -> {
                        if (!dialogWithConfirm.get()) {
                            heartbeatLatencyDialog.dismiss();
                            if (!isFirstTimePlayTimeRemainingShowed) {
                                showPlayTimeRemainingNotification(timeRemaining, timeDailyRemaining, happyHoursFlag, planType, userHoursLimit, gameId);
                            }
                        }

                    });
                }
            }, 1000 * 10);

        } catch (Exception e) {
            e.getMessage();
        }
        heartbeatLatencyDialog.showButtons(true);
        // Outside touches are ignored, so the dialog closes only through a button or the timer.
        heartbeatLatencyDialog.setCanceledOnTouchOutside(false);
        heartbeatLatencyDialog.show();
    }

    public long getEventTimestamp() {
        return eventTimestamp;
    }

    /**
     * Returns early while this notification is already visible, so repeated calls do not replace
     * its text or restart its timeout. `time` is in seconds; for example 8 hides it after 8000 ms,
     * and 0 keeps it up until hidden elsewhere.
     */
    public void showVariousIntervalNotification(String message, int time, boolean isNightPlan, String planTypeButtonCta) {

        if (variousIntervalNotification.isVisible()) {
            return;
        }
        TextView title = variousIntervalNotification.getTitle();
        title.setText(message);

        variousIntervalNotification.showTimer(false);
        // TV devices get no tappable button; the message is extended with a text hint instead.
        if (DeviceUtils.isTv(rootActivity)) {
            title.setText(message + "\n\n  " + "Visit: Cloudgaming.example/dashboard/settings/subscription");
            variousIntervalNotification.showButton(false);

        } else {
            variousIntervalNotification.showLink(false);
            variousIntervalNotification.showButton(true);
            final Button button = variousIntervalNotification.getButton();
            button.setText(checkEnumsNightPlan(planTypeButtonCta));
            // The button's label comes from checkEnumsNightPlan and its action from
            // NightPlanClickListener, and both follow the same plan-type key.
            button.setOnClickListener(new NightPlanClickListener(this, planTypeButtonCta, isNightPlan, 1));
        }
        showNotification(variousIntervalNotification, time * 1000L, Gravity.END | Gravity.TOP);


    }

    /**
     * Shows a top-right countdown from `time` seconds with a plan-dependent button. It does
     * nothing while this notification is visible or while the shared dialog is showing.
     */
    public void showLittleTimeLeftNotification(long time, boolean happyHoursFlag, String planType) {
        if (littleTimeLeftNotification.isVisible() || ltlDialog.isShowing()) {
            return;
        }

        littleTimeLeftNotification.showTimer(true);
        littleTimeLeftNotification.showLink(false);
        littleTimeLeftNotification.showButton(false);
        final TextView title = littleTimeLeftNotification.getTitle();
        final TextView textTime = littleTimeLeftNotification.getTime();
        UserSession currentSession = AuthService.getInstance().getCurrentSession();
        // The title string depends on whether the current session's game id equals one fixed id.
        if (!currentSession.getGameId().equals("accessonespacecloudworkstationplatformbyoneplayforusersofoneplay")) {
            title.setText(R.string.topup_remaining_time);
        } else {
            title.setText(R.string.access_one_space_topup_remaining_time);
        }

        try {
            final Timer timerReverse = new Timer(false);
            // The counter is shared between the Timer thread, which checks it, and the UI-thread
            // runnables, which display and decrement it. With time = 3 the ticks show 3, 2, 1 and
            // 0; once it reaches -1, a tick sets isLittleTimeLeftNotificationShowed and cancels
            // the timer.
            final AtomicLong timeRemaining = new AtomicLong(time);
            // Fires immediately and then every second until the count passes zero.
            timerReverse.schedule(new TimerTask() {
                @Override
                public void run() {
                    if (timeRemaining.get() >= 0) {
                        rootActivity.runOnUiThread(() -> setTextTime(textTime, timeRemaining.getAndDecrement(), happyHoursFlag));
                    } else {
                        if (!isLittleTimeLeftNotificationShowed) {
                            isLittleTimeLeftNotificationShowed = true;


                        }
                        timerReverse.cancel();
                    }

                }
            }, 0, 1000);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        if (DeviceUtils.isTv(rootActivity)) {
            littleTimeLeftNotification.showLink(false);
            littleTimeLeftNotification.showButton(false);
        } else {
            littleTimeLeftNotification.showLink(false);
            littleTimeLeftNotification.showButton(true);
            final Button button = littleTimeLeftNotification.getButton();
            button.setText(checkEnumsNightPlan(planType));
            button.setOnClickListener(new NightPlanClickListener(this, planType, happyHoursFlag, 0));
        }
        // Under 330 s the notification hides itself when the countdown should end; for example 200
        // hides it after 200000 ms. From 330 s up it stays until hidden elsewhere.
        if (time < 330) {
            showNotification(littleTimeLeftNotification, time * 1000, Gravity.END | Gravity.TOP);
        } else {
            showNotification(littleTimeLeftNotification, DEFAULT_INFINITY_SHOWING_TIME, Gravity.END | Gravity.TOP);
        }

    }

    /**
     * Fills the shared dialog with a plural message for `minute`, choosing the string by session
     * game id, and treats a null session like the fixed id. TV shows only a link. Other devices
     * get buttons: positive opens the subscription page (night-plan section when isNightPlan),
     * while negative and exit only dismiss (codes 3 and 4).
     */
    public void showLittleTimeLeftDialog(int minute, boolean isNightPlan) {
        if (!isFirstTimeLittleTimeLeftDialogShowed) {
            isFirstTimeLittleTimeLeftDialogShowed = true;
        }

        ltlDialog.setCancelable(true);
        final TextView textTime = ltlDialog.getText();
        if (AuthService.getInstance().getCurrentSession() == null || AuthService.getInstance().getCurrentSession().getGameId().equals("accessonespacecloudworkstationplatformbyoneplayforusersofoneplay")) {
            textTime.setText(rootActivity.getResources().getQuantityString(R.plurals.gameplay_time_is_available_for_last, minute, minute));
        } else {
            textTime.setText(rootActivity.getResources().getQuantityString(R.plurals.free_gameplay_is_available_for_last, minute, minute));
        }

        if (DeviceUtils.isTv(rootActivity)) {
            ltlDialog.showLink(true);
        } else {
            ltlDialog.showButtons(true);
            ltlDialog.getExitButton().setFocusable(true);
            final View buttonPositive = ltlDialog.getButtonPositive();
            final View buttonNegative = ltlDialog.getButtonNegative();
            final View buttonExit = ltlDialog.getExitButton();

            buttonPositive.setOnClickListener(v -> openSubscriptionsPage(isNightPlan));
            buttonNegative.setOnClickListener(new DialogClickListener(this, 3));
            buttonExit.setOnClickListener(new DialogClickListener(this, 4));
        }

        ltlDialog.show();
    }

    /**
     * These getters let callers and isCheckTimer skip alerts that already fired this session.
     */
    public boolean isFirstTimeLittleTimeLeftDialogShowed() {
        return isFirstTimeLittleTimeLeftDialogShowed;
    }

    public boolean isThirtyMinuteLittleTimeLeftDialogShowed() {
        return isThirtyMinuteLittleTimeLeftDialogShowed;
    }

    public boolean isTwentyMinuteLittleTimeLeftDialogShowed() {
        return isTwentyMinuteLittleTimeLeftDialogShowed;
    }

    public boolean isFirstTimeMaintainanceShowed() {
        return isFirstTimeMaintainanceShowed;
    }

    public boolean isFirstTimePlayTimeRemainingShowed() {
        return isFirstTimePlayTimeRemainingShowed;
    }

    public boolean isFiveMinuteTimeLittleTimeLeftDialogShowed() {
        return isFiveMinuteTimeLittleTimeLeftDialogShowed;
    }

    public boolean isTenMinuteTimeLittleTimeLeftDialogShowed() {
        return isTenMinuteTimeLittleTimeLeftDialogShowed;
    }

    /**
     * Reports whether a corner countdown has passed zero, not whether the notification was shown.
     */
    public boolean isLittleTimeLeftNotificationWasShown() {
        return isLittleTimeLeftNotificationShowed;
    }

    /**
     * Parses partner JSON into PartnerDetails through a Gson TypeToken. Only IllegalStateException
     * is caught, so Gson's syntax exceptions reach the caller; when an exception is thrown, the
     * previous partnerDetail is kept.
     */
    public void setPartnerDetail(String partnerInfo) {
        try {
            Type type = new TypeToken<PartnerDetails>() {
            }.getType();
            this.partnerDetail = new Gson().fromJson(partnerInfo, type);
        } catch (IllegalStateException e) {
            e.getMessage();
        }
    }

    /**
     * Uses the partner's subscription URL when partner details and their URL block are present,
     * and the default page otherwise. A night plan appends the base_nightly fragment to whichever
     * URL was chosen, and the result opens through an ACTION_VIEW intent from the root Activity.
     */
    public void openSubscriptionsPage(boolean isNightPlan) {
        String partnerOrganizationUrl = (partnerDetail != null && partnerDetail.getPartner_urls() != null) ? partnerDetail.getPartner_urls().getSubscription_page_url() : SUBSCRIPTIONS_PAGE_URL;

        String urlToOpen = isNightPlan ? partnerOrganizationUrl + "#base_nightly" : partnerOrganizationUrl;
        Uri uri = Uri.parse(urlToOpen);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        rootActivity.startActivity(intent);
    }


    /**
     * Pins the notification to `position` within its parent and shows it. The layout params must
     * be FrameLayout.LayoutParams, as set when it was added to the content view. A positive
     * duration schedules hide on the view's own handler, and zero or negative leaves it visible.
     */
    public void showNotification(HeartbeatNotification notification, long duration, int position) {
        final FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) notification.getLayoutParams();
        lp.gravity = position;
        notification.setLayoutParams(lp);
        notification.show();

        if (duration > 0) {
            notification.postDelayed(notification::hide, duration);
        }
    }

    /**
     * Marks the summary as shown, records any 30, 20, 10 or 5 minute threshold the total has just
     * reached, then shows the happy-hours or normal bottom-right dialog with daily and total
     * remaining time. Both dialogs close through a 5 s timer, because neither can be cancelled by
     * the user.
     */
    public void showPlayTimeRemainingNotification(long totalEscapeTimeReceivedFromStore, long dailyEscapeTimeReceivedFromStore,
                                                  boolean happyHoursFlag, String planType, int userHoursLimit, String gameId) {
        boolean isBaseNightly = Objects.equals(planType, "base_nightly");

        if (!isFirstTimePlayTimeRemainingShowed) {
            isFirstTimePlayTimeRemainingShowed = true;
        }

        // Each threshold is a 15-second window just above its mark, so a heartbeat that lands a
        // few seconds late still counts; for example 1810 sets the thirty-minute flag, while 1790
        // sets none.
        if (totalEscapeTimeReceivedFromStore <= 1815 && totalEscapeTimeReceivedFromStore >= 1800 && !isThirtyMinuteLittleTimeLeftDialogShowed()) {
            isThirtyMinuteLittleTimeLeftDialogShowed = true;
        }
        if (totalEscapeTimeReceivedFromStore <= 1215 && totalEscapeTimeReceivedFromStore >= 1200 && !isTwentyMinuteLittleTimeLeftDialogShowed()) {
            isTwentyMinuteLittleTimeLeftDialogShowed = true;
        }
        if (totalEscapeTimeReceivedFromStore <= 615 && totalEscapeTimeReceivedFromStore >= 600 && !isTenMinuteTimeLittleTimeLeftDialogShowed()) {
            isTenMinuteTimeLittleTimeLeftDialogShowed = true;
        }
        // isCheckTimer does not test this five-minute window, so this flag is only set here.
        if (totalEscapeTimeReceivedFromStore <= 315 && totalEscapeTimeReceivedFromStore >= 300 && !isFiveMinuteTimeLittleTimeLeftDialogShowed()) {
            isFiveMinuteTimeLittleTimeLeftDialogShowed = true;
        }


        // The two branches match step for step and differ only in which dialog instance they fill.
        if (happyHoursFlag) {
            Log.d("happyhoursFlag", "true");
            final TextView dailyTitle = rightBottomDialogHappy.getDailyTitle();
            final TextView totalTitle = rightBottomDialogHappy.getTotalTitle();
            final TextView dailyTimeRemaining = rightBottomDialogHappy.getDailyGamePlayTitle();
            final TextView totalTimeRemaining = rightBottomDialogHappy.getTotalGamePlayTitle();
            final View heartbeat_ltl_dialog_background_left = rightBottomDialogHappy.getHeartbeat_ltl_dialog_background_left();
            final View heartbeat_ltl_dialog_left_border1_left = rightBottomDialogHappy.getHeartbeat_ltl_dialog_left_border1_left();
            final View heartbeat_ltl_dialog_background_setting_left = rightBottomDialogHappy.getHeartbeat_ltl_dialog_background_setting_left();
            final View heartbeat_ltl_dialog_left_border_setting_left = rightBottomDialogHappy.getHeartbeat_ltl_dialog_left_border_setting_left();

            final View heartbeat_ltl_dialog_background = rightBottomDialogHappy.getHeartbeat_ltl_dialog_background();
            final View heartbeat_ltl_dialog_left_border1 = rightBottomDialogHappy.getHeartbeat_ltl_dialog_left_border1();
            UserSession currentSession = AuthService.getInstance().getCurrentSession();
            // Only when the session's game id equals the fixed id are both titles replaced;
            // otherwise the dialog keeps its existing titles.
            if (currentSession != null && currentSession.getGameId().equals("accessonespacecloudworkstationplatformbyoneplayforusersofoneplay")) {
                dailyTitle.setText(rootActivity.getString(R.string.access_one_space_time));
                totalTitle.setText(rootActivity.getString(R.string.access_one_space_total_monthly_limit));
            }
            setTextTime(dailyTimeRemaining, dailyEscapeTimeReceivedFromStore, happyHoursFlag);
            // The total is always formatted with withoutSuffix true, so it never gets the "time
            // remaining" suffix; the daily line gets the suffix only when happyHoursFlag is false.
            setTextTime(totalTimeRemaining, totalEscapeTimeReceivedFromStore, true);
            // The left-hand background and border views are shown only on TV.
            if (!DeviceUtils.isTv(rootActivity)) {
                heartbeat_ltl_dialog_background_left.setVisibility(View.GONE);
                heartbeat_ltl_dialog_left_border1_left.setVisibility(View.GONE);
                heartbeat_ltl_dialog_background_setting_left.setVisibility(View.GONE);
                heartbeat_ltl_dialog_left_border_setting_left.setVisibility(View.GONE);
            }
            try {
                // At 5 s the task dismisses the dialog once and cancels its timer.
                final Timer closeTimer = new Timer(false);
                closeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        closeTimer.cancel();
                        rightBottomDialogHappy.dismiss();
                    }
                }, 1000 * 5);

            } catch (Exception e) {
                e.getMessage();
            }
            // The 3600L factor makes the product a long, so large limits cannot overflow int. For
            // example, a limit of 10 gives 36000 s, and a total of 20000 hides the highlight
            // unless the plan is base_nightly.
            if (totalEscapeTimeReceivedFromStore < userHoursLimit * 3600L && !isBaseNightly) {
                heartbeat_ltl_dialog_background.setVisibility(View.GONE);
                heartbeat_ltl_dialog_left_border1.setVisibility(View.GONE);
            }
            // Back and outside touches cannot close it, so the timer above is its only close path.
            rightBottomDialogHappy.setCancelable(false);
            rightBottomDialogHappy.setCanceledOnTouchOutside(false);
            rightBottomDialogHappy.show();
        } else {
            Log.d("happyhoursFlag", "false");

            final TextView dailyTitle = rightBottomDialog.getDailyTitle();
            final TextView totalTitle = rightBottomDialog.getTotalTitle();
            final TextView dailyTimeRemaining = rightBottomDialog.getDailyGamePlayTitle();
            final TextView totalTimeRemaining = rightBottomDialog.getTotalGamePlayTitle();
            final View heartbeat_ltl_dialog_background_left = rightBottomDialog.getHeartbeat_ltl_dialog_background_left();
            final View heartbeat_ltl_dialog_left_border1_left = rightBottomDialog.getHeartbeat_ltl_dialog_left_border1_left();
            final View heartbeat_ltl_dialog_background_setting_left = rightBottomDialog.getHeartbeat_ltl_dialog_background_setting_left();
            final View heartbeat_ltl_dialog_left_border_setting_left = rightBottomDialog.getHeartbeat_ltl_dialog_left_border_setting_left();
            final View heartbeat_ltl_dialog_background = rightBottomDialog.getHeartbeat_ltl_dialog_background();
            final View heartbeat_ltl_dialog_left_border1 = rightBottomDialog.getHeartbeat_ltl_dialog_left_border1();
            UserSession currentSession = AuthService.getInstance().getCurrentSession();
            if (currentSession != null && currentSession.getGameId().equals("accessonespacecloudworkstationplatformbyoneplayforusersofoneplay")) {
                dailyTitle.setText(rootActivity.getString(R.string.access_one_space_time));
                totalTitle.setText(rootActivity.getString(R.string.access_one_space_total_monthly_limit));
            }
            setTextTime(dailyTimeRemaining, dailyEscapeTimeReceivedFromStore, happyHoursFlag);
            setTextTime(totalTimeRemaining, totalEscapeTimeReceivedFromStore, true);

            if (!DeviceUtils.isTv(rootActivity)) {
                heartbeat_ltl_dialog_background_left.setVisibility(View.GONE);
                heartbeat_ltl_dialog_left_border1_left.setVisibility(View.GONE);
                heartbeat_ltl_dialog_background_setting_left.setVisibility(View.GONE);
                heartbeat_ltl_dialog_left_border_setting_left.setVisibility(View.GONE);
            }

            try {
                final Timer closeTimer = new Timer(false);
                closeTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        closeTimer.cancel();
                        rightBottomDialog.dismiss();
                    }
                }, 1000 * 5);

            } catch (Exception e) {
                e.getMessage();
            }

            if (totalEscapeTimeReceivedFromStore < userHoursLimit * 3600L && !isBaseNightly) {
                heartbeat_ltl_dialog_background.setVisibility(View.GONE);
                heartbeat_ltl_dialog_left_border1.setVisibility(View.GONE);
            }

            rightBottomDialog.setCancelable(false);
            rightBottomDialog.setCanceledOnTouchOutside(false);
            rightBottomDialog.show();
        }
    }

    /**
     * Formats `time` seconds into the TextView. `withoutSuffix` true means no suffix, and false
     * appends the "time remaining" string. Quantities 1 or 2 only pick the singular or plural form,
     * while the shown number is the zero-padded value. Only the under-an-hour branches set the
     * text color.
     */
    private void setTextTime(TextView title, long time, boolean withoutSuffix) {
        long hours = time / 3600;
        long minutes = (time % 3600) / 60;
        long seconds = time % 60;
        String suffix;
        if (withoutSuffix) {
            suffix = " ";
        } else {
            suffix = rootActivity.getString(R.string.time_remaining);
        }
        // At one hour or more, seconds are dropped; for example 3725 gives hours 1 (singular form,
        // "01") and minutes 2 (plural form, "02").
        if (hours > 0) {
            String valueHours = String.format(Locale.getDefault(), "%02d", hours);
            String valueMinutes = String.format(Locale.getDefault(), "%02d", minutes);
            String hoursString = rootActivity.getResources().getQuantityString(R.plurals.hours_dialog, hours == 1 ? 1 : 2, valueHours) + " ";
            String minutesString = rootActivity.getResources().getQuantityString(R.plurals.minutes_dialog, minutes == 1 ? 1 : 2, valueMinutes) + " " + suffix;

            title.setText(hoursString + minutesString);
        } else {
            String valueMinutes = String.format(Locale.getDefault(), "%02d", minutes);
            String valueSeconds = String.format(Locale.getDefault(), "%02d", seconds);

            // Under five minutes the text turns red and uses a fixed unpadded pattern with no
            // suffix; for example 125 gives "2 Mins : 5 Secs". From five minutes up, plural
            // resources are used; for example 605 shows "10" and "05".
            if (minutes < 5) {
                title.setTextColor(rootActivity.getResources().getColor(R.color.red_ltl, null));
                title.setText(String.format("%d Mins : %d Secs", minutes, seconds));
            } else {
                title.setTextColor(rootActivity.getResources().getColor(R.color.color_code_1, null));
                String minutesString = rootActivity.getResources().getQuantityString(R.plurals.minutes_dialog, minutes == 1 ? 1 : 2, valueMinutes) + " ";
                String secondsString = rootActivity.getResources().getQuantityString(R.plurals.second_dialog, seconds == 1 ? 1 : 2, valueSeconds) + " " + suffix;

                title.setText(minutesString + secondsString);
            }
        }
    }

    /**
     * Reuses the shared dialog as a quit prompt with caller-supplied title and button texts. For
     * the fixed game id, the message is replaced with a preset string. The dialog cannot be
     * cancelled; positive (code 5) ends the session, and negative and exit (codes 6 and 7) only
     * dismiss.
     */
    public void showQuitDynamicDialog(String message, String title, boolean isCancelable, String positiveText, String negativeText) {

        final TextView titleView = ltlDialog.getTitle();
        titleView.setText(title);
        TextView dialogUiText = ltlDialog.getText();
        if (AuthService.getInstance().getCurrentSession().getGameId().equals("accessonespacecloudworkstationplatformbyoneplayforusersofoneplay")) {
            dialogUiText.setText(rootActivity.getResources().getString(R.string.free_user_quit_alert_dialog));
        } else {
            dialogUiText.setText(message);
        }


        ltlDialog.setCanceledOnTouchOutside(false);
        ltlDialog.setCancelable(false);
        ltlDialog.showLink(false);
        ltlDialog.showButtons(true);
        ltlDialog.getExitButton().setFocusable(true);
        final Button buttonPositive = ltlDialog.getButtonPositive();
        final Button buttonNegative = ltlDialog.getButtonNegative();
        final View buttonExit = ltlDialog.getExitButton();
        // Visibility, clickability and focus are set explicitly because other methods hide or
        // disable buttons on this same dialog.
        buttonPositive.setVisibility(View.VISIBLE);
        buttonPositive.setClickable(true);
        buttonPositive.setFocusable(true);
        buttonNegative.setVisibility(View.VISIBLE);
        buttonNegative.setClickable(true);
        buttonNegative.setFocusable(true);
        buttonPositive.setText(positiveText);
        buttonPositive.setOnClickListener(new DialogClickListener(this, 5));
        buttonNegative.setText(negativeText);
        buttonNegative.setOnClickListener(new DialogClickListener(this, 6));
        buttonExit.setOnClickListener(new DialogClickListener(this, 7));
        ltlDialog.show();
    }

    /**
     * Every path through this dialog ends the session. On TV there are no buttons, exit uses code
     * 8, and a 5 s timer dismisses the dialog and finishes the Activity. Other devices show one
     * positive button (code 9) and the exit control (code 10), and both finish.
     */
    public void showIdealTenMinTimeLeftDynamicDialog(String message, String title, boolean isCancelable, String positiveButtonText) {
        final TextView titleView = ltlDialog.getTitle();
        titleView.setText(title);
        TextView dialogUiText = ltlDialog.getText();
        dialogUiText.setText(message);

        if (DeviceUtils.isTv(rootActivity)) {
            ltlDialog.setCanceledOnTouchOutside(false);
            ltlDialog.setCancelable(false);
            ltlDialog.showLink(false);
            ltlDialog.showButtons(false);
            ltlDialog.getExitButton().setFocusable(true);
            ltlDialog.getExitButton().setOnClickListener(new DialogClickListener(this, 8));
        } else {
            ltlDialog.setCanceledOnTouchOutside(false);
            ltlDialog.setCancelable(false);
            ltlDialog.showLink(false);
            ltlDialog.showButtons(true);
            ltlDialog.getExitButton().setFocusable(true);
            final Button buttonPositive = ltlDialog.getButtonPositive();
            final Button buttonNegative = ltlDialog.getButtonNegative();
            final View buttonExit = ltlDialog.getExitButton();
            buttonPositive.setVisibility(View.VISIBLE);
            buttonPositive.setClickable(true);
            // The negative button is hidden; later users of the shared dialog set its visibility
            // again before showing.
            buttonNegative.setVisibility(View.GONE);
            buttonPositive.setText(positiveButtonText);
            buttonPositive.setOnClickListener(new DialogClickListener(this, 9));
            buttonExit.setOnClickListener(new DialogClickListener(this, 10));
        }
        ltlDialog.show();
        if (DeviceUtils.isTv(rootActivity)) {
            final Timer closeTimer = new Timer(false);
            closeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    closeTimer.cancel();
                    ltlDialog.dismiss();

                    rootActivity.finish();

                }
            }, 1000 * 5);
        }
    }

    /**
     * Shows the shared dialog for a time-left event, with behaviour chosen by device type and by
     * whether `time` is 0. A non-empty planTypeButtonCta records the event time. Off TV, buttonCta
     * must contain at least one key, since element 0 is always read there. When `time` is above 0,
     * closing the dialog can reopen the corner countdown with the seconds left at that moment.
     */
    public void showLittleTimeLeftDynamicDialog(long time, final List<String> buttonCta, String message, String title, boolean isCancelable, boolean isNightPlan, String planTypeButtonCta) {
        if (!planTypeButtonCta.isEmpty()) {
            setEventTimestamp(System.currentTimeMillis());
        }
        if (!isFirstTimeLittleTimeLeftDialogShowed) {
            isFirstTimeLittleTimeLeftDialogShowed = true;
        }

        final TextView titleView = ltlDialog.getTitle();
        // Counts down once per second in the background, so later reopen calls resume from the
        // remaining seconds rather than the original `time`; it stops once the count passes zero.
        Timer timerReverse = new Timer(false);

        final AtomicLong timeRemaining = new AtomicLong(time);
        timerReverse.schedule(new TimerTask() {
            @Override
            public void run() {
                timeRemaining.getAndDecrement();
                Log.d("timer", "" + timeRemaining.get());
                if (timeRemaining.get() < 0) {
                    timerReverse.cancel();
                }

            }
        }, 0, 1000);

        // An empty title leaves whatever title the dialog already had.
        if (!title.equals("")) {
            titleView.setText(title);
        }

        TextView dialogUiText = ltlDialog.getText();

        dialogUiText.setText(message);

        if (DeviceUtils.isTv(rootActivity)) {
            ltlDialog.setCancelable(true);
            ltlDialog.showLink(true);
            ltlDialog.getExitButton().setFocusable(true);
            // On TV, only a zero `time` together with isCancelable locks the dialog and makes exit
            // finish the session (code 11). Otherwise, exit or back dismisses it and reopens the
            // countdown.
            if (time == 0 && isCancelable) {
                ltlDialog.setCanceledOnTouchOutside(false);
                ltlDialog.setCancelable(false);
                ltlDialog.getExitButton().setOnClickListener(new DialogClickListener(this, 11));
            } else {
                ltlDialog.getExitButton().setOnClickListener(new ReverseTimerClickListener(this, planTypeButtonCta, timeRemaining, 2));
                ltlDialog.setOnCancelListener((dialog -> {
                    if (!planTypeButtonCta.isEmpty()) {
                        // Passes the counter as it stands at cancel time; for example, time 250
                        // cancelled after 10 s reopens the countdown at about 240, and 300 or more
                        // reopens nothing.
                        openReverseTimer(timeRemaining.get(), true, planTypeButtonCta);
                    }
                }));
            }


        } else {
            ltlDialog.setCanceledOnTouchOutside(false);
            ltlDialog.setCancelable(false);
            ltlDialog.showLink(false);
            ltlDialog.showButtons(true);
            ltlDialog.getExitButton().setFocusable(true);
            final Button buttonPositive = ltlDialog.getButtonPositive();
            final Button buttonNegative = ltlDialog.getButtonNegative();
            final View buttonExit = ltlDialog.getExitButton();

            // Exactly two keys fill both buttons in order. Any other count shows only the negative
            // button, labelled from the first key, and hides the divider.
            if (buttonCta.size() == 2) {
                buttonPositive.setVisibility(View.VISIBLE);
                buttonNegative.setVisibility(View.VISIBLE);
                buttonPositive.setText(checkEnums(buttonCta.get(0)));
                buttonNegative.setText(checkEnums(buttonCta.get(1)));

            } else {
                ltlDialog.showButtonDivider(false);
                buttonPositive.setVisibility(View.GONE);
                buttonNegative.setVisibility(View.VISIBLE);
                buttonNegative.setText(checkEnums(buttonCta.get(0)));
            }

            // With no time left, every other button ends the session (codes 0 to 2).
            if (time == 0) {
                // The check compares the rendered label, so TOP_UP, RENEW, BUY_NOW and UPGRADE
                // keys, which checkEnums maps to top-up or upgrade text, route to the top-up
                // listener.
                if (buttonPositive.getText().toString().equals(rootActivity.getResources().getString(R.string.upgrade)) ||
                        buttonPositive.getText().toString().equals(rootActivity.getResources().getString(R.string.renew)) ||
                        buttonPositive.getText().toString().equals(rootActivity.getResources().getString(R.string.topup))) {
                    buttonPositive.setOnClickListener(new TopupCtaClickListener(this, buttonCta, isNightPlan, 1));

                } else {
                    buttonPositive.setOnClickListener(new DialogClickListener(this, 0));
                }
                buttonNegative.setOnClickListener(new DialogClickListener(this, 1));
                buttonExit.setOnClickListener(new DialogClickListener(this, 2));
            } else {
                Log.d("check notification", "minutes" + minutes);
                // With time left, positive routes by the first key, while negative and exit
                // dismiss and may reopen the countdown.
                buttonPositive.setOnClickListener(new TopupCtaClickListener(this, buttonCta, isNightPlan, 0));
                buttonNegative.setOnClickListener(new ReverseTimerClickListener(this, planTypeButtonCta, timeRemaining, 0));
                buttonExit.setOnClickListener(new ReverseTimerClickListener(this, planTypeButtonCta, timeRemaining, 1));

            }


        }
        ltlDialog.show();
        // On TV the dialog closes itself after 5 s. A zero `time` then ends the session; otherwise
        // the countdown is reopened when a plan type was given.
        if (DeviceUtils.isTv(rootActivity)) {
            final Timer closeTimer = new Timer(false);
            closeTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    closeTimer.cancel();

                    ltlDialog.dismiss();
                    if (time == 0) {
                        Log.d("popup closed", "finish game play");
                        rootActivity.finish();

                    } else {
                        if (!planTypeButtonCta.isEmpty()) {
                            openReverseTimer(timeRemaining.get(), true, planTypeButtonCta);
                        }
                    }


                }
            }, 1000 * 5);

        }
    }

    /**
     * Clears every session flag, hides the three notifications and dismisses the shared dialog.
     * Other dialogs and any scheduled Timer tasks are left as they are.
     */
    public void resetState() {
        isFirstTimeMaintainanceShowed = false;
        isFirstTimePlayTimeRemainingShowed = false;
        isFirstTimeLittleTimeLeftDialogShowed = false;
        isThirtyMinuteLittleTimeLeftDialogShowed = false;
        isTwentyMinuteLittleTimeLeftDialogShowed = false;
        isTenMinuteTimeLittleTimeLeftDialogShowed = false;
        isFiveMinuteTimeLittleTimeLeftDialogShowed = false;
        isLittleTimeLeftNotificationShowed = false;
        playTimeRemainingNotification.hide();
        variousIntervalNotification.hide();
        littleTimeLeftNotification.hide();
        ltlDialog.dismiss();
    }

    /**
     * Positive (0) sets the shared flag to true and any other mode sets it to false; the dialog
     * itself is not dismissed here.
     */
    private static class SwitchUserCenterClickListener implements View.OnClickListener {
        AtomicBoolean dialogWithConfirm;

        int positive_negative;

        public SwitchUserCenterClickListener(@NonNull AtomicBoolean dialogWithConfirm, int positive_negative) {
            this.dialogWithConfirm = dialogWithConfirm;
            this.positive_negative = positive_negative;
        }

        @Override
        public void onClick(View v) {
            if (positive_negative == 0) {
                dialogWithConfirm.set(true);


            } else {
                dialogWithConfirm.set(false);
            }
        }
    }

    /**
     * Both modes behave the same: mark the dialog answered so the 10 s task stops acting, dismiss
     * it, and show the summary once, using the values captured when the dialog was shown.
     */
    private static class LatencyClickListener implements View.OnClickListener {
        private final NotificationService notificationService;
        private final AtomicBoolean dialogWithConfirm;
        private final long timeRemaining;
        private final long timeDailyRemaining;
        private final boolean happyHoursFlag;
        private final String planType;
        private final int userHoursLimit;
        private final String gameId;
        private final int positive_negative;

        public LatencyClickListener(NotificationService notificationService, @NonNull AtomicBoolean dialogWithConfirm,
                                    long timeRemaining, long timeDailyRemaining, boolean happyHoursFlag, String planType,
                                    int userHoursLimit, String gameId, int positive_negative) {
            this.notificationService = notificationService;
            this.dialogWithConfirm = dialogWithConfirm;
            this.timeRemaining = timeRemaining;
            this.timeDailyRemaining = timeDailyRemaining;
            this.happyHoursFlag = happyHoursFlag;
            this.planType = planType;
            this.userHoursLimit = userHoursLimit;
            this.gameId = gameId;
            this.positive_negative = positive_negative;
        }

        @Override
        public void onClick(View v) {
            if (positive_negative == 0) {
                dialogWithConfirm.set(true);
                notificationService.heartbeatLatencyDialog.dismiss();
                if (!notificationService.isFirstTimePlayTimeRemainingShowed()) {
                    notificationService.showPlayTimeRemainingNotification(timeRemaining, timeDailyRemaining,
                            happyHoursFlag, planType, userHoursLimit, gameId);
                }
            } else {
                dialogWithConfirm.set(true);
                notificationService.heartbeatLatencyDialog.dismiss();
                if (!notificationService.isFirstTimePlayTimeRemainingShowed()) {
                    notificationService.showPlayTimeRemainingNotification(timeRemaining, timeDailyRemaining,
                            happyHoursFlag, planType, userHoursLimit, gameId);
                }
            }
        }
    }

    /**
     * Routes by the first call-to-action key, not by which button was clicked. Mode 1 (no time
     * left) sends TOP_UP, RENEW and BUY_NOW to onTopupCTA; mode 0 sends only TOP_UP and "topup".
     * For example, RENEW in mode 0 opens the subscription page. The dialog is not dismissed.
     */
    private static class TopupCtaClickListener implements View.OnClickListener {
        private final NotificationService notificationService;
        private final List<String> buttonCta;
        private final boolean isNightPlan;
        private final int mode;

        public TopupCtaClickListener(NotificationService notificationService, List<String> buttonCta, boolean isNightPlan, int mode) {
            this.notificationService = notificationService;
            this.buttonCta = buttonCta;
            this.isNightPlan = isNightPlan;
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            if (mode == 1) {
                if (buttonCta.get(0).equals("TOP_UP") || buttonCta.get(0).equals("RENEW") || buttonCta.get(0).equals("BUY_NOW")) {
                    notificationService.notificationInterface.onTopupCTA();
                } else {
                    notificationService.openSubscriptionsPage(isNightPlan);
                }
            } else {
                if (buttonCta.get(0).equals("TOP_UP") || buttonCta.get(0).equals("topup")) {
                    notificationService.notificationInterface.onTopupCTA();
                } else {
                    notificationService.openSubscriptionsPage(isNightPlan);
                }
            }
        }
    }

    /**
     * Dismisses the shared dialog and, for a non-empty plan type, reopens the corner countdown
     * with the seconds counted down so far. Every mode dismisses first, since the countdown does
     * not open while the dialog is showing.
     */
    private static class ReverseTimerClickListener implements View.OnClickListener {
        private final NotificationService notificationService;
        private final String planType;
        private final AtomicLong timeRemaining;
        private final int mode;

        public ReverseTimerClickListener(NotificationService notificationService, String planType, AtomicLong timeRemaining, int mode) {
            this.notificationService = notificationService;
            this.planType = planType;
            this.timeRemaining = timeRemaining;
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            if (mode == 2) {
                notificationService.ltlDialog.dismiss();
                if (!planType.isEmpty()) {
                    notificationService.openReverseTimer(timeRemaining.get(), true, planType);
                }
            } else {
                notificationService.ltlDialog.dismiss();
                if (!planType.isEmpty()) {
                    notificationService.openReverseTimer(timeRemaining.get(), true, planType);
                }
            }
        }
    }

    /**
     * A "topup" plan opens the subscription page, with nightModeFlag choosing the night-plan
     * section; every other plan calls onTopupCTA.
     */
    private static class NightPlanClickListener implements View.OnClickListener {
        private final NotificationService notificationService;
        private final String planType;
        private final boolean nightModeFlag;
        private final int mode;

        public NightPlanClickListener(NotificationService notificationService, String planType, boolean nightModeFlag, int mode) {
            this.notificationService = notificationService;
            this.planType = planType;
            this.nightModeFlag = nightModeFlag;
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            if (planType.equals("topup")) {
                notificationService.openSubscriptionsPage(nightModeFlag);
            } else {
                notificationService.notificationInterface.onTopupCTA();
            }
        }
    }

    // Dialog buttons that either only close the dialog or close it and end the session
    private static class DialogClickListener implements View.OnClickListener {
        /**
         * Codes 3, 4, 6 and 7 only dismiss the shared dialog. Codes 0 to 2, 5 and 8 to 11 also
         * finish the Activity, and any other code does nothing.
         */
        private final NotificationService notificationService;
        private final int code;

        public DialogClickListener(NotificationService notificationService, int code) {
            this.notificationService = notificationService;
            this.code = code;
        }

        @Override
        public void onClick(View v) {
            switch (code) {
                case 0:
                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;
                case 1:
                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;
                case 2:
                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;

                case 3:
                    notificationService.ltlDialog.dismiss();
                    break;

                case 4:
                    notificationService.ltlDialog.dismiss();
                    break;
                case 5:
                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;

                case 6:

                    notificationService.ltlDialog.dismiss();
                    break;

                case 7:

                    notificationService.ltlDialog.dismiss();
                    break;

                case 8:

                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;

                case 9:

                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;

                case 10:

                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;

                case 11:
                    notificationService.ltlDialog.dismiss();
                    notificationService.rootActivity.finish();
                    break;
            }
        }
    }

    /**
     * Returns true when `time` lies in the 30, 20 or 10 minute window whose flag is still clear;
     * the five-minute window is not checked. For example, 1205 returns true until
     * showPlayTimeRemainingNotification sees that value and sets the twenty-minute flag. A null
     * argument throws on unboxing.
     */
    public boolean isCheckTimer(Long time) {
        if (time <= 1815 && time >= 1800 && !isThirtyMinuteLittleTimeLeftDialogShowed()) {
            return true;
        } else if (time <= 1215 && time >= 1200 && !isTwentyMinuteLittleTimeLeftDialogShowed()) {
            return true;
        } else if (time <= 615 && time >= 600 && !isTenMinuteTimeLittleTimeLeftDialogShowed()) {
            return true;
        }
        return false;
    }

    public void setEventTimestamp(long eventTimestamp) {
        this.eventTimestamp = eventTimestamp;
    }
}
