// Stand-in for Forge's net.minecraftforge.event.level.LevelEvent (host API, not the real Forge): level load, save and unload.
package net.minecraftforge.event.level;

import net.minecraft.world.level.Level;
import net.minecraftforge.eventbus.api.Event;

public class LevelEvent extends Event {
    private final Level level;

    public LevelEvent(Level level) { this.level = level; }

    public Level getLevel() { return level; }

    public static class Load extends LevelEvent {
        public Load(Level level) { super(level); }
    }

    public static class Unload extends LevelEvent {
        public Unload(Level level) { super(level); }
    }

    public static class Save extends LevelEvent {
        public Save(Level level) { super(level); }
    }
}
