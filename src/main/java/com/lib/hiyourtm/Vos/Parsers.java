/*
 * Static helpers that turn JSON text into the message types through one shared Gson built by
 * GsonObjectDeserializer.produceGson. Each method follows the same pattern: build a TypeToken,
 * call fromJson, and on JsonSyntaxException print the stack trace and return null. Other runtime
 * exceptions still reach the caller.
 */
package com.lib.hiyourtm.Vos;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lib.hiyourtm.json.GsonObjectDeserializer;

import java.lang.reflect.Type;

public class Parsers {

    /**
     * Public and non-final, so reassigning it changes the Gson used by every parser here.
     */
    public static Gson gson = GsonObjectDeserializer.produceGson();

    public static BarrageVos getBarrageVos(String data) {
        BarrageVos barrageVos;
        try {
            Type type = new TypeToken<BarrageVos>() {
            }.getType();
            // Gson returns null for null or empty input, so callers must check for null even when
            // no exception occurs.
            barrageVos = gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            barrageVos = null;
        }
        return barrageVos;
    }

    public static CallVos getCallVos(String data) {
        CallVos callVos;
        try {
            Type type = new TypeToken<CallVos>() {
            }.getType();
            callVos = gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            callVos = null;
        }
        return callVos;
    }

    public static GiftVos getGiftVos(String data) {
        GiftVos giftVos;
        try {
            Type type = new TypeToken<GiftVos>() {
            }.getType();
            giftVos = gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            giftVos = null;
        }
        return giftVos;
    }

    public static LiveVos getLiveVos(String data) {
        LiveVos liveVos;
        try {
            Type type = new TypeToken<LiveVos>() {
            }.getType();
            liveVos = gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            liveVos = null;
        }
        return liveVos;
    }

    public static <T> LongConnectResponse<T> getLongConnectResponseVos(String data) {
        LongConnectResponse<T> longConnectResponseVos;
        try {
            // The token names Object, so data is bound as Object whatever T the caller expects. A
            // JSON object therefore arrives as a map and a number as a Double.
            Type type = new TypeToken<LongConnectResponse<Object>>() {
            }.getType();
            longConnectResponseVos = gson.fromJson(data, type);
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
            longConnectResponseVos = null;
        }
        return longConnectResponseVos;
    }
}
