/*
 * Lifecycle of one request: onStart on the caller's thread, then onSuccess or onError, then
 * onFinshed.
 */
package app.net;

public interface ResponseCallback {
    void onStart();

    void onFinshed();

    void onSuccess(String iv, String message);

    void onError(int code, String message);
}
