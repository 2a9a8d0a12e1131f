// Stand-in for the Firebase Realtime Database SDK (not served by Maven Central): one in-memory JSON
// tree per process. Writes apply at once; value and child listeners registered at or above or
// below a written location get their events, each with a snapshot of the data as it was written,
// posted to the main Looper like the real SDK delivers them. Push keys are 20 characters, a time
// part and a counter in an alphabet that sorts in ASCII order, so later pushes sort after earlier
// ones.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static FirebaseDatabase sInstance;

    private Object mRoot;
    private final List<Registration> mRegistrations = new ArrayList<>();
    private long mLastPushTime;
    private long mPushCount;

    /** A listener at a path; inactive once removed, so events already posted are dropped. */
    static final class Registration {
        final String path;
        final Object listener;
        volatile boolean active = true;

        Registration(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseDatabase();
        return sInstance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    synchronized String pushKey() {
        long now = Math.max(System.currentTimeMillis(), mLastPushTime);
        mPushCount = now == mLastPushTime ? mPushCount + 1 : 0;
        mLastPushTime = now;
        char[] key = new char[20];
        for (int i = 7; i >= 0; i--, now /= 64)
            key[i] = PUSH_CHARS.charAt((int) (now % 64));
        long count = mPushCount;
        for (int i = 19; i >= 8; i--, count /= 64)
            key[i] = PUSH_CHARS.charAt((int) (count % 64));
        return new String(key);
    }

    /** A copy of the value stored at a path, or null. */
    synchronized Object read(String path) {
        Object node = mRoot;
        for (String part : parts(path))
            node = node instanceof Map ? ((Map<?, ?>) node).get(part) : null;
        return Values.copy(node);
    }

    /**
     * Sets each path to its stored value (null deletes), then posts the events of every affected
     * listener and finally the completion, if any.
     */
    synchronized void write(Map<String, Object> values, Runnable completion) {
        Map<Registration, Object> before = new HashMap<>();
        for (Registration r : mRegistrations)
            for (String path : values.keySet())
                if (related(r.path, path))
                    before.put(r, read(r.path));
        for (Map.Entry<String, Object> e : values.entrySet())
            mRoot = set(mRoot, parts(e.getKey()), 0, e.getValue());
        for (Registration r : mRegistrations)
            if (before.containsKey(r))
                dispatch(r, before.get(r), read(r.path));
        if (completion != null)
            post(completion);
    }

    synchronized void addValueListener(String path, ValueEventListener listener, boolean once) {
        Registration r = new Registration(path, listener);
        if (!once)
            mRegistrations.add(r);
        dispatch(r, NONE, read(path));
    }

    synchronized void addChildListener(String path, ChildEventListener listener) {
        Registration r = new Registration(path, listener);
        mRegistrations.add(r);
        dispatch(r, null, read(path));
    }

    synchronized void removeListener(String path, Object listener) {
        for (Iterator<Registration> it = mRegistrations.iterator(); it.hasNext(); ) {
            Registration r = it.next();
            if (r.listener == listener && r.path.equals(path)) {
                r.active = false;
                it.remove();
            }
        }
    }

    private static final Object NONE = new Object();

    /** Posts the events that take a listener from the old value to the new one. */
    private void dispatch(final Registration r, Object before, final Object after) {
        final DatabaseReference ref = new DatabaseReference(this, r.path);
        if (r.listener instanceof ValueEventListener) {
            if (before == NONE || !Objects.equals(before, after))
                post(() -> {
                    if (r.active)
                        ((ValueEventListener) r.listener).onDataChange(new DataSnapshot(ref, after));
                });
            return;
        }
        final ChildEventListener listener = (ChildEventListener) r.listener;
        final TreeMap<String, Object> old = children(before), now = children(after);
        for (final String key : old.keySet())
            if (!now.containsKey(key))
                post(() -> {
                    if (r.active) listener.onChildRemoved(new DataSnapshot(ref.child(key), old.get(key)));
                });
        for (final String key : now.keySet()) {
            final String previous = now.lowerKey(key);
            if (!old.containsKey(key))
                post(() -> {
                    if (r.active) listener.onChildAdded(new DataSnapshot(ref.child(key), now.get(key)), previous);
                });
            else if (!Objects.equals(old.get(key), now.get(key)))
                post(() -> {
                    if (r.active) listener.onChildChanged(new DataSnapshot(ref.child(key), now.get(key)), previous);
                });
        }
    }

    @SuppressWarnings("unchecked")
    private static TreeMap<String, Object> children(Object value) {
        return value instanceof TreeMap ? (TreeMap<String, Object>) value : Values.newNode();
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Whether a write at one path can change the value seen at the other. */
    private static boolean related(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static String[] parts(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** The node with the value set at parts[i..]; empty maps are removed on the way back up. */
    private static Object set(Object node, String[] parts, int i, Object value) {
        if (i == parts.length)
            return value;
        if (!(node instanceof TreeMap) && value == null)
            return node;
        TreeMap<String, Object> map = children(node);
        Object child = set(map.get(parts[i]), parts, i + 1, value);
        if (child == null)
            map.remove(parts[i]);
        else
            map.put(parts[i], child);
        return map.isEmpty() ? null : map;
    }
}
