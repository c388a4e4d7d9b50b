/*
 * Builds a Gson that takes JSON field names from annotations, writes maps with complex keys, and
 * uses custom adapters for String and BigDecimal.
 */
package app.net.json;

import com.belreren.json.BigDecimalDeserializer;
import com.belreren.json.NullableStringAdapter;
import com.google.gson.FieldNamingStrategy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.annotations.SerializedName;

import java.lang.reflect.Field;
import java.math.BigDecimal;

public final class GsonFactory {
    public GsonFactory() {
    }

    public static Gson create2() {
        GsonBuilder builder = new GsonBuilder();
        builder.setFieldNamingStrategy(new FieldNamingStrategy() {
            // Names are looked up in this order: JsonName, then SerializedName, then the Java
            // field name.
            public String translateName(Field f) {
                JsonName annotation = f.getAnnotation(JsonName.class);
                if(annotation == null) {
                    SerializedName sn = f.getAnnotation(SerializedName.class);
                    return sn == null?f.getName():sn.value();
                } else {
                    return annotation.value();
                }
            }
        });
        // Maps whose keys are not primitives or strings are written as arrays of key-value pairs,
        // not by calling toString on each key.
        builder.enableComplexMapKeySerialization();
        builder.registerTypeAdapter(String.class, new NullableStringAdapter());
        builder.registerTypeAdapter(BigDecimal.class, new BigDecimalDeserializer());
        return builder.create();
    }
}
