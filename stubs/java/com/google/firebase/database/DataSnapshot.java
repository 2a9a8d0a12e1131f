// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): the value of one
// location at one moment, as a copy of the in-memory tree.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final DatabaseReference mRef;
    private final Object mValue;

    DataSnapshot(DatabaseReference ref, Object value) {
        mRef = ref;
        mValue = value;
    }

    public String getKey() {
        return mRef.getKey();
    }

    public DatabaseReference getRef() {
        return mRef;
    }

    public boolean exists() {
        return mValue != null;
    }

    /** The snapshot of a location below this one; it may not exist, but it is never null. */
    public DataSnapshot child(String path) {
        DatabaseReference ref = mRef.child(path);
        Object value = mValue;
        for (String part : FirebaseDatabase.parts(ref.mPath.substring(mRef.mPath.length()).replaceAll("^/", "")))
            value = value instanceof Map ? ((Map<?, ?>) value).get(part) : null;
        return new DataSnapshot(ref, value);
    }

    /** The children in key order. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (mValue instanceof Map)
            for (Map.Entry<?, ?> e : ((Map<?, ?>) mValue).entrySet())
                children.add(new DataSnapshot(mRef.child((String) e.getKey()), e.getValue()));
        return children;
    }

    /** A String, Boolean, Long, Double or Map (children by key), or null when absent. */
    public Object getValue() {
        return Values.copy(mValue);
    }

    /** The value mapped to the class; null when absent. */
    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> valueType) {
        return (T) Values.fromStored(mValue, valueType);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + getKey() + ", value = " + mValue + " }";
    }
}
