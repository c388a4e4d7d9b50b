package com.lib.hiyourtm.json;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.ToNumberPolicy;

public class GsonObjectDeserializer {

    /**
     * A Gson that reads numbers inside untyped values (a reply's data) as Long when they are whole,
     * so data.toString() gives call_id=12, not 12.0, to the parsers that read it again.
     */
    public static Gson produceGson() {
        // Without this policy untyped numbers come back as Double, so 12 reads as 12.0; 1.5 still
        // stays Double.
        return new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LONG_OR_DOUBLE).create();
    }
}
