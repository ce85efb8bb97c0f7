/*
 * Parses the JSON reply of the exit-message endpoint into an object exposed only through getters.
 * formJsonString reads code, msg and status from the top level, then, only when a data key is
 * present, reads session flags, durations, termination details and prompt fields from inside it.
 * Each read goes through JsonUtils with a fallback constant from this class, and no field is set
 * after parsing.
 */
package in.garnenor.backend.exit;

import in.garnenor.backend.utils.JsonUtils;

import org.json.JSONObject;

import lombok.SneakyThrows;

public class ExitMessageResponse {
    /**
     * DATA_SECTION_STRING, MSG_STRING, ANSWER_CODE_STRING and STATUS_STRING are looked up at the
     * top level; every other key here is looked up inside the data object.
     */
    private static final String DATA_SECTION_STRING = "data";
    private static final String MSG_STRING = "msg";
    private static final String ANSWER_CODE_STRING = "code";
    private static final String STATUS_STRING = "status";
    private static final String SESSION_DURATION_STRING = "session_duration";
    private static final String PLAY_DURATION_STRING = "play_duration";
    private static final String IDLE_DURATION_STRING = "idle_duration";
    private static final String TERMINATION_TYPE_STRING = "termination_type";
    private static final String TRANSFER_USE_CASE_STRING = "transfer_use_case";
    private static final String IS_SESSION_ACTIVE_STRING = "is_session_active";
    private static final String TERMINATION_MESSAGE_STRING = "termination_message";
    private static final String STATUS_PROMPT = "show_prompt";
    private static final String CTA = "cta";
    private static final String TITLE_EXIT = "title";

    private int code;

    private String msg;

    private String status;

    private boolean statusPrompt;

    private boolean isSessionActive;

    private String cta;

    private double sessionDuration;

    private double playDuration;

    private double idleDuration;

    private String terminationMessage;

    private String terminationType;

    private String exit_title;


    private boolean transferUseCase;

    /**
     * Fallbacks handed to JsonUtils per key; they apply only to fields actually read, so without a
     * data section the data fields keep Java's own defaults (false, 0.0 and null strings), not
     * these values.
     */
    private static final int DEFAULT_CODE = -1;

    private static final double DEFAULT_SESSION_DURATION = 0d;

    private static final double DEFAULT_IDLE_DURATION = 0d;

    private static final double DEFAULT_PLAY_DURATION = 0d;

    private static final String DEFAULT_MSG = "";

    private static final String DEFAULT_STATUS = "";

    private static final String DEFAULT_TERMINATION_MESSAGE = "";

    private static final String DEFAULT_TERMINATION_TYPE = "";

    private static final boolean DEFAULT_TRANSFER_USE_CASE = false;

    private static final boolean DEFAULT_IS_SESSION_ACTIVE = false;
    private static final boolean DEFAULT_STATUS_PROMPT = false;
    private static final String DEFAULT_CTA = "";
    private static final String DEFAULT_TITLE_EXIT = "";

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getStatus() {
        return status;
    }

    public boolean isStatusPrompt() {
        return statusPrompt;
    }

    public boolean isSessionActive() {
        return isSessionActive;
    }

    public String getCta() {
        return cta;
    }

    public double getSessionDuration() {
        return sessionDuration;
    }

    public double getPlayDuration() {
        return playDuration;
    }

    public double getIdleDuration() {
        return idleDuration;
    }

    public boolean isTransferUseCase() {
        return transferUseCase;
    }

    public String getTerminationMessage() {
        return terminationMessage;
    }

    public String getTerminationType() {
        return terminationType;
    }

    public String getTitleExit() {
        return exit_title;
    }

    @SneakyThrows
    public static ExitMessageResponse formJsonString(String jsonString) {
        JSONObject jsonObject = new JSONObject(jsonString);
        // Created with the implicit no-argument constructor, so every field starts at 0, false or
        // null until assigned below.
        ExitMessageResponse response = new ExitMessageResponse();
        response.code = JsonUtils.getInt(jsonObject, ANSWER_CODE_STRING, DEFAULT_CODE);
        response.msg = JsonUtils.getString(jsonObject, MSG_STRING, DEFAULT_MSG);
        response.status = JsonUtils.getString(jsonObject, STATUS_STRING, DEFAULT_STATUS);
        // Without a data key, a reply such as {"code":200,"msg":"ok"} yields
        // getTerminationMessage() == null and getSessionDuration() == 0.0.
        if (jsonObject.has(DATA_SECTION_STRING)) {
            // has() only checks that the key exists, so a data value that is not a JSON object
            // makes getJSONObject throw.
            JSONObject answerObject = jsonObject.getJSONObject(DATA_SECTION_STRING);
            response.isSessionActive = JsonUtils.getBoolean(answerObject, IS_SESSION_ACTIVE_STRING, DEFAULT_IS_SESSION_ACTIVE);
            response.terminationMessage = JsonUtils.getString(answerObject, TERMINATION_MESSAGE_STRING, DEFAULT_TERMINATION_MESSAGE);
            response.terminationType = JsonUtils.getString(answerObject, TERMINATION_TYPE_STRING, DEFAULT_TERMINATION_TYPE);
            response.transferUseCase = JsonUtils.getBoolean(answerObject, TRANSFER_USE_CASE_STRING, DEFAULT_TRANSFER_USE_CASE);
            response.sessionDuration = JsonUtils.getDouble(answerObject, SESSION_DURATION_STRING, DEFAULT_SESSION_DURATION);
            response.playDuration = JsonUtils.getDouble(answerObject, PLAY_DURATION_STRING, DEFAULT_PLAY_DURATION);
            response.idleDuration = JsonUtils.getDouble(answerObject, IDLE_DURATION_STRING, DEFAULT_IDLE_DURATION);
            response.statusPrompt = JsonUtils.getBoolean(answerObject, STATUS_PROMPT, DEFAULT_STATUS_PROMPT);
            response.cta = JsonUtils.getString(answerObject, CTA, DEFAULT_CTA);
            // Stored in exit_title from the title key and returned by getTitleExit.
            response.exit_title = JsonUtils.getString(answerObject, TITLE_EXIT, DEFAULT_TITLE_EXIT);
        }
        return response;
    }
}
