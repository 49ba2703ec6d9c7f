// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (host API, not the real library): turns values to and from JSON data.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.function.Supplier;

public interface Codec<A> {
    /** Host plumbing: reads a value from JSON data; throws IllegalArgumentException when it cannot. */
    A decodeJson(JsonElement json);

    /** Host plumbing: writes a value as JSON data. */
    JsonElement encodeJson(A value);

    /** unit: a codec of a value with no fields; it reads any JSON object (extra fields ignored) as a new value. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public A decodeJson(JsonElement json) {
                if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
                return value.get();
            }

            @Override
            public JsonElement encodeJson(A ignored) {
                return new JsonObject();
            }

            @Override
            public String toString() {
                return "UnitCodec";
            }
        };
    }

    /** unit(value): as unit(Supplier) with always the same value. */
    static <A> Codec<A> unit(A value) {
        return unit(() -> value);
    }
}
