/*
 * Gson adapter that stores booleans as the integers 0 and 1 in JSON, in both directions.
 */
package com.belreren.json;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

public class NumericBooleanTypeAdapter implements JsonDeserializer<Boolean>, JsonSerializer<Boolean> {

    @Override
    public Boolean deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
        int code = json.getAsInt();
        // Only 1 gives true, and 0, 2 or -1 all give false, so a 2 that is read in is written back
        // as 0.
        return (code == 1) ? true : false;
    }

    @Override
    public JsonElement serialize(Boolean aBoolean, Type type, JsonSerializationContext jsonSerializationContext) {
        // Any value other than FALSE, which leaves TRUE, becomes 1.
        return new JsonPrimitive(aBoolean.equals(Boolean.FALSE) ? 0 : 1);
    }
}
