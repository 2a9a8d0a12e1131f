/*
 * isSuccess matches "true" in any case; getError falls back to a retry prompt when msg is empty.
 */
package com.cybetor.models;

public class BaseLoginResponse{
    String status = "false";
    String msg = "";

    public boolean isSuccess() {
        return status.equalsIgnoreCase("true");
    }

    public String getError() {
        return msg.equals("") ? "Please try again" : msg;
    }
}
