/*
 * Plain holder for a stream record read back from the backend, with its creation and update
 * timestamps kept as strings; implementing Serializable lets it be written with Java
 * serialization, for example into a Bundle.
 */
package in.garnenor.backend.stream;

import java.io.Serializable;

public class StreamDataResponce implements Serializable {
    /**
     * There are no SerializedName annotations here, so any reflective mapper reads keys that match
     * these snake_case names exactly.
     */
    String created_at;
    String id;
    boolean is_custom;
    String key;
    String service_name;
    String updated_at;
    String url;


    public String getCreated_at() {
        return created_at;
    }

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }

    public String getService_name() {
        return service_name;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public String getUrl() {
        return url;
    }

    /**
     * Stays false when the value is never set.
     */
    public boolean isIs_custom() {
        return is_custom;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_custom(boolean is_custom) {
        this.is_custom = is_custom;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setService_name(String service_name) {
        this.service_name = service_name;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
