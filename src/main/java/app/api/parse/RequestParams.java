package app.api.parse;

import com.squareup.okhttp.Headers;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util2.AesUtil;

/**
 * Form fields and headers of one API request, in the order they were added. Unless doNotAES() was
 * called, each field but a file is sent AES-encrypted with a fresh iv, which goes in the "iv"
 * header.
 */
public class RequestParams extends app.net.RequestParams {
    /**
     * Insertion order is kept, so getRequestParameter returns the fields in the order addParam
     * received them; adding an existing key again replaces its value in place.
     */
    private final LinkedHashMap<String, Object> params = new LinkedHashMap<>();
    private final Headers.Builder headers = new Headers.Builder();
    private boolean aes = true;

    @Override
    public void addParam(String key, Object value) {
        // NetRequest sends each file of a File[] as a part of the multipart body.
        params.put(key, value instanceof File ? new File[]{(File) value} : value);
    }

    /**
     * Sends the fields as they are (file uploads).
     */
    public void doNotAES() {
        aes = false;
    }

    /**
     * Read once per request by NetRequest, before getBuilder(): the iv made here goes out with the
     * encrypted fields.
     */
    @Override
    public LinkedHashMap<String, Object> getRequestParameter() {
        if (!aes) {
            return params;
        }
        // A new iv on each call. Calling this twice replaces the "iv" header, and only the fields
        // from the last call match it.
        String iv = AesUtil.newIv();
        setAddHeader("iv", iv);
        LinkedHashMap<String, Object> encrypted = new LinkedHashMap<>();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            Object value = entry.getValue();
            // Null values and file arrays pass through as they are; every other value is encrypted
            // as its toString() text.
            encrypted.put(entry.getKey(), value == null || value instanceof File[]
                    ? value : AesUtil.encryptWithDefaultKey(value.toString(), iv));
        }
        return encrypted;
    }

    @Override
    public void setAddHeader(String key, String value) {
        // set, not add: a second value for the same header name replaces the first.
        headers.set(key, value);
    }

    @Override
    public Headers getBuilder() {
        return headers.build();
    }
}
