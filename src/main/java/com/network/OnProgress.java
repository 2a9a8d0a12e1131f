/*
 * Callback receiving integer progress updates, a completed file path, or a failure.
 */
package com.network;

public interface OnProgress {
    public void progress(int value);
   void onCompleted(String filePath);
    void onFailed();
}
