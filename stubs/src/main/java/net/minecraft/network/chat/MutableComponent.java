// Stand-in for Minecraft's net.minecraft.network.chat.MutableComponent (host API, not the real game): a component that can be styled and appended to.
package net.minecraft.network.chat;

import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MutableComponent implements Component {
    /** The loaded mods' en_us names, by translation key. */
    private static final Map<String, String> LANGUAGE = new ConcurrentHashMap<>();
    private static final Set<String> LANGUAGES_READ = ConcurrentHashMap.newKeySet();
    private final String text;
    private final String translationKey;
    private final Object[] translationArgs;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private MutableComponent(String text, String translationKey, Object[] translationArgs) {
        this.text = text;
        this.translationKey = translationKey;
        this.translationArgs = translationArgs;
    }

    static MutableComponent literal(String text) {
        return new MutableComponent(Objects.requireNonNull(text), null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object[] args) {
        return new MutableComponent(null, key, args);
    }

    /** Host plumbing: the literal text of this part (null for a translatable one). */
    public String literalText() { return text; }
    /** Host plumbing: the translation key (null for a literal). */
    public String translationKey() { return translationKey; }
    /** Host plumbing: the translation arguments. */
    public Object[] translationArgs() { return translationArgs; }

    /**
     * Host plumbing: reads a loaded mod's assets/<modid>/lang/en_us.json from the class path, once,
     * as the game does on both sides.
     */
    public static void loadLanguage(String modid) {
        if (!LANGUAGES_READ.add(modid)) return;
        try (InputStream in = MutableComponent.class.getClassLoader().getResourceAsStream("assets/" + modid + "/lang/en_us.json")) {
            if (in == null) return;
            JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject()
                    .entrySet().forEach(e -> LANGUAGE.put(e.getKey(), e.getValue().getAsString()));
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the language file of " + modid, e);
        }
    }

    /** This part's own text: the literal, or the translation (the key where no entry exists). */
    private String ownText() {
        return text != null ? text : LANGUAGE.getOrDefault(translationKey, translationKey);
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder(ownText());
        for (Component sibling : siblings) out.append(sibling.getString());
        return out.toString();
    }

    @Override public Style m_7383_() { return style; }
    @Override public List<Component> m_7360_() { return Collections.unmodifiableList(siblings); }

    @Override
    public MutableComponent m_6881_() {
        return new MutableComponent(text, translationKey, translationArgs.clone());
    }

    @Override
    public MutableComponent m_6879_() {
        MutableComponent copy = m_6881_();
        copy.style = style;
        for (Component sibling : siblings) copy.siblings.add(sibling.m_6879_());
        return copy;
    }

    /** append(Component) */
    public MutableComponent m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    /** setStyle */
    public MutableComponent m_6270_(Style style) {
        this.style = style;
        return this;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof MutableComponent c && Objects.equals(text, c.text)
            && Objects.equals(translationKey, c.translationKey) && Arrays.equals(translationArgs, c.translationArgs)
            && style.equals(c.style) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, translationKey, style, siblings);
    }

    /** The plain text, so logging a component shows what it says. */
    @Override
    public String toString() {
        return getString();
    }
}
