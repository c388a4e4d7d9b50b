/*
 * Builds an OkHttp call from a method, URL and RequestParams, runs it asynchronously on a shared
 * client, and hands the outcome to a ResponseCallback on the main thread. start calls onStart and
 * then execute. For GET, execute passes the parameters to URLUtil.appendParams; for POST, it turns
 * them into a JSON or multipart body; either way it enqueues the call with this object as its
 * Callback. onResponse and onFailure each build a NetResult for handleResponse, which fills it and
 * posts dispatchResult to the main looper, where onSuccess or onError is chosen and onFinshed
 * follows.
 */
package app.net;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.net.result.ErrorType;
import app.net.result.NetResult;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.SocketTimeoutException;
import java.net.URLConnection;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.TimeUnit;

//真正的请求操作
public class NetRequest implements Callback {

    /**
     * Shared by all requests and replaced by getClient. It is volatile so a thread that reads it
     * outside the lock sees a fully configured client.
     */
    public static volatile OkHttpClient client;
    public static Handler mainHandler = new Handler(Looper.getMainLooper());
    public static Gson gson = new GsonBuilder().create();
    public HttpMethod method;
    public String url;
    public boolean multipart;
    public RequestParams params;
    public ResponseCallback callback;
    public final MediaType jsonMediaType
            = MediaType.parse("application/json; charset=utf-8");

    public NetRequest(HttpMethod method, String url, RequestParams params, ResponseCallback callback, boolean multipart) {
        this.method = method;//请求标识
        this.url = url;
        this.params = params;//参数集合
        this.callback = callback;//监听
        this.multipart = multipart;
    }


    //收到响应
    @Override
    public void onResponse(Response result) {

        NetResult netResult = new NetResult();
        handleResponse(netResult, result);
    }

    //追踪请求异常。
    @Override
    public void onFailure(Request request, IOException e) {

        NetResult netResult = new NetResult();

        // A timeout can arrive either as SocketTimeoutException or as an InterruptedIOException
        // whose message is exactly "timeout". Either one makes handleResponse report code 10002
        // instead of 10000.
        if (e instanceof SocketTimeoutException
                || (e instanceof InterruptedIOException && TextUtils.equals(e.getMessage(), "timeout"))) {
            netResult.setTimeout(true);
        }

        handleResponse(netResult, null);
    }

    public static OkHttpClient getClient() {

        // The shared client is dropped and rebuilt once getRunningCallCount() on its getDispatcher()
        // passes 25.
        OkHttpClient current = client;
        // The first check reads the volatile field into a local without locking. The second check,
        // made under the class lock, stops two threads from both building a replacement.
        if (current == null || current.getDispatcher().getRunningCallCount() > 25) {//加锁双重检测
            synchronized (NetRequest.class) {
                if (client == null || client.getDispatcher().getRunningCallCount() > 25) {
                    OkHttpClient newClient = new OkHttpClient();
                    newClient.setConnectTimeout(10, TimeUnit.SECONDS);
                    newClient.setWriteTimeout(30, TimeUnit.SECONDS);
                    newClient.setReadTimeout(30, TimeUnit.SECONDS);
                    // 确定一段时间内请求的最大并发数。
                    newClient.getDispatcher().setMaxRequestsPerHost(30);
                    newClient.getDispatcher().setMaxRequests(100);
                    client = newClient;
                }
                current = client;
            }
        }

        //返回静态实例
        return current;
    }

    public void start() {

        // onStart runs on the caller's thread before the request is built, so it comes before
        // every other callback of this request.
        if (callback != null) {
            callback.onStart();
        }

        try {
            execute();
        } catch (Exception e) {
            NetLog.log(TAG_V_NET, e.toString());
        }
    }


    public final void execute() {

        Request.Builder builder = new Request.Builder();

        RequestParams mParams = params;
        try {

            //获取封装好的请求参数
            LinkedHashMap<String, Object> jsonObjParam = mParams
                    .getRequestParameter();

            switch (method) {
                case GET: {
                    // GET sends no body. The URL with its parameters replaces the url field, and
                    // builder.url reads that field below.
                    url = URLUtil.appendParams(url, jsonObjParam, false);
                    NetLog.log(TAG_D_NET, "Get:URL=" + url);
                    builder.get();
                }
                break;
                case POST: {
                    NetLog.log(TAG_D_NET, "Post:URL=" + url);
                    // multipart is true for calls from RequestUtils.post. Otherwise the whole map
                    // is serialized as one JSON object with the static Gson.
                    builder.post(multipart ? buildMultipartBody(jsonObjParam) : RequestBody.create(jsonMediaType, gson.toJson(jsonObjParam)));
                }
                break;
                default:
                    break;
            }

            // The URL is set after the switch so that the GET rewrite above takes effect.
            builder.headers(mParams.getBuilder());
            builder.url(url);

            Request request = builder.build();
            // The call is queued asynchronously and this object receives the result through
            // onResponse or onFailure.
            NetRequest.getClient().newCall(request).enqueue(this);
        } catch (Exception e) {
            NetLog.log(TAG_V_NET, e.toString());
            // A build failure, including a null params, is reported like a network failure. The
            // empty NetResult has timeout false, so the callback gets onError(10000, "net error").
            handleResponse(new NetResult(), null);
        }
    }

