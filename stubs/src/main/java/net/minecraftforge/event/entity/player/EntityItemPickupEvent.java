// Stand-in for Forge's net.minecraftforge.event.entity.player.EntityItemPickupEvent (host API, not the real Forge): a player is about to pick up an item entity; cancelable.
package net.minecraftforge.event.entity.player;

import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.eventbus.api.Cancelable;

@Cancelable
public class EntityItemPickupEvent extends PlayerEvent {
    public EntityItemPickupEvent(Player player, ItemEntity item) {
        super(player);
    }
}
