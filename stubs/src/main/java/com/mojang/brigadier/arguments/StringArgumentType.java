// Stand-in for Brigadier's com.mojang.brigadier.arguments.StringArgumentType (host API, not the real library): word, quotable or greedy text arguments.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;

/**
 * Only word() exists here; the library also offers string() and greedyString().
 */
public class StringArgumentType implements ArgumentType<String> {
    public enum StringType { SINGLE_WORD, QUOTABLE_PHRASE, GREEDY_PHRASE }

    private static final SimpleCommandExceptionType EXPECTED_STRING =
        new SimpleCommandExceptionType(new LiteralMessage("Expected string"));

    private final StringType type;

    private StringArgumentType(StringType type) {
        this.type = type;
    }

    /** One unquoted word: letters, digits and _ - . + */
    public static StringArgumentType word() { return new StringArgumentType(StringType.SINGLE_WORD); }

    public static String getString(CommandContext<?> context, String name) {
        return context.getArgument(name, String.class);
    }

    @Override
    public String parse(StringReader reader) throws CommandSyntaxException {
        if (type == StringType.GREEDY_PHRASE) {
            String text = reader.getRemaining();
            reader.setCursor(reader.getTotalLength());
            return text;
        }
        String value = type == StringType.SINGLE_WORD ? reader.readUnquotedString() : reader.readString();
        // The library returns an empty word, but this stub throws instead.
        if (value.isEmpty() && type == StringType.SINGLE_WORD) throw EXPECTED_STRING.createWithContext(reader);
        return value;
    }
}
