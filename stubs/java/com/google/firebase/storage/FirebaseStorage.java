// Stand-in for Firebase Storage (not served by Maven Central): files uploaded by the app are kept
// under the app's cache directory (firebase-storage/<path>), and their download URL is the file:
// Uri of that copy.
package com.google.firebase.storage;

import android.content.Context;

import java.io.File;

public class FirebaseStorage {

    private static FirebaseStorage sInstance;
    final File mRoot;

    private FirebaseStorage(File root) {
        mRoot = root;
    }

    public static synchronized FirebaseStorage getInstance() {
        if (sInstance == null)
            sInstance = new FirebaseStorage(new File(cacheDir(), "firebase-storage"));
        return sInstance;
    }

    /** The real SDK finds the app through its init provider; this asks the running process. */
    private static File cacheDir() {
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            if (app != null)
                return app.getCacheDir();
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }

    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
