/*
 * Holds the service name and key sent in a start-stream request; the SerializedName annotations
 * fix the JSON field names Gson writes, whatever the Java fields are called.
 */
package in.garnenor.backend.stream;

import com.google.gson.annotations.SerializedName;

public class StartStreamRequestData {
    @SerializedName("service")
    public String service;

    @SerializedName("key")
    public String key;

    public StartStreamRequestData(String service, String key) {
        this.service = service;
        this.key = key;
    }

    public String getKey() {
        return key;
    }

    public String getService() {
        return service;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setService(String service) {
        this.service = service;
    }
}
