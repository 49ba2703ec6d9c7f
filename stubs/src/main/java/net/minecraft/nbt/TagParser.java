// Stand-in for Minecraft's net.minecraft.nbt.TagParser (host API, not the real game): parses SNBT text into tags.
package net.minecraft.nbt;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Reads what the stand-in's tags print: {key:value,...}, [a,b], [B;..], [I;..], [L;..], quoted or
 * bare strings, true/false (bytes) and numbers with the suffixes b s L f d (none: int, or double
 * when it has a point or exponent).
 */
public class TagParser {
    private static final Pattern DOUBLE_NO_SUFFIX = Pattern.compile("[-+]?(?:[0-9]+[.]|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?", Pattern.CASE_INSENSITIVE);
    private static final Pattern DOUBLE = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?d", Pattern.CASE_INSENSITIVE);
    private static final Pattern FLOAT = Pattern.compile("[-+]?(?:[0-9]+[.]?|[0-9]*[.][0-9]+)(?:e[-+]?[0-9]+)?f", Pattern.CASE_INSENSITIVE);
    private static final Pattern BYTE = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)b", Pattern.CASE_INSENSITIVE);
    private static final Pattern LONG = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)l", Pattern.CASE_INSENSITIVE);
    private static final Pattern SHORT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)s", Pattern.CASE_INSENSITIVE);
    private static final Pattern INT = Pattern.compile("[-+]?(?:0|[1-9][0-9]*)");

    private final StringReader reader;

    public TagParser(StringReader reader) {
        this.reader = reader;
    }

    /** parseTag: a whole compound; trailing text is an error. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        return new TagParser(new StringReader(text)).readSingleStruct();
    }

    /**
     * Errors carry a fixed English message here, unlike the game, whose NBT parser errors use
     * translatable text.
     */
    private static CommandSyntaxException error(StringReader reader, String message) {
        return new SimpleCommandExceptionType(new LiteralMessage(message)).createWithContext(reader);
    }

    CompoundTag readSingleStruct() throws CommandSyntaxException {
        CompoundTag tag = readStruct();
        reader.skipWhitespace();
        if (reader.canRead()) throw error(reader, "Unexpected trailing data");
        return tag;
    }

    /** readValue: any tag. */
    public Tag m_129371_() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw error(reader, "Expected value");
        char c = reader.peek();
        if (c == '{') return readStruct();
        if (c == '[') return readListOrArray();
        return readTypedValue();
    }

    /** readStruct */
    public CompoundTag readStruct() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        reader.skipWhitespace();
        while (reader.canRead() && reader.peek() != '}') {
            int start = reader.getCursor();
            String key = readKey();
            if (key.isEmpty()) {
                reader.setCursor(start);
                throw error(reader, "Expected key");
            }
            expect(':');
            tag.m_128365_(key, m_129371_());
            if (!hasElementSeparator()) break;
            if (!reader.canRead()) throw error(reader, "Expected key");
        }
        expect('}');
        return tag;
    }

    private String readKey() throws CommandSyntaxException {
        reader.skipWhitespace();
        if (!reader.canRead()) throw error(reader, "Expected key");
        return reader.readString();
    }

    private Tag readTypedValue() throws CommandSyntaxException {
        reader.skipWhitespace();
        int start = reader.getCursor();
        if (StringReader.isQuotedStringStart(reader.peek())) return StringTag.m_129297_(reader.readQuotedString());
        String text = reader.readUnquotedString();
        if (text.isEmpty()) {
            reader.setCursor(start);
            throw error(reader, "Expected value");
        }
        return type(text);
    }

    private static Tag type(String text) {
        try {
            if (FLOAT.matcher(text).matches()) return FloatTag.m_128566_(Float.parseFloat(text.substring(0, text.length() - 1)));
            if (BYTE.matcher(text).matches()) return ByteTag.m_128266_(Byte.parseByte(text.substring(0, text.length() - 1)));
            if (LONG.matcher(text).matches()) return LongTag.m_128882_(Long.parseLong(text.substring(0, text.length() - 1)));
            if (SHORT.matcher(text).matches()) return ShortTag.m_129258_(Short.parseShort(text.substring(0, text.length() - 1)));
            if (INT.matcher(text).matches()) return IntTag.m_128679_(Integer.parseInt(text));
            if (DOUBLE.matcher(text).matches()) return DoubleTag.m_128500_(Double.parseDouble(text.substring(0, text.length() - 1)));
            if (DOUBLE_NO_SUFFIX.matcher(text).matches()) return DoubleTag.m_128500_(Double.parseDouble(text));
            if (text.equalsIgnoreCase("true")) return ByteTag.ONE;
            if (text.equalsIgnoreCase("false")) return ByteTag.ZERO;
        } catch (NumberFormatException ignored) {
            // Out of range for its type: kept as a string, as the game does.
        }
        return StringTag.m_129297_(text);
    }

    private Tag readListOrArray() throws CommandSyntaxException {
        if (reader.canRead(3) && !StringReader.isQuotedStringStart(reader.peek(1)) && reader.peek(2) == ';') {
            return readArray();
        }
        return readList();
    }

    private ListTag readList() throws CommandSyntaxException {
        expect('[');
        reader.skipWhitespace();
        if (!reader.canRead()) throw error(reader, "Expected value");
        ListTag list = new ListTag();
        while (reader.peek() != ']') {
            int start = reader.getCursor();
            Tag value = m_129371_();
            if (!list.isEmpty() && list.m_7264_() != value.m_7060_()) {
                reader.setCursor(start);
                throw error(reader, "Can't insert " + value.m_7060_() + " into list of " + list.m_7264_());
            }
            list.add(value);
            if (!hasElementSeparator()) break;
            if (!reader.canRead()) throw error(reader, "Expected value");
        }
        expect(']');
        return list;
    }

    private Tag readArray() throws CommandSyntaxException {
        expect('[');
        int start = reader.getCursor();
        char kind = reader.read();
        reader.read();
        reader.skipWhitespace();
        if (!reader.canRead()) throw error(reader, "Expected value");
        List<Long> values = new ArrayList<>();
        byte wanted = kind == 'B' ? Tag.TAG_BYTE : kind == 'I' ? Tag.TAG_INT : kind == 'L' ? Tag.TAG_LONG : -1;
        if (wanted < 0) {
            reader.setCursor(start);
            throw error(reader, "Invalid array type '" + kind + "'");
        }
        while (reader.peek() != ']') {
            int at = reader.getCursor();
            Tag value = m_129371_();
            if (value.m_7060_() != wanted) {
                reader.setCursor(at);
                throw error(reader, "Can't insert " + value.m_7060_() + " into array of " + wanted);
            }
            values.add(((NumericTag) value).m_7046_());
            if (!hasElementSeparator()) break;
            if (!reader.canRead()) throw error(reader, "Expected value");
        }
        expect(']');
        if (kind == 'B') {
            byte[] out = new byte[values.size()];
            for (int i = 0; i < out.length; i++) out[i] = values.get(i).byteValue();
            return new ByteArrayTag(out);
        }
        if (kind == 'I') {
            int[] out = new int[values.size()];
            for (int i = 0; i < out.length; i++) out[i] = values.get(i).intValue();
            return new IntArrayTag(out);
        }
        long[] out = new long[values.size()];
        for (int i = 0; i < out.length; i++) out[i] = values.get(i);
        return new LongArrayTag(out);
    }

    private boolean hasElementSeparator() {
        reader.skipWhitespace();
        if (reader.canRead() && reader.peek() == ',') {
            reader.skip();
            reader.skipWhitespace();
            return true;
        }
        return false;
    }

    private void expect(char c) throws CommandSyntaxException {
        reader.skipWhitespace();
        reader.expect(c);
    }
}
