package com.network;

/**
 * Interface used to response network result to the subscribed party. Examples are included in classes
 *
 */
public interface OnResponse {

    void response(String result);

    /**
     * Failures come here as a Throwable; response gets only result text.
     */
    void error(Throwable throwable);
}
