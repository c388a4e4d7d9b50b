/*
 * NetRequest.execute reads getRequestParameter for the query or body and getBuilder for the
 * request headers.
 */
package app.net;

import com.squareup.okhttp.Headers;

import java.util.LinkedHashMap;

public abstract class RequestParams {
    abstract public void addParam(String key, Object value);

    abstract  public LinkedHashMap<String, Object> getRequestParameter();

    abstract public void setAddHeader(String key, String value);

    abstract public Headers getBuilder();
}
