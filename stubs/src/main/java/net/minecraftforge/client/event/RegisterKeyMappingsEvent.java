// Stand-in for Forge's net.minecraftforge.client.event.RegisterKeyMappingsEvent (host API, not the real Forge): mod-bus event through which mods add their key mappings to the game options.
package net.minecraftforge.client.event;

import java.util.List;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.eventbus.api.Event;

public class RegisterKeyMappingsEvent extends Event {
    private final List<KeyMapping> mappings;

    /** The host passes the game's list of key mappings; register adds to it. */
    public RegisterKeyMappingsEvent(List<KeyMapping> mappings) { this.mappings = mappings; }

    public void register(KeyMapping mapping) {
        if (!mappings.contains(mapping)) mappings.add(mapping);
    }
}
