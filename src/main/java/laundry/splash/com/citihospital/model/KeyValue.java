package laundry.splash.com.citihospital.model;

import java.io.Serializable;

/**
 * A date key (yyyy-MM-dd) and its label, one entry of an IPD tab's date list.
 */
public class KeyValue implements Serializable {
    private String key, value;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
