/*
 * Turns a deep-link token into a streaming session, then calls that session's host and fixed HTTPS
 * endpoints through one shared GarnenorClient inside a lazily created singleton. connectTo must
 * succeed first: it stores the token, the parsed UserSession and the PIN port. Until then setPin
 * and unpairAll return false without sending anything. startVm and stopVm need no session, only
 * fixed base URLs plus query parameters.
 */
package in.garnenor.backend;

import android.net.Uri;
import android.util.Log;

import in.garnenor.backend.network.GarnenorClient;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthService {
    public static final String NEW_RELIC_DESCRIPTION_ATTRIBUTE_NAME = "description";
    public static final String NEW_RELIC_TOKEN_ATTRIBUTE_NAME = "token";
    public static final String NEW_RELIC_USER_ID_ATTRIBUTE_NAME = "user_id";
    public static final String NEW_RELIC_GAME_ID_ATTRIBUTE_NAME = "game_id";
    public static final String NEW_RELIC_VM_IP_ATTRIBUTE_NAME = "vm_ip";
    public static final String NEW_RELIC_APP_BUILD_ATTRIBUTE_NAME = "app_build_number";
    public static final String NEW_RELIC_APP_VERSION_ATTRIBUTE_NAME = "app_version_number";
    public static final String NEW_RELIC_SERVER_UUID_ATTRIBUTE_NAME = "server_uuid_number";
    public static final String NEW_RELIC_SERVER_VERSION_ATTRIBUTE_NAME = "server_version_number";
    /**
     * Fallback port for the host's PIN and unpair API when the session config names none.
     */
    public static final int DEFAULT_PIN_PORT = 47990;
    private static final HttpUrl BASE_START_VM_URL = new HttpUrl.Builder()
            .scheme("https")
            .host("client-apis.streamhost.example")
            .encodedPath("/")
            .build();
    private static final HttpUrl BASE_SERVER_INFO_URL = new HttpUrl.Builder()
            .scheme("https")
            .host("client-apis.streamhost.example")
            .encodedPath("/client/v2/get_session")
            .build();
    private static final HttpUrl BASE_STOP_VM_URL = new HttpUrl.Builder()
            .scheme("https")
            .host("www.streamhost.example")
            .encodedPath("/client/quit")
            .build();
    private final GarnenorClient client;
    private UserSession session;
    private static volatile AuthService instance;
    private Integer pinPort;
    private String clientToken = "";
    /**
     * Both timeouts are read only when the singleton is built, so they must be set before the
     * first getInstance call; a value equal to its default skips the client's setter.
     */
    public static int connectionTimeout = 10000;
    public static int readTimeout = 30000;

    private AuthService() {
        client = new GarnenorClient();
        if (connectionTimeout != 10000)
            client.setConnectionTimeout(connectionTimeout);
        if (readTimeout != 30000)
            client.setReadTimeout(readTimeout);
    }

    public static AuthService getInstance() {
        // Double-checked locking: the volatile field makes a fully built instance visible across
        // threads, and the local copy means the common path reads that field once.
        AuthService localRef = instance;
        if (localRef == null) {
            synchronized (AuthService.class) {
                localRef = instance;
                if (localRef == null) {
                    instance = localRef = new AuthService();
                }
            }
        }

        return localRef;
    }

    public UserSession connectTo(Uri uri) throws IOException, JSONException {
        HttpUrl urlForConnecting = BASE_SERVER_INFO_URL.newBuilder().build();
        if (uri.isHierarchical()) {
            // A hierarchical link yields its payload query parameter, which is null when absent.
            // An opaque link such as garnenor:key?abc yields abc, since the 13-character prefix is
            // cut off. Any other link keeps the token from the previous call, initially empty.
            this.clientToken = uri.getQueryParameter("payload");
        } else if (uri.toString().startsWith("garnenor:key?")) {
            this.clientToken = uri.toString().substring(13);
        }
        if (clientToken == null) throw new IOException("No session token in the link.");
        Log.d("Requesting  URL: " + urlForConnecting, "Data: <redacted>");
        final var serverInfo = client.openHttpConnectionPostFormToString(
                urlForConnecting, Map.of("stream_session_token", clientToken)
        );
        Log.d("serverInfo", serverInfo);
        // Session and port must both be set before unpairAll runs, because it returns false
        // without them and this method would then throw.
        session = UserSession.formJsonString(serverInfo);
        pinPort = session.getConfig().getPortDetails().getPinPort();
        if (pinPort == null) pinPort = DEFAULT_PIN_PORT;
        if (!unpairAll()) throw new IOException("Unable to unpair clients.");
        return session;
    }

    public String getClientToken() {
        return clientToken;
    }

    public UserSession getCurrentSession() {
        return session;
    }

    public boolean setPin(final String pin) throws IOException, JSONException {
        if (session == null || pinPort == null) return false;
        // Targets the session's own host on the PIN port rather than a fixed base URL.
        final var urlForSetPIN = new HttpUrl.Builder()
                .scheme("https")
                .host(session.getHostAddress())
                .port(pinPort)
                .addEncodedPathSegments("api/pin")
                .build();
        var requestBody = new JSONObject();
        requestBody.put("pin", pin);
        final var serverResponse = client.openHttpConnectionPostJsonToString(
                urlForSetPIN, requestBody.toString());
        // Throws JSONException if the reply has no status field readable as a boolean.
        return new JSONObject(serverResponse).getBoolean("status");
    }

    public String startVm(String vm_ip) throws IOException, JSONException {
        final var urlForStartVM = BASE_START_VM_URL.newBuilder()
                .addEncodedQueryParameter(NEW_RELIC_VM_IP_ATTRIBUTE_NAME, vm_ip)
                .build();
        final var responseForStartVM = client.openHttpConnectionPostJsonToString(urlForStartVM);
        // A reply without data.session_signature throws JSONException instead of returning null.
        return new JSONObject(responseForStartVM)
                .getJSONObject("data")
                .getString("session_signature");
    }

    public boolean stopVm(String sessionId) throws IOException {
        final var urlForStopVM = BASE_STOP_VM_URL.newBuilder()
                .addEncodedQueryParameter("session_id", sessionId)
                .addEncodedQueryParameter("source", "android_app_4.2.55")
                .build();
        // The reply body is ignored, so true comes back whenever this call returns without
        // throwing.
        client.openHttpConnectionPostJsonToString(urlForStopVM);
        return true;
    }

    public boolean unpairAll() throws IOException, JSONException {
        // Same guard as setPin: without a session from connectTo no request is made.
        if (session == null || pinPort == null) return false;
        final var urlForUnpairAll = new HttpUrl.Builder()
                .scheme("https")
                .host(session.getHostAddress())
                .port(pinPort)
                .addEncodedPathSegments("api/clients/unpair")
                .build();
        final var responseForUnpairAll = client.openHttpConnectionPostJsonToString(urlForUnpairAll);
        return new JSONObject(responseForUnpairAll).getBoolean("status");
    }
}
