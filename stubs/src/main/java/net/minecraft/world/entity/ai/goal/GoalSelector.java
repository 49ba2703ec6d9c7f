// Stand-in for Minecraft's net.minecraft.world.entity.ai.goal.GoalSelector (host API, not the real game): runs a mob's goals by priority with exclusive flags, every tick.
package net.minecraft.world.entity.ai.goal;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GoalSelector {
    private final Map<Goal.Flag, WrappedGoal> lockedFlags = new EnumMap<>(Goal.Flag.class);
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();

    /** addGoal */
    public void m_25352_(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    /**
     * tick: stops running goals that can no longer continue, starts usable goals in priority
     * order (taking over flags from lower-priority interruptible goals), then ticks the running
     * goals.
     */
    public void m_25373_() {
        for (WrappedGoal w : List.copyOf(availableGoals)) {
            if (w.m_7620_() && !w.m_8045_()) w.m_8041_();
        }
        lockedFlags.values().removeIf(w -> !w.m_7620_());

        List<WrappedGoal> ordered = new ArrayList<>(availableGoals);
        ordered.sort((a, b) -> Integer.compare(a.m_26012_(), b.m_26012_()));
        for (WrappedGoal w : ordered) {
            if (w.m_7620_() || !availableGoals.contains(w)) continue;
            if (!flagsFree(w) || !w.m_8036_()) continue;
            for (Goal.Flag flag : w.m_7684_()) {
                WrappedGoal holder = lockedFlags.get(flag);
                if (holder != null && holder != w) holder.m_8041_();
                lockedFlags.put(flag, w);
            }
            lockedFlags.values().removeIf(held -> !held.m_7620_() && held != w);
            w.m_8056_();
        }

        for (WrappedGoal w : List.copyOf(availableGoals)) if (w.m_7620_()) w.m_8037_();
    }

    private boolean flagsFree(WrappedGoal goal) {
        for (Goal.Flag flag : goal.m_7684_()) {
            WrappedGoal holder = lockedFlags.get(flag);
            if (holder != null && holder.m_7620_() && !holder.m_26002_(goal)) return false;
        }
        return true;
    }
}
