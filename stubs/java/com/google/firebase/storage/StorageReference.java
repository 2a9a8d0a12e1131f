// Stand-in for Firebase Storage (not served by Maven Central): a file location in the storage
// stand-in, to upload to.
package com.google.firebase.storage;

import java.io.File;
import java.io.InputStream;

public class StorageReference {

    private final FirebaseStorage mStorage;
    private final String mPath;

    StorageReference(FirebaseStorage storage, String path) {
        mStorage = storage;
        mPath = path;
    }

    public StorageReference child(String pathString) {
        String path = pathString.replaceAll("/+", "/").replaceAll("^/|/$", "");
        return new StorageReference(mStorage, mPath.isEmpty() ? path : mPath + "/" + path);
    }

    /** Stores the stream's bytes at this location; the task tells the download URL or the failure. */
    public UploadTask putStream(InputStream stream) {
        return new UploadTask(stream, new File(mStorage.mRoot, mPath));
    }
}
