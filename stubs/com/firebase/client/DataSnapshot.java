/* Stand-in for the Firebase 2.x Android client (see Firebase): one child's key and value. */
package com.firebase.client;

public class DataSnapshot {

    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public <T> T getValue(Class<T> valueType) {
        return Query.MAPPER.convertValue(value, valueType);
    }
}
