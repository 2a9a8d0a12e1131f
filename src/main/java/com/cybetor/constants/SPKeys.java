package com.cybetor.constants;

/**
 * Constants for SharedPreference key
 */
public interface SPKeys {

    /**
     * Newly developed reports url key
     */
    String NEW_REPORTS_URL = "new_reports_url";
}
