/*
 * Mutable holder for one request's outcome, filled by NetRequest.handleResponse on OkHttp's thread
 * and read by dispatchResult on the main thread.
 */
package app.net.result;

import com.squareup.okhttp.Headers;

/**
 * 返回数据写一个bean
 */
public class NetResult {

    /**
     * Either the HTTP status or an ErrorType code such as 10002.
     */
    public int code;//错误码

    /**
     * Set only when a response arrived, and null otherwise.
     */
    public Headers response;//响应头

    /**
     * message holds the raw response text, while body holds the value from message() or the error text.
     */
    public String message;

    public String body;

    /**
     * Set true when no HTTP response arrived and false when one did.
     */
    public boolean success;//结果

    /**
     * Holds Response.isSuccessful(). dispatchResult calls onSuccess only when this is true and
     * success is false.
     */
    public boolean aborted;//中止响应

    /**
     * Set by onFailure before handleResponse reads it to choose the error code.
     */
    public boolean timeout;//超时请求

    public int getCode() {
        return code;
    }

    public Headers getResponse() {
        return response;
    }

    public String getBody() {
        return body;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public boolean isAborted() {
        return aborted;
    }

    public boolean isTimeout() {
        return timeout;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setResponse(Headers response) {
        this.response = response;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setAborted(boolean aborted) {
        this.aborted = aborted;
    }


    public void setTimeout(boolean timeout) {
        this.timeout = timeout;
    }
}
