package com.lib.hiyourtm.client;

/**
 * Failure of a long-connection request: a code (the server's, or 1 connect failure, 2 offline or
 * bad reply) and its text.
 */
public class ErrorInfo {
    private int errorCode;
    private String errorDescription;

    /**
     * Both fields are set only here; the class has no setters.
     */
    public ErrorInfo(int errorCode, String errorDescription) {
        this.errorCode = errorCode;
        this.errorDescription = errorDescription;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return errorDescription;
    }
}
