/*
 * Builds one request for the long connection and serializes it as JSON. The constructor takes a
 * number from the static counter connetId and fills in the standard headers. Callers then add
 * parameters or extra headers and call JsonValue, which emits request_id, method, uid, param and
 * header in that order.
 */
package com.lib.hiyourtm.Vos;

import com.google.gson.Gson;
import com.lib.hiyourtm.call.manager.ClientConnectManager;

import java.security.NoSuchAlgorithmException;
import java.util.LinkedHashMap;
import java.util.Locale;

public class LongConnectRequest {
    public static final String SALT = "YOUR_SALT_HERE";
    public static int connetId = 1;                                    //ID
    public static String uid;                                        //uid

    private String channelName;                                        //渠道
    private String packageName;                                        //包名
    private String method;                                        //请求方法
    private int id;                                                    //该请求自己的ID
    private String requestUid;                                         //该请求的uid
    private LinkedHashMap<String, Object> requestParam = new LinkedHashMap<>();//请求数据
    private LinkedHashMap<String, String> requestHeaders = new LinkedHashMap<>();//请求头

    public LongConnectRequest(String uid, String channelName, String packageName, String method) {
        this.requestUid = uid;
        this.channelName = channelName;
        this.packageName = packageName;
        this.method = method;
        // Post-increment: the first request gets 1 and moves the counter to 2, and every instance
        // in the process shares this counter.
        id = connetId++;
        // Runs after the fields are set, because the token header reads requestUid and
        // packageName.
        primaryHeader();
        primaryParam();
    }

    //主要的头部
    private void primaryHeader() {
        addHeader("uid", requestUid);
        addHeader("app-package-name", packageName);
        addHeader("channel-code", channelName);
        addHeader("token", getToken());
        // Locale.US keeps the digits ASCII, which gives the text "3".
        addHeader("version", String.format(Locale.US, "%d", 3));
    }

    //主要的参数请求
    private void primaryParam() {
    }

    public String JsonValue() {
        LinkedHashMap<String, Object> request = new LinkedHashMap<>();
        // The id is sent as text, so id 7 appears as "7".
        request.put("request_id", String.valueOf(id));//请求ID
        request.put("method", method);//请求方法
        request.put("uid", requestUid);
        request.put("param", requestParam);//请求数据
        request.put("header", requestHeaders);//请求头
        // LinkedHashMap keeps insertion order, so the JSON keys appear in the order they were put.
        // Re-adding an existing header key replaces its value but keeps its place.
        return new Gson().toJson(request);
    }

    public void addHeader(String key, String value) {
        requestHeaders.put(key, value);
    }

    public void addParam(String key, Object value) {
        requestParam.put(key, value);
    }

    public int getId() {
        return id;
    }

    public String getToken() {
        try {
            // A null uid or package name is concatenated as the text "null".
            return ClientConnectManager.md5(requestUid + packageName + SALT);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }
    }
}
