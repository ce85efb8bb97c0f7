/*
 * Stand-in for the stream host and its backend (a game's server, not served here): a small HTTP
 * server on this machine that answers the paths the app calls, from what it is sent. Point the
 * app at it with -Dgarnenor.api.url=http://127.0.0.1:PORT.
 *   POST /client/v2/get_session        form stream_session_token: issues a session for the token
 *   POST /api/pin                      JSON {"pin"}: keeps a four-digit pin
 *   POST /api/clients/unpair           forgets the paired pin
 *   POST /?vm_ip=IP                    starts a VM, answers data.session_signature
 *   POST /client/quit?session_id=SIG   stops that VM
 *   POST /client/v2/get_exit_error_message  form: the exit message for the token's session
 * Run: java streamhost.StreamHostServer [port] [game id]
 */
package streamhost;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class StreamHostServer {
    private final Map<String, Long> sessionStarts = new ConcurrentHashMap<>();
    private final Map<String, String> runningVms = new ConcurrentHashMap<>();
    private final String gameId;
    private final int port;
    private volatile String pin;

    StreamHostServer(int port, String gameId) {
        this.port = port;
        this.gameId = gameId;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new StreamHostServer(port, args.length > 1 ? args[1] : "demo-game")::handle);
        server.start();
        System.out.println("Stream host stand-in on http://127.0.0.1:" + port);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> query = parseForm(exchange.getRequestURI().getRawQuery());
        String path = exchange.getRequestURI().getPath();
        if (!"POST".equals(exchange.getRequestMethod())) {
            reply(exchange, 405, error("POST only"));
            return;
        }
        switch (path) {
            case "/client/v2/get_session" -> getSession(exchange, parseForm(body).get("stream_session_token"));
            case "/api/pin" -> setPin(exchange, body);
            case "/api/clients/unpair" -> {
                JsonObject answer = status(true);
                answer.addProperty("unpaired", pin != null);
                pin = null;
                reply(exchange, 200, answer.toString());
            }
            case "/" -> startVm(exchange, query.get("vm_ip"));
            case "/client/quit" -> {
                boolean stopped = query.get("session_id") != null && runningVms.remove(query.get("session_id")) != null;
                reply(exchange, stopped ? 200 : 404, stopped ? status(true).toString() : error("no such session"));
            }
            case "/client/v2/get_exit_error_message" -> exitMessage(exchange, parseForm(body));
            default -> reply(exchange, 404, error("unknown path " + path));
        }
    }

    private void getSession(HttpExchange exchange, String token) throws IOException {
        if (token == null || token.isEmpty()) {
            reply(exchange, 401, error("stream_session_token is missing"));
            return;
        }
        sessionStarts.putIfAbsent(token, System.currentTimeMillis());
        JsonObject ports = new JsonObject();
        ports.addProperty("pin_port", port);
        JsonObject config = new JsonObject();
        config.add("port_details", ports);
        JsonObject data = new JsonObject();
        data.addProperty("host_address", "127.0.0.1");
        data.addProperty("game_id", gameId);
        data.add("config", config);
        reply(exchange, 200, withData(data));
    }

    private void setPin(HttpExchange exchange, String body) throws IOException {
        JsonObject request = body.isEmpty() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
        String sent = request.has("pin") ? request.get("pin").getAsString() : "";
        boolean valid = sent.matches("\\d{4}");
        if (valid) {
            pin = sent;
        }
        reply(exchange, 200, status(valid).toString());
    }

    private void startVm(HttpExchange exchange, String vmIp) throws IOException {
        if (vmIp == null || vmIp.isEmpty()) {
            reply(exchange, 400, error("vm_ip is missing"));
            return;
        }
        String signature = UUID.randomUUID().toString();
        runningVms.put(signature, vmIp);
        JsonObject data = new JsonObject();
        data.addProperty("session_signature", signature);
        data.addProperty("vm_ip", vmIp);
        reply(exchange, 200, withData(data));
    }

    private void exitMessage(HttpExchange exchange, Map<String, String> form) throws IOException {
        Long start = sessionStarts.remove(form.getOrDefault("stream_session_token", ""));
        String errorMsg = form.getOrDefault("error_msg", "");
        JsonObject data = new JsonObject();
        data.addProperty("is_session_active", false);
        data.addProperty("termination_type", errorMsg.isEmpty() ? "userInitiated" : "generalError");
        data.addProperty("termination_message", errorMsg);
        data.addProperty("show_prompt", !errorMsg.isEmpty());
        data.addProperty("cta", "OKAY");
        data.addProperty("title", start == null ? "No session" : "Session ended");
        data.addProperty("session_duration", start == null ? 0 : (System.currentTimeMillis() - start) / 1000.0);
        reply(exchange, 200, withData(data));
    }

    private static String withData(JsonObject data) {
        JsonObject answer = new JsonObject();
        answer.addProperty("code", 200);
        answer.addProperty("msg", "ok");
        answer.addProperty("status", "success");
        answer.add("data", data);
        return answer.toString();
    }

    private static String error(String message) {
        JsonObject answer = status(false);
        answer.addProperty("msg", message);
        return answer.toString();
    }

    private static JsonObject status(boolean value) {
        JsonObject answer = new JsonObject();
        answer.addProperty("status", value);
        return answer;
    }

    private static Map<String, String> parseForm(String encoded) {
        Map<String, String> form = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            String[] parts = pair.split("=", 2);
            form.put(URLDecoder.decode(parts[0], StandardCharsets.UTF_8),
                    parts.length > 1 ? URLDecoder.decode(parts[1], StandardCharsets.UTF_8) : "");
        }
        return form;
    }

    private static void reply(HttpExchange exchange, int code, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
