package com.lib.hiyourtm.client;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConnectUtils {

    /**
     * The current local time as "yyyy-MM-dd HH:mm:ss", for the reconnect log lines.
     */
    public static String stringNowTime() {
        // New formatter each call, since SimpleDateFormat is not thread-safe; Locale.US keeps
        // ASCII digits.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }
}
