// Stand-in for Minecraft's net.minecraft.network.chat.Component (host API, not the real game): chat text made of literal or translatable parts.
package net.minecraft.network.chat;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.Message;
import java.util.List;

public interface Component extends Message {
    /** literal */
    static MutableComponent m_237113_(String text) {
        return MutableComponent.literal(text);
    }

    /** translatable: its text is the loaded mods' name for the key, or the key. */
    static MutableComponent m_237115_(String key) {
        return MutableComponent.translatable(key, new Object[0]);
    }

    /** translatable(key, args) */
    static MutableComponent m_237110_(String key, Object... args) {
        return MutableComponent.translatable(key, args);
    }

    /** empty */
    static MutableComponent m_237119_() {
        return MutableComponent.literal("");
    }

    /** The plain text of this component and all its siblings. */
    @Override
    String getString();

    /** getStyle */
    Style m_7383_();

    /** getSiblings */
    List<Component> m_7360_();

    /** plainCopy: this part alone, unstyled, without siblings. */
    MutableComponent m_6881_();

    /** copy: a deep, mutable copy. */
    MutableComponent m_6879_();

    /** Component to and from the game's JSON chat form ({"text":..., "extra":[...]}). */
    final class Serializer {
        private Serializer() {
        }

        /** toJson */
        public static String m_130703_(Component component) {
            return toJsonTree(component).toString();
        }

        /** fromJson: null for null or "null" input. */
        public static MutableComponent m_130701_(String json) {
            if (json == null) return null;
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonNull() ? null : fromJsonTree(element);
        }

        public static JsonElement toJsonTree(Component component) {
            JsonObject out = new JsonObject();
            MutableComponent c = component instanceof MutableComponent m ? m : component.m_6879_();
            if (c.translationKey() != null) {
                out.addProperty("translate", c.translationKey());
                if (c.translationArgs().length > 0) {
                    JsonArray with = new JsonArray();
                    for (Object arg : c.translationArgs()) {
                        with.add(arg instanceof Component sub ? toJsonTree(sub) : new com.google.gson.JsonPrimitive(String.valueOf(arg)));
                    }
                    out.add("with", with);
                }
            } else {
                out.addProperty("text", c.literalText());
            }
            Style style = c.m_7383_();
            // Only colour, bold and italic are written here; the game's serializer also writes the
            // other style fields, such as underline, click and hover events.
            if (style.color() != null) out.addProperty("color", String.format("#%06X", style.color()));
            if (style.m_131154_()) out.addProperty("bold", true);
            if (style.m_131161_()) out.addProperty("italic", true);
            if (!c.m_7360_().isEmpty()) {
                JsonArray extra = new JsonArray();
                for (Component sibling : c.m_7360_()) extra.add(toJsonTree(sibling));
                out.add("extra", extra);
            }
            return out;
        }

        public static MutableComponent fromJsonTree(JsonElement element) {
            if (element.isJsonPrimitive()) return m_237113_(element.getAsString());
            if (element.isJsonArray()) {
                MutableComponent first = null;
                for (JsonElement part : element.getAsJsonArray()) {
                    MutableComponent c = fromJsonTree(part);
                    if (first == null) first = c; else first.m_7220_(c);
                }
                return first == null ? m_237119_() : first;
            }
            JsonObject object = element.getAsJsonObject();
            MutableComponent c;
            if (object.has("translate")) {
                Object[] args = new Object[0];
                if (object.has("with")) {
                    JsonArray with = object.getAsJsonArray("with");
                    args = new Object[with.size()];
                    for (int i = 0; i < args.length; i++) args[i] = fromJsonTree(with.get(i));
                }
                c = m_237110_(object.get("translate").getAsString(), args);
            } else {
                // An object with neither translate nor text becomes an empty literal here, while
                // the game reads score, selector, keybind and nbt parts and rejects others.
                c = m_237113_(object.has("text") ? object.get("text").getAsString() : "");
            }
            Style style = Style.f_131099_;
            if (object.has("color")) {
                String color = object.get("color").getAsString();
                // A colour that is not #-hex, such as a named colour, is ignored here; the game
                // accepts names too.
                if (color.startsWith("#")) style = style.m_178520_(Integer.parseInt(color.substring(1), 16));
            }
            if (object.has("bold")) style = style.m_131136_(object.get("bold").getAsBoolean());
            if (object.has("italic")) style = style.m_131155_(object.get("italic").getAsBoolean());
            c.m_6270_(style);
            if (object.has("extra")) {
                for (JsonElement sibling : object.getAsJsonArray("extra")) c.m_7220_(fromJsonTree(sibling));
            }
            return c;
        }
    }
}
