/*
 * Fixed codes and texts for requests that got no HTTP response. handleResponse picks NETTIMEOUT
 * for timeouts and NORMAL otherwise.
 */
package app.net.result;

public enum ErrorType {
    NORMAL("net error", 10000),
    NETERROR("no net", 10001),
    NETTIMEOUT("out time", 10002);
    public Integer code;
    public String message;

    private ErrorType(String message, int code) {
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
