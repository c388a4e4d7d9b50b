/*
 * Gson TypeAdapter over untyped values, overriding the write and read hooks that Gson calls to
 * serialize and deserialize.
 */
package mlkit.proto;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

public final class DefaultSerializer extends TypeAdapter {
    @Override
    public final void write(JsonWriter writer, Object value) {
        throw null;
    }

    @Override
    public final Object read(JsonReader reader) {
        throw null;
    }
}
