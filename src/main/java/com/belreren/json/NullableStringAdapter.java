/*
 * Gson deserializer for strings that turns blank values and the literal text "null" into an empty
 * string, so bound fields hold "" instead of that text.
 */
package com.belreren.json;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;

public class NullableStringAdapter implements JsonDeserializer<String> {

    @Override
    public String deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String data = json.getAsString();
        if (TextUtils.isEmpty(data) || "null".equals(data))
            return "";
        return data;
    }
}
