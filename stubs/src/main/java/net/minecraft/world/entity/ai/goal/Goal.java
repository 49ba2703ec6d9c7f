// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.Goal (host API, not the real game): one behaviour a mob's goal selector can start, tick and stop.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    /** What a running goal holds exclusively. */
    public enum Flag { MOVE, LOOK, JUMP, TARGET }

    private final EnumSet<Flag> flags = EnumSet.noneOf(Flag.class);

    /** canUse */
    public abstract boolean m_8036_();
    /** canContinueToUse */
    public boolean m_8045_() { return m_8036_(); }
    /** isInterruptable */
    public boolean m_6767_() { return true; }
    /** start */
    public void m_8056_() {}
    /** stop */
    public void m_8041_() {}
    /** requiresUpdateEveryTick */
    public boolean m_183429_() { return false; }
    /** tick */
    public void m_8037_() {}

    /** setFlags */
    public void m_7021_(EnumSet<Flag> newFlags) {
        flags.clear();
        flags.addAll(newFlags);
    }
    /** getFlags */
    public EnumSet<Flag> m_7684_() { return flags; }

    @Override public String toString() { return getClass().getSimpleName(); }
}
