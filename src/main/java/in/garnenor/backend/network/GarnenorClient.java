/*
 * The HTTP client of the backend calls, on OkHttp. Each call posts a form or a JSON body and
 * returns the answer's body as a String; a failed call or a non-2xx answer throws IOException.
 * Setting the system property garnenor.api.url (for example http://127.0.0.1:8080) sends every
 * request to that scheme, host and port instead of the one in its URL; unset, nothing changes.
 */
package in.garnenor.backend.network;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class GarnenorClient {
    public static final String BASE_URL_PROPERTY = "garnenor.api.url";
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    private OkHttpClient client = new OkHttpClient();

    public void setConnectionTimeout(int timeoutMillis) {
        client = client.newBuilder().connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    public void setReadTimeout(int timeoutMillis) {
        client = client.newBuilder().readTimeout(timeoutMillis, TimeUnit.MILLISECONDS).build();
    }

    // Null values are left out of the form.
    public String openHttpConnectionPostFormToString(HttpUrl url, Map<String, String> form) throws IOException {
        FormBody.Builder body = new FormBody.Builder();
        form.forEach((name, value) -> {
            if (value != null) {
                body.add(name, value);
            }
        });
        return post(url, body.build());
    }

    public String openHttpConnectionPostJsonToString(HttpUrl url, String json) throws IOException {
        return post(url, RequestBody.create(json, JSON));
    }

    public String openHttpConnectionPostJsonToString(HttpUrl url) throws IOException {
        return openHttpConnectionPostJsonToString(url, "");
    }

    private String post(HttpUrl url, RequestBody body) throws IOException {
        Request request = new Request.Builder().url(target(url)).post(body).build();
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("HTTP " + response.code() + " from " + request.url());
            }
            return response.body().string();
        }
    }

    private static HttpUrl target(HttpUrl url) {
        String base = System.getProperty(BASE_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            return url;
        }
        HttpUrl server = HttpUrl.get(base);
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }
}
