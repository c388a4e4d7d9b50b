/*
 * Gson deserializer that reads a JSON value's string form as a BigDecimal, and maps blank text or
 * the literal text "null" to a Java null.
 */
package com.belreren.json;

import android.text.TextUtils;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;

import java.lang.reflect.Type;
import java.math.BigDecimal;

public class BigDecimalDeserializer implements JsonDeserializer<BigDecimal> {

    @Override
    public BigDecimal deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        String data = json.getAsString();
        if (TextUtils.isEmpty(data) || "null".equals(data))
            return null;
        // getAsString also accepts a JSON number, so 12.50 becomes a BigDecimal of scale 2, while
        // text such as "abc" makes the constructor throw NumberFormatException.
        return new BigDecimal(data);
    }
}
