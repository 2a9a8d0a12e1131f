package com.network.background;

/**
 * Work that {@link TaskManager} runs on a background thread.
 */
public abstract class Task implements Runnable {

    protected TaskType taskType = TaskType.DEFAULT;

    protected abstract void runInBackground();

    @Override
    public void run() {
        runInBackground();
    }
}
