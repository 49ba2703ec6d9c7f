// Stand-in for Minecraft's net.minecraft.client.model.geom.EntityModelSet (host API, not the real game): the layer definitions registered by mods, baked into ModelPart trees on request.
package net.minecraft.client.model.geom;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class EntityModelSet {
    /** Host registry filled by EntityRenderersEvent.RegisterLayerDefinitions. */
    private static final Map<ModelLayerLocation, Supplier<LayerDefinition>> REGISTERED = new LinkedHashMap<>();

    private final Map<ModelLayerLocation, LayerDefinition> roots = new LinkedHashMap<>();

    /** Host plumbing: records a mod's layer; the same location twice is a registration error. */
    public static synchronized void register(ModelLayerLocation location, Supplier<LayerDefinition> definition) {
        if (location == null || definition == null) throw new NullPointerException("Layer location and definition must be given");
        if (REGISTERED.containsKey(location)) throw new IllegalStateException("Duplicate layer registration for " + location);
        REGISTERED.put(location, definition);
    }

    /** Host plumbing: every registered layer location. */
    public static synchronized Map<ModelLayerLocation, Supplier<LayerDefinition>> registered() {
        return Collections.unmodifiableMap(new LinkedHashMap<>(REGISTERED));
    }

    /**
     * Host plumbing ("bake all layers"): builds every registered definition and bakes each once,
     * so a broken mesh fails at start, as it would at the game's model load. Returns the count.
     */
    public int loadAndBakeAll() {
        roots.clear();
        registered().forEach((location, supplier) -> {
            LayerDefinition definition = supplier.get();
            if (definition == null) throw new IllegalStateException("Layer definition for " + location + " is null");
            definition.m_171564_();
            roots.put(location, definition);
        });
        return roots.size();
    }

    /** Host plumbing (bakeLayer): a new tree for the layer; an unknown layer is an error. */
    public ModelPart bakeLayer(ModelLayerLocation location) {
        LayerDefinition definition = roots.get(location);
        if (definition == null) throw new IllegalArgumentException("No model for layer " + location);
        return definition.m_171564_();
    }
}
