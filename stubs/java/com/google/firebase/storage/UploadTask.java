// Stand-in for Firebase Storage (not served by Maven Central): an upload that copies the stream to
// the stored file, then tells its listeners on the main thread (through a gms Task).
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UploadTask {

    /** What a finished upload tells. */
    public static class TaskSnapshot {
        private final Uri mDownloadUrl;

        TaskSnapshot(Uri downloadUrl) {
            mDownloadUrl = downloadUrl;
        }

        public Uri getDownloadUrl() {
            return mDownloadUrl;
        }
    }

    private final Task<TaskSnapshot> mTask;

    /**
     * In this stub the whole stream is copied to a local file on the calling thread before the
     * constructor returns, unlike Firebase, which uploads in the background to its storage
     * service.
     */
    UploadTask(InputStream stream, File target) {
        Task<TaskSnapshot> task;
        try (InputStream in = stream) {
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs())
                throw new IOException("Cannot create " + parent);
            try (OutputStream out = new FileOutputStream(target)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; )
                    out.write(buffer, 0, n);
            }
            // Here the download uri is the local file's uri, unlike Firebase, which gives a remote
            // download URL.
            task = Tasks.forResult(new TaskSnapshot(Uri.fromFile(target)));
        } catch (IOException e) {
            task = Tasks.forException(e);
        }
        mTask = task;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        mTask.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        mTask.addOnFailureListener(listener);
        return this;
    }
}
