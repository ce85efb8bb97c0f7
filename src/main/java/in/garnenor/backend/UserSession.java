/*
 * The stream session that the backend issues for a token: the stream host's address, the game and
 * the host's ports. formJsonString reads them from the reply's data section through JsonUtils; a
 * missing pin port stays null.
 */
package in.garnenor.backend;

import in.garnenor.backend.utils.JsonUtils;

import org.json.JSONObject;

import lombok.SneakyThrows;

public class UserSession {
    private static final String DATA_SECTION_STRING = "data";
    private static final String HOST_ADDRESS_STRING = "host_address";
    private static final String GAME_ID_STRING = "game_id";
    private static final String CONFIG_STRING = "config";
    private static final String PORT_DETAILS_STRING = "port_details";
    private static final String PIN_PORT_STRING = "pin_port";
    private static final String DEFAULT_HOST_ADDRESS = "";
    private static final String DEFAULT_GAME_ID = "";

    private String hostAddress;

    private String gameId;

    private Config config;

    public String getHostAddress() {
        return hostAddress;
    }

    public String getGameId() {
        return gameId;
    }

    public Config getConfig() {
        return config;
    }

    @SneakyThrows
    public static UserSession formJsonString(String jsonString) {
        JSONObject data = new JSONObject(jsonString).getJSONObject(DATA_SECTION_STRING);
        UserSession session = new UserSession();
        session.hostAddress = JsonUtils.getString(data, HOST_ADDRESS_STRING, DEFAULT_HOST_ADDRESS);
        session.gameId = JsonUtils.getString(data, GAME_ID_STRING, DEFAULT_GAME_ID);
        JSONObject config = data.optJSONObject(CONFIG_STRING);
        JSONObject ports = config == null ? null : config.optJSONObject(PORT_DETAILS_STRING);
        session.config = new Config(new PortDetails(ports == null ? null : JsonUtils.getInt(ports, PIN_PORT_STRING, null)));
        return session;
    }

    public static class Config {
        private final PortDetails portDetails;

        Config(PortDetails portDetails) {
            this.portDetails = portDetails;
        }

        public PortDetails getPortDetails() {
            return portDetails;
        }
    }

    public static class PortDetails {
        private final Integer pinPort;

        PortDetails(Integer pinPort) {
            this.pinPort = pinPort;
        }

        public Integer getPinPort() {
            return pinPort;
        }
    }
}
