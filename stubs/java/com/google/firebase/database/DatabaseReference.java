// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): a location in the
// in-memory tree of FirebaseDatabase, to read, write and listen at.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DatabaseReference {

    /** Told on the main thread once a write is done; the error is null on success. */
    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }

    private final FirebaseDatabase mDatabase;
    final String mPath;

    DatabaseReference(FirebaseDatabase database, String path) {
        mDatabase = database;
        mPath = path;
    }

    /** A location below this one; the path may hold several keys separated by '/'. */
    public DatabaseReference child(String pathString) {
        if (pathString == null)
            throw new NullPointerException("Can't pass null for argument 'pathString' in child()");
        String path = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        if (path.matches(".*[.#$\\[\\]].*"))
            throw new DatabaseException("Invalid Firebase Database path: " + pathString
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        return path.isEmpty() ? this : new DatabaseReference(mDatabase, mPath.isEmpty() ? path : mPath + "/" + path);
    }

    /** A new child with a unique key that sorts after the keys pushed before it. */
    public DatabaseReference push() {
        return child(mDatabase.pushKey());
    }

    /** The last key of the path; null at the root. */
    public String getKey() {
        return mPath.isEmpty() ? null : mPath.substring(mPath.lastIndexOf('/') + 1);
    }

    /** The location above; null at the root. */
    public DatabaseReference getParent() {
        return mPath.isEmpty() ? null : new DatabaseReference(mDatabase, mPath.contains("/") ? mPath.substring(0, mPath.lastIndexOf('/')) : "");
    }

    /** Replaces the value here: a String, Boolean, number, Map, List or object; null removes it. */
    public Task<Void> setValue(Object value) {
        setValue(value, null);
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        mDatabase.write(Collections.singletonMap(mPath, Values.toStored(value)), completion(listener));
    }

    /** Sets each child path given (keys may hold '/') and leaves the other children as they are. */
    public Task<Void> updateChildren(Map<String, Object> update) {
        updateChildren(update, null);
        return Tasks.forResult(null);
    }

    public void updateChildren(Map<String, Object> update, CompletionListener listener) {
        Map<String, Object> values = new HashMap<>();
        for (Map.Entry<String, Object> e : update.entrySet())
            values.put(child(e.getKey()).mPath, Values.toStored(e.getValue()));
        mDatabase.write(values, completion(listener));
    }

    private Runnable completion(final CompletionListener listener) {
        return listener == null ? null : () -> listener.onComplete(null, this);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        mDatabase.addValueListener(mPath, listener, true);
    }

    /** Told the value now and after every change at or below this location. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        mDatabase.addValueListener(mPath, listener, false);
        return listener;
    }

    /** Told each child now (as added, in key order), then each child added, changed or removed. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        mDatabase.addChildListener(mPath, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        mDatabase.removeListener(mPath, listener);
    }

    public void removeEventListener(ChildEventListener listener) {
        mDatabase.removeListener(mPath, listener);
    }
}
