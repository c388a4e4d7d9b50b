/*
 * Starts a NetRequest after adding a dash and a random lowercase suffix to the URL.
 */
package app.net;

import java.util.Random;

public class RequestUtils {

    //正常的请求
    public static void request(HttpMethod method, String url, RequestParams mParams, ResponseCallback callback, boolean multipart) {
        new NetRequest(method, appendRandomSuffix(url), mParams, callback, multipart).start();//给URL拼接后缀 start 启动请求
    }

    public static String randomString(int len) {
        // Each letter is drawn from the 26 lowercase letters. A len of 0 or less gives an empty
        // string.
        Random random = new Random();
        StringBuilder metaSb = new StringBuilder();
        for (int i = 0; i < len; i++) {
            String myStr = "abcdefghijklmnopqrstuvwxyz";
            metaSb.append(myStr.charAt(random.nextInt(26)));
        }
        return metaSb.toString();
    }

    public static void post(String url, RequestParams params, ResponseCallback responseCallback) {
        request(HttpMethod.POST, url, params, responseCallback, true);
    }

    public static String appendRandomSuffix(String url) {
        Random random = new Random();
        // nextInt(8) gives a length from 0 to 7, so "/api" can become "/api-" or "/api-qkz". The
        // dash is always added.
        int suffixLen = random.nextInt(8);
        return url + "-" + RequestUtils.randomString(suffixLen);
    }
}
