// Stand-in for Minecraft's net.minecraft.world.phys.shapes.CollisionContext (host API, not the real game): who asks for a shape (plain).
package net.minecraft.world.phys.shapes;

import net.minecraft.world.entity.Entity;

public interface CollisionContext {
    static CollisionContext m_82749_() { return Plain.EMPTY; }

    record Plain(Entity entity) implements CollisionContext {
        static final Plain EMPTY = new Plain(null);
    }
}