    /**
     * Each File in a File[] value becomes its own part under the same key, with a content type
     * guessed from the file name or application/octet-stream. Null values are skipped, and any
     * other value is sent as its toString text.
     */
    public final RequestBody buildMultipartBody(LinkedHashMap<String, Object> params) {

        MultipartBuilder builder = new MultipartBuilder();

        builder.type(MultipartBuilder.FORM);
        Set<String> keys = params.keySet();
        for (String key : keys) {
            Object value = params.get(key);
            if (value instanceof File[]) {
                for (File file : (File[]) value) {
                    String fileType = URLConnection.getFileNameMap().getContentTypeFor(file.getAbsolutePath());
                    if (fileType == null) {
                        fileType = "application/octet-stream";
                    }
                    builder.addFormDataPart(key, file.getName(), RequestBody.create(MediaType.parse(fileType), file));
                }
            } else if (value == null) {
                continue;
            } else {
                builder.addFormDataPart(key, params.get(key).toString());
            }
        }
        // MultipartBuilder.build throws when no part has been added, so an empty map gets one
        // empty part.
        if (keys.size() < 1) {
            builder.addFormDataPart("", "");
        }
        return builder.build();
    }

    private static final String TAG_D_NET = "cnet_d";
    private static final String TAG_V_NET = "cnet_e";

    public final void handleResponse(NetResult netResult, Response response) {

        String responseBody = "";

        if (response != null) {

            // success is false whenever a Response arrived, whatever its status. dispatchResult
            // reads false as "a response exists" and then checks aborted.
            netResult.setSuccess(false);//错误成功的标志
            netResult.setCode(response.code());//获取相应的状态码
            netResult.setBody(response.message());
            // aborted holds isSuccessful(), which is true for statuses 200 to 299. For example, a
            // 404 leaves it false and ends in onError(404, message()).
            netResult.setAborted(response.isSuccessful());
            try {
                responseBody = response.body().string();//获取相应的消息实体
            } catch (IOException e) {
                NetLog.log(TAG_V_NET, e.toString());
                // A failed body read is sent through onFailure, which delivers an error itself.
                // Returning here keeps this call from posting a second result.
                onFailure(response.request(), e);
                return;
            }
            netResult.setMessage(responseBody);
            netResult.setResponse(response.headers());
        } else {
            netResult.setSuccess(true);//错误成功的标志
            ErrorType errorType = netResult.isTimeout() ? ErrorType.NETTIMEOUT : ErrorType.NORMAL;
            netResult.setCode(errorType.getCode());
            netResult.setBody(errorType.getMessage());
        }

        mainHandler.post(new Runnable() {

            public void run() {
                deliver(NetRequest.this, netResult);
            }
        });
    }

    public static void deliver(NetRequest netRequest, NetResult netResult) {

        netRequest.dispatchResult(netResult);
    }

    /**
     * success false with aborted true gives onSuccess. Every other combination logs the code and
     * message and gives onError.
     */
    public final void dispatchResult(NetResult netResult) {

        int code = netResult.getCode();
        String message = netResult.getBody();

        if (!netResult.isSuccess()) {

            // Only a response whose isSuccessful() is true is delivered as success, along with its
            // "iv" header.
            if (netResult.isAborted()) {
                String body = netResult.getMessage();
                // Headers.get returns null when there is no iv header, so onSuccess can receive a
                // null iv.
                String iv = netResult.getResponse().get("iv");

                if (callback != null) {
                    callback.onSuccess(iv, body);
                }

            } else {
                NetLog.log(TAG_V_NET, "response Error  Code=" + code + "  Msg=" + message);

                if (callback != null) {
                    callback.onError(code, message);
                }
            }

        } else {
            NetLog.log(TAG_V_NET, "response Error  Code=" + code + "  Msg=" + message);

            if (callback != null) {
                callback.onError(code, message);
            }
        }

        // onFinshed comes after onSuccess or onError, and any exception it throws is swallowed.
        if (callback != null) {
            try {
                callback.onFinshed();
            } catch (Exception e) {

            }
        }
    }
}
