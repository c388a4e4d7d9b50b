/*
 * Generic reply from the long connection, filled by Gson from the request_id, method, code, data,
 * msg and ts keys. The field name request_id itself serves as the JSON key. Setters cover only
 * code, data, msg and ts, and toString prints the reply as JSON.
 */
package com.lib.hiyourtm.Vos;

import com.google.gson.Gson;

public class LongConnectResponse<T> {
    private int request_id;
    private String method;                              //方法名
    private int code;
    /**
     * Typed by the caller, but when parsed through Parsers it holds whatever Gson produces for
     * Object.
     */
    private T data;                                     //数据
    private String msg;                                 //结果
    private String ts;                                  //时间

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMethod() {
        return method;
    }

    public String getMsg() {
        return msg;
    }

    public int getRequest_id() {
        return request_id;
    }

    public String getTs() {
        return ts;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(T data) {
        this.data = data;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTs(String ts) {
        this.ts = ts;
    }

    @Override
    public String toString() {
        return new Gson().toJson(this);
    }
}
