package com.quadanix.mobiledoctor.http.common;

/**
 * Error answer of the server. Either field may carry the message.
 */
public class ErrorBody {
    private String err;
    private String error;

    public String getErr() {
        return err;
    }

    public String getError() {
        return error;
    }
}
