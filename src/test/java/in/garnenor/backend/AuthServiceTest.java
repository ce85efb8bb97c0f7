/*
 * Tests the backend services against a local MockWebServer. The client reaches it through a system
 * property that is set before each test and cleared after. Replies are queued in the order the
 * services ask for them, so each queue also spells out the expected call sequence: connecting
 * fetches the session and then unpairs, and pin, VM start and VM stop calls follow. Recorded
 * requests are checked for path and form body. The exit-message cache, its client type, and the
 * JSON fallback helpers are covered as well.
 */
package in.garnenor.backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import in.garnenor.backend.exit.ExitMessageResponse;
import in.garnenor.backend.exit.ExitMessageService;
import in.garnenor.backend.network.GarnenorClient;
import in.garnenor.backend.utils.JsonUtils;

import java.io.IOException;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

@RunWith(RobolectricTestRunner.class)
public class AuthServiceTest {
    /**
     * Canned session reply; one test strips its config block to get a session with no pin port.
     */
    private static final String SESSION = "{\"data\":{\"host_address\":\"stream.host\",\"game_id\":\"g1\","
            + "\"config\":{\"port_details\":{\"pin_port\":47999}}}}";
    private final MockWebServer server = new MockWebServer();

    @Before
    public void pointAtServer() throws IOException {
        server.start();
        // Points the client's base URL at the mock server before any service call.
        System.setProperty(GarnenorClient.BASE_URL_PROPERTY, server.url("/").toString());
    }

    @After
    public void stopServer() throws IOException {
        // Cleared so no later test class reaches a server that is being shut down.
        System.clearProperty(GarnenorClient.BASE_URL_PROPERTY);
        server.shutdown();
    }

    /**
     * Each body becomes one response, served in queue order whatever path is requested.
     */
    private void answer(String... bodies) {
        for (String body : bodies) {
            server.enqueue(new MockResponse().setBody(body));
        }
    }

    @Test
    public void connectToTakesTheTokenFromEitherUriFormAndUnpairs() throws Exception {
        AuthService auth = AuthService.getInstance();
        // Two connects, each taking a session reply and then an unpair reply.
        answer(SESSION, "{\"status\":true}", SESSION, "{\"status\":true}");

        // In the custom-scheme form the token is the whole query after the question mark.
        UserSession session = auth.connectTo(Uri.parse("garnenor:key?TOKEN1"));
        assertEquals("TOKEN1", auth.getClientToken());
        assertEquals("stream.host", session.getHostAddress());
        assertEquals(Integer.valueOf(47999), session.getConfig().getPortDetails().getPinPort());
        RecordedRequest getSession = server.takeRequest();
        assertEquals("/client/v2/get_session", getSession.getPath());
        // The token is sent as the stream_session_token form field.
        assertEquals("stream_session_token=TOKEN1", getSession.getBody().readUtf8());
        assertEquals("/api/clients/unpair", server.takeRequest().getPath());

        // In the https form the token comes from the payload query parameter.
        auth.connectTo(Uri.parse("https://play.example/launch?payload=TOKEN2"));
        assertEquals("TOKEN2", auth.getClientToken());
        // Repeated calls hand back the same session object.
        assertSame(auth.getCurrentSession(), auth.getCurrentSession());
    }

    @Test
    public void connectToFailsWhenUnpairingFailsOrTheServerErrs() throws Exception {
        AuthService auth = AuthService.getInstance();
        // A false unpair status makes connectTo throw even though the session itself came back.
        answer(SESSION, "{\"status\":false}");
        assertThrows(IOException.class, () -> auth.connectTo(Uri.parse("garnenor:key?T")));
        // A 500 on the session request also ends in IOException.
        server.enqueue(new MockResponse().setResponseCode(500));
        assertThrows(IOException.class, () -> auth.connectTo(Uri.parse("garnenor:key?T")));
    }

