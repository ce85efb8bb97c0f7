/*
 * Fetches and caches the server's exit message. getInstance lazily creates one shared service;
 * getResponse posts the form from ExitMessageRequest through sendRequest, parses the reply, and
 * keeps it until clearResponse empties the cache.
 */
package in.garnenor.backend.exit;

import in.garnenor.GarnenorApp;
import in.garnenor.backend.AuthService;
import in.garnenor.backend.network.GarnenorClient;
import in.garnenor.backend.utils.hardware.DeviceUtils;

import java.io.IOException;
import java.util.Map;

import okhttp3.HttpUrl;

public class ExitMessageService {

    private static final HttpUrl BASE_EXIT_MESSAGE_URL = new HttpUrl.Builder()
            .scheme("https")
            .host("client-apis.example")
            .encodedPath("/client/v2/get_exit_error_message")
            .build();
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built service to
     * other threads.
     */
    private static volatile ExitMessageService instance;
    private final AuthService authService = AuthService.getInstance();
    private final GarnenorClient client = new GarnenorClient();

    private ExitMessageResponse response;

    private static final int EXIT_MESSAGE_TIMEOUT = 5000;

    private ExitMessageService() {
        client.setConnectionTimeout(EXIT_MESSAGE_TIMEOUT);
    }

    public static ExitMessageService getInstance() {
        // Reads the volatile field once into a local; the repeated check under the class lock
        // stops two threads from both constructing the service.
        ExitMessageService localInstance = instance;
        if (localInstance == null) {
            synchronized (ExitMessageService.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new ExitMessageService();
                }
            }
        }
        return localInstance;
    }

    private ExitMessageResponse sendRequest(String userId, String message, Long timeStamp)
            throws IOException {
        // timeStamp must not be null, because build() calls toString on it.
        Map<String, String> body = new ExitMessageRequest.Builder()
                .setStreamSessionToken(authService.getClientToken())
                .setClientType(DeviceUtils.getClientType(GarnenorApp.instance))
                .setClientVersion("4.2.55")
                .setTimestamp(timeStamp)
                .setErrorMsg(message)
                .setUserId(userId)
                .build()
                .getBody();

        String response = client.openHttpConnectionPostFormToString(BASE_EXIT_MESSAGE_URL, body);

        return ExitMessageResponse.formJsonString(response);
    }

    public synchronized void clearResponse() {
        response = null;
    }

    // The first response is cached until clearResponse() is called.
    public synchronized ExitMessageResponse getResponse(String userId, String errorMsg, Long timeStamp)
            throws IOException {
        // Arguments of calls made while a response is cached are ignored; if sendRequest throws,
        // response stays null and the next call tries again.
        if (response == null) {
            response = sendRequest(userId, errorMsg, timeStamp);
        }
        return response;
    }
}
