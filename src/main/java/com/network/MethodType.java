package com.network;

/**
 * MethodType describes the Type of a Method or action that is used during the network requests.
 * {@link #GET}
 * {@link #POST}
 *
 */
public enum MethodType {
    /**
     * valueOf and name() tie callers to these exact spellings.
     */
    GET,POST,POST_RAW,GET_HEADER,POST_HEADER,POST_UPLOAD_FILE,POST_DELETE,DOWNLOAD_FILE
}
