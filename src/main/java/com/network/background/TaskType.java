package com.network.background;

/**
 *  TaskType implements the various types of work being done on background thread using the
 * <p/>
 * Example,
 * TaskType type.
 * <p/>
 * {@link #DEFAULT}
 */

public enum TaskType {
    /**
     * The only constant, so every background task shares this type.
     */
    DEFAULT
}
