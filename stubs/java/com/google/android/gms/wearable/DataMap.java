// Stand-in for play-services-wearable (served only for the androidx-based play-services 17.5
// stack; a wearable device): the key-value content of a data item.
package com.google.android.gms.wearable;

import java.util.HashMap;
import java.util.Map;

public class DataMap {

    private final Map<String, Object> mValues = new HashMap<>();

    public void putString(String key, String value) {
        mValues.put(key, value);
    }

    /** The string under the key, or null. */
    public String getString(String key) {
        Object value = mValues.get(key);
        return value instanceof String ? (String) value : null;
    }

    void putAll(DataMap other) {
        mValues.putAll(other.mValues);
    }

    @Override
    public String toString() {
        return mValues.toString();
    }
}
