package app.callback;

/**
 * Failure handed to a ResultCallback2: the server's result code, or a local one, and its message.
 */
public class ApiError {
    private int code;
    private String message;

    /**
     * message stays null; code that shows getMessage must allow for that.
     */
    public ApiError(int code) {
        this.code = code;
    }

    public ApiError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
