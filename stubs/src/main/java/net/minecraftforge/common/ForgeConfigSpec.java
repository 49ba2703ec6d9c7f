// Stand-in for Forge's net.minecraftforge.common.ForgeConfigSpec (host API, not the real Forge): typed config values with defaults, ranges and validators, stored as a commented TOML file.
package net.minecraftforge.common;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlFormat;
import com.electronwill.nightconfig.toml.TomlParser;
import com.electronwill.nightconfig.toml.TomlWriter;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ForgeConfigSpec {
    private static final Logger LOG = LoggerFactory.getLogger("ForgeConfigSpec");
    private final List<ConfigValue<?>> values;
    private final Map<List<String>, String> sectionComments;
    private volatile boolean loaded;
    private Path file;

    private ForgeConfigSpec(List<ConfigValue<?>> values, Map<List<String>, String> sectionComments) {
        this.values = List.copyOf(values);
        this.sectionComments = Map.copyOf(sectionComments);
        for (ConfigValue<?> v : values) v.spec = this;
    }

    /**
     * Host plumbing: reads the TOML file (if present), replaces missing, mistyped, out-of-range or
     * invalid entries by their defaults, and writes the file back (with comments) when it was missing
     * or needed corrections.
     */
    public synchronized void load(Path path) {
        this.file = path;
        Config read = null;
        if (Files.exists(path)) {
            try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                read = new TomlParser().parse(reader);
            } catch (Exception e) {
                LOG.warn("Config file {} is not valid TOML ({}); using defaults", path, e.getMessage());
            }
        }
        boolean corrected = read == null;
        for (ConfigValue<?> v : values) {
            Object raw = read == null ? null : read.get(v.path);
            if (!v.accept(raw)) {
                if (read != null) LOG.warn("Config entry {} in {} is missing or invalid; using the default", String.join(".", v.path), path);
                v.reset();
                corrected = true;
            }
        }
        loaded = true;
        if (corrected) save();
    }

    /** Writes every value (with its comment) to the file this spec was loaded from. */
    public synchronized void save() {
        // Before any load this returns quietly, whereas Forge's save fails its null precondition
        // on the missing config and throws NullPointerException.
        if (file == null) return;
        CommentedConfig out = CommentedConfig.of(LinkedHashMap::new, TomlFormat.instance());
        for (ConfigValue<?> v : values) {
            out.set(v.path, v.value);
            if (v.comment != null) out.setComment(v.path, v.comment);
        }
        sectionComments.forEach(out::setComment);
        try {
            Files.createDirectories(file.toAbsolutePath().getParent());
            try (Writer writer = Files.newBufferedWriter(file, StandardCharsets.UTF_8)) {
                new TomlWriter().write(out, writer);
            }
        } catch (IOException e) {
            throw new IllegalStateException("Cannot write config file " + file, e);
        }
    }

    private static List<String> split(String path) {
        return Arrays.asList(path.split("\\."));
    }

    public static class Builder {
        private final List<String> current = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<List<String>, String> sectionComments = new LinkedHashMap<>();
        private String pendingComment;

        public Builder comment(String... lines) {
            pendingComment = String.join("\n", lines);
            return this;
        }

        public Builder push(String path) { return push(split(path)); }

        public Builder push(List<String> path) {
            current.addAll(path);
            if (pendingComment != null) sectionComments.put(List.copyOf(current), pendingComment);
            pendingComment = null;
            return this;
        }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > current.size()) throw new IllegalArgumentException("Attempted to pop " + count + " levels from " + current);
            for (int i = 0; i < count; i++) current.remove(current.size() - 1);
            return this;
        }

        private <V extends ConfigValue<?>> V add(V value, String extraComment) {
            String comment = pendingComment;
            if (extraComment != null) comment = comment == null ? extraComment : comment + "\n" + extraComment;
            value.comment = comment;
            pendingComment = null;
            for (ConfigValue<?> other : values)
                if (other.path.equals(value.path)) throw new IllegalArgumentException("Config value defined twice: " + value.path);
            values.add(value);
            return value;
        }

        private List<String> full(List<String> path) {
            List<String> list = new ArrayList<>(current);
            list.addAll(path);
            return List.copyOf(list);
        }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(full(split(path)), defaultValue), null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(full(split(path)), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(new DoubleValue(full(split(path)), defaultValue, min, max), "Range: " + min + " ~ " + max);
        }

        /** A list whose elements must each pass the validator; an empty list is allowed. */
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, Supplier<List<? extends T>> defaultSupplier,
                                                                      Predicate<Object> elementValidator) {
            return add(new ConfigValue<List<? extends T>>(full(path), () -> List.copyOf(defaultSupplier.get()), raw -> {
                if (!(raw instanceof List<?> list)) return null;
                for (Object element : list) if (!elementValidator.test(element)) return null;
                return List.copyOf(list);
            }), null);
        }

        public ForgeConfigSpec build() {
            return new ForgeConfigSpec(values, sectionComments);
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        final List<String> path;
        private final Supplier<T> defaultSupplier;
        private final Function<Object, Object> converter;
        String comment;
        ForgeConfigSpec spec;
        volatile T value;

        ConfigValue(List<String> path, Supplier<T> defaultSupplier, Function<Object, Object> converter) {
            this.path = path;
            this.defaultSupplier = defaultSupplier;
            this.converter = converter;
        }

        @Override
        public T get() {
            if (spec == null || !spec.loaded)
                throw new IllegalStateException("Cannot get config value before config is loaded (" + String.join(".", path) + ")");
            return value;
        }

        /**
         * Before load this throws IllegalStateException, whereas Forge's set fails its null
         * preconditions on the spec or config and throws NullPointerException.
         */
        public void set(T newValue) {
            if (spec == null || !spec.loaded)
                throw new IllegalStateException("Cannot set config value before config is loaded (" + String.join(".", path) + ")");
            value = newValue;
        }

        /** Takes a value read from the file when it is valid; false when it is not. */
        @SuppressWarnings("unchecked")
        boolean accept(Object raw) {
            Object converted = raw == null ? null : converter.apply(raw);
            if (converted == null) return false;
            value = (T) converted;
            return true;
        }

        void reset() { value = defaultSupplier.get(); }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        BooleanValue(List<String> path, boolean defaultValue) {
            super(path, () -> defaultValue, raw -> raw instanceof Boolean ? raw : null);
        }
    }

    public static class IntValue extends ConfigValue<Integer> {
        IntValue(List<String> path, int defaultValue, int min, int max) {
            super(path, () -> defaultValue, raw -> raw instanceof Integer || raw instanceof Long
                    ? (((Number) raw).longValue() >= min && ((Number) raw).longValue() <= max ? ((Number) raw).intValue() : null) : null);
        }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        DoubleValue(List<String> path, double defaultValue, double min, double max) {
            super(path, () -> defaultValue, raw -> raw instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max
                    ? n.doubleValue() : null);
        }
    }
}
