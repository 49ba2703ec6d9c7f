// Stand-in for DataFixerUpper's com.mojang.serialization.Codec (host API, not the real library): reads values from JSON data.
package com.mojang.serialization;

import com.google.gson.JsonElement;
import java.util.function.Supplier;

public interface Codec<A> {
    /** Host plumbing: reads a value from JSON data; throws IllegalArgumentException when it cannot. */
    A decodeJson(JsonElement json);

    /** unit: a codec of a value with no fields; it reads any JSON object (extra fields ignored) as a new value. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override
            public A decodeJson(JsonElement json) {
                if (json == null || !json.isJsonObject()) throw new IllegalArgumentException("Not a JSON object: " + json);
                return value.get();
            }
        };
    }
}
