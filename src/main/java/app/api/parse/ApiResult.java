package app.api.parse;

/**
 * Envelope of every API reply: code 0 is success, otherwise message tells why.
 */
public class ApiResult {
    /**
     * Left at 0 when never set, which reads as success.
     */
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
