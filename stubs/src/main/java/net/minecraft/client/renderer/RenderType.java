// Stand-in for Minecraft's net.minecraft.client.renderer.RenderType (host API, not the real game): plain, a named draw state with its texture; one instance per name and texture.
package net.minecraft.client.renderer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

public final class RenderType {
    private static final Map<String, RenderType> TYPES = new ConcurrentHashMap<>();

    private final String name;
    private final ResourceLocation texture;

    private RenderType(String name, ResourceLocation texture) {
        this.name = name;
        this.texture = texture;
    }

    private static RenderType of(String name, ResourceLocation texture) {
        if (texture == null) throw new NullPointerException("texture");
        return TYPES.computeIfAbsent(name + "[" + texture + "]", key -> new RenderType(name, texture));
    }

    /** entityCutoutNoCull */
    public static RenderType m_110458_(ResourceLocation texture) {
        return of("entity_cutout_no_cull", texture);
    }

    /** Host plumbing: the texture this type draws with. */
    public ResourceLocation texture() {
        return texture;
    }

    @Override public String toString() {
        return name + "[" + texture + "]";
    }
}
