/*
 * Assembles the form body for an exit-message request: the nested Builder collects six values
 * through chained setters, and build() puts them into a new map under fixed snake_case keys,
 * wrapped in an ExitMessageRequest whose only accessor returns that map.
 */
package in.garnenor.backend.exit;

import java.util.HashMap;
import java.util.Map;

public class ExitMessageRequest {
    private final Map<String, String> body;

    /**
     * Returns the stored map itself, not a copy, so changes made by the caller show up in this
     * request.
     */
    public Map<String, String> getBody() {
        return body;
    }

    private ExitMessageRequest(Map<String, String> body) {
        this.body = body;
    }

    public static class Builder {

        private String streamSessionToken;

        private String errorMsg;

        private String clientType;

        private String clientVersion;

        private String userId;

        /**
         * Boxed Long, so it stays null until setTimestamp is called, and build() needs it set.
         */
        private Long timestamp;

        public Builder setStreamSessionToken(String streamSessionToken) {
            this.streamSessionToken = streamSessionToken;
            return this;
        }

        public Builder setErrorMsg(String errorMsg) {
            this.errorMsg = errorMsg;
            return this;
        }

        public Builder setClientType(String clientType) {
            this.clientType = clientType;
            return this;
        }

        public Builder setClientVersion(String clientVersion) {
            this.clientVersion = clientVersion;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setTimestamp(Long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public ExitMessageRequest build() {
            Map<String, String> map = new HashMap<String, String>(){{
                put("stream_session_token", streamSessionToken);
                put("error_msg", errorMsg);
                put("user_id", userId);
                // The timestamp is the only value converted with toString(), so build() throws
                // NullPointerException when it was never set; the other values may be null and are
                // stored as null entries.
                put("timestamp", timestamp.toString());
                put("client_type", clientType);
                put("client_version", clientVersion);
            }};

            return new ExitMessageRequest(map);
        }
    }
}