    @Test
    public void setPinStartVmAndStopVm() throws Exception {
        AuthService auth = AuthService.getInstance();
        answer(SESSION.replace(",\"config\":{\"port_details\":{\"pin_port\":47999}}", ""), "{\"status\":true}");
        // Without a pin port the default one is used, so unpairing still runs.
        assertNull(auth.connectTo(Uri.parse("garnenor:key?T")).getConfig().getPortDetails().getPinPort());
        // The session request is taken and dropped to reach the unpair request behind it.
        server.takeRequest();
        assertEquals("/api/clients/unpair", server.takeRequest().getPath());

        // Replies for setPin, startVm and stopVm in that order; the empty object for stopVm still
        // yields true.
        answer("{\"status\":true}", "{\"data\":{\"session_signature\":\"SIG\"}}", "{}");
        assertTrue(auth.setPin("1234"));
        assertEquals("{\"pin\":\"1234\"}", server.takeRequest().getBody().readUtf8());
        assertEquals("SIG", auth.startVm("vm-1"));
        // startVm sends the VM address as vm_ip on the server root.
        assertEquals("/?vm_ip=vm-1", server.takeRequest().getPath());
        assertTrue(auth.stopVm("SIG"));
        // The quit request carries the signature from startVm as session_id, plus a fixed source.
        assertEquals("/client/quit?session_id=SIG&source=android_app_4.2.55", server.takeRequest().getPath());
    }

    @Test
    public void exitMessageIsCachedUntilCleared() throws Exception {
        ExitMessageService service = ExitMessageService.getInstance();
        // The service is a shared instance, so any response cached by an earlier test is cleared
        // first.
        service.clearResponse();
        answer("{\"code\":200,\"data\":{\"termination_message\":\"first\",\"session_duration\":12.5}}",
                "{\"code\":201,\"msg\":\"second\"}");

        ExitMessageResponse first = service.getResponse("u1", "boom", 5L);
        // Different arguments still return the cached object with no request; the final count of 2
        // confirms only two requests were made.
        assertSame(first, service.getResponse("u2", "other", 6L));
        assertEquals("first", first.getTerminationMessage());
        assertEquals(12.5, first.getSessionDuration(), 0);
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("error_msg=boom") && form.contains("client_type=android"));

        service.clearResponse();
        ExitMessageResponse second = service.getResponse("u1", "boom", 7L);
        // A non-200 reply still gives a response object, and its msg field does not become the
        // termination message.
        assertEquals(201, second.getCode());
        assertNull(second.getTerminationMessage());
        assertEquals(2, server.getRequestCount());
    }

    @Test
    public void exitMessageNamesTheDesktopOsFoundInTheSystemProperties() throws Exception {
        // With this property present, the form names primeos as the client type instead of
        // android.
        ShadowSystemProperties.override("ro.primeos.version", "primeos-2.1");
        ExitMessageService service = ExitMessageService.getInstance();
        service.clearResponse();
        answer("{\"code\":200}");
        service.getResponse("u1", "boom", 5L);
        // Cleared so the primeos response does not leak into later tests through the shared cache.
        service.clearResponse();
        String form = server.takeRequest().getBody().readUtf8();
        assertTrue(form, form.contains("client_type=primeos"));
    }

    @Test
    public void jsonUtilsFallBackOnMissingAndNullKeys() throws Exception {
        JSONObject json = new JSONObject("{\"n\":3,\"s\":\"x\",\"b\":true,\"d\":1.5,\"nil\":null}");
        assertEquals(Integer.valueOf(3), JsonUtils.getInt(json, "n", -1));
        // A JSON null counts as missing and yields the fallback, for ints, strings and doubles
        // alike.
        assertEquals(Integer.valueOf(-1), JsonUtils.getInt(json, "nil", -1));
        // The boxed fallback may itself be null.
        assertNull(JsonUtils.getInt(json, "missing", null));
        assertEquals("x", JsonUtils.getString(json, "s", "d"));
        assertEquals("d", JsonUtils.getString(json, "nil", "d"));
        assertTrue(JsonUtils.getBoolean(json, "b", false));
        assertFalse(JsonUtils.getBoolean(json, "missing", false));
        assertEquals(1.5, JsonUtils.getDouble(json, "d", 0), 0);
        assertEquals(9.0, JsonUtils.getDouble(json, "nil", 9.0), 0);
    }
}
