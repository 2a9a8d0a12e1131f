package com.network.background;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link Task}s one after another on a single worker thread.
 */
public class TaskManager {

    private static TaskManager taskManager;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static synchronized TaskManager getInstance() {
        if (taskManager == null) {
            taskManager = new TaskManager();
        }
        return taskManager;
    }

    public void execute(Task task) {
        executor.execute(task);
    }
}
