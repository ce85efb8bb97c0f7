/*
 * Declares constants used for stream analytics: enum values for session termination and quit
 * reasons, plus the string keys naming events and their parameters, with no methods or state.
 */
package in.garnenor.backend.analytics;

public class StreamAnalyticsEvent {

    /**
     * Enum constant names double as their string form through name(), so any stored or sent text
     * follows these spellings exactly.
     */
    public enum TerminationType {
        userInitiated,
        autoIdleTime,
        dailyLimitExpired,
        subscriptionExpired,
        noPlayTimeLeft,
        fatalError,
        connectionDrop,
        generalError,
        generalErrors,
        resumedFromOtherChannel
    }

    /**
     * Supported values
     * userAction
     * transfer
     * error
     * subscriptionExpired
     * */
    public enum QuitReason {
        userAction,
        transfer,
        subscriptionExpired,
        error
    }

    /**
     * All keys here are lower snake case strings; GAME_TERMINATE_EVENT_NAME and
     * GAME_LAUNCH_EVENT_NAME are event names, the rest parameter names.
     */
    public static final String PARTNER_PARAMETER_NAME = "partner";

    public static final String SESSION_DURATION_PARAMETER_NAME = "session_duration";

    public static final String PLAY_DURATION_PARAMETER_NAME = "play_duration";

    public static final String IDLE_DURATION_PARAMETER_NAME = "idle_duration";

    public static final String QUIT_REASON_PARAMETER_NAME = "quit_reason";

    public static final String TERMINATION_TYPE_PARAMETER_NAME = "termination_type";

    public static final String STORE_PARAMETER_NAME = "store";

    public static final String CHANNEL_PARAMETER_NAME = "channel";

    public static final String LAUNCH_TYPE_PARAMETER_NAME = "launch_type";

    public static final String GAME_TERMINATE_EVENT_NAME = "game_session_ended";

    public static final String GAME_LAUNCH_EVENT_NAME = "gaming_client_launched";

    public static final String GAME_TITLE_PARAMETER_NAME = "game_title";

    public static final String GAME_GENRE_PARAMETER_NAME = "game_genre";

    public static final String GAME_ID_PARAMETER_NAME = "game_id";

    public static final String GAME_SESSION_ID_PARAMETER_NAME = "game_session_id";

}
