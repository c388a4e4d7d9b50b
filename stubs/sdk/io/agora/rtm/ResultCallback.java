/* Stand-in for the Agora RTM SDK 1.x (io.agora.rtm:rtm-sdk, not served here): routes messages between the clients in this process. The answer to an asynchronous call, delivered on the main thread. */
package io.agora.rtm;

public interface ResultCallback<T> {
    void onSuccess(T responseInfo);

    void onFailure(ErrorInfo errorInfo);
}
