package app.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class URLUtil {

    /**
     * Appends the params as a query string ("?" or "&" as the url needs); null values are skipped,
     * and values are URL-encoded (UTF-8) only when encode is set.
     */
    public static String appendParams(String url, LinkedHashMap<String, Object> params, boolean encode) {
        StringBuilder sb = new StringBuilder(url);
        // Params are appended at the very end, so the url must not carry a "#" fragment.
        char sep = url.contains("?") ? '&' : '?';
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            String value = entry.getValue().toString();
            if (encode) {
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // Java always supports UTF-8, so this is not reached.
                    throw new RuntimeException(e);
                }
            }
            sb.append(sep).append(entry.getKey()).append('=').append(value);
            sep = '&';
        }
        // With no non-null value the url comes back unchanged.
        return sb.toString();
    }
}
