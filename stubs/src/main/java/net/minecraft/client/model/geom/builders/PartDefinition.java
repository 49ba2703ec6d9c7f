// Stand-in for Minecraft's net.minecraft.client.model.geom.builders.PartDefinition (host API, not the real game): an unbaked part with its boxes, pose and named children.
package net.minecraft.client.model.geom.builders;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;

public final class PartDefinition {
    private final List<CubeDefinition> cubes;
    private final PartPose pose;
    private final Map<String, PartDefinition> children = new LinkedHashMap<>();

    PartDefinition(List<CubeDefinition> cubes, PartPose pose) {
        this.cubes = cubes;
        this.pose = pose;
    }

    /**
     * addOrReplaceChild: defines (or redefines) the named child and returns it. A redefinition
     * keeps the grandchildren already hung under that name.
     */
    public PartDefinition m_171599_(String name, CubeListBuilder cubes, PartPose pose) {
        PartDefinition child = new PartDefinition(cubes.cubes(), pose);
        PartDefinition old = children.put(name, child);
        if (old != null) child.children.putAll(old.children);
        return child;
    }

    /** getChild: the named child, or null when there is none. */
    public PartDefinition m_171597_(String name) {
        return children.get(name);
    }

    /** Host plumbing: bakes a fresh ModelPart tree, every part starting in (and remembering) its defined pose. */
    public ModelPart bake(int texWidth, int texHeight) {
        Map<String, ModelPart> baked = new LinkedHashMap<>();
        children.forEach((name, child) -> baked.put(name, child.bake(texWidth, texHeight)));
        ModelPart part = new ModelPart(cubes.stream().map(c -> c.bake(texWidth, texHeight)).toList(), baked);
        part.m_233560_(pose);
        part.m_171322_(pose);
        return part;
    }
}
