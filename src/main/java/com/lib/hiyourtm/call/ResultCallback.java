/*
 * Reports an operation's outcome: a value of type T on success, or an ErrorInfo on failure.
 */
package com.lib.hiyourtm.call;

import com.lib.hiyourtm.client.ErrorInfo;

public interface ResultCallback<T> {
    void onSuccess(T response);
    void onFailure(ErrorInfo errorInfo);
}
