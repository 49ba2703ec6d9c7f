// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.JumpControl (host API, not the real game): records jump requests and hands them to the mob.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;

public class JumpControl implements Control {
    private final Mob mob;
    protected boolean f_24897_;

    public JumpControl(Mob mob) { this.mob = mob; }

    /** jump: the mob jumps on its next step. */
    public void m_24901_() {
        f_24897_ = true;
    }

    /** tick */
    public void m_8124_() {
        mob.m_6862_(f_24897_);
        f_24897_ = false;
    }
}
