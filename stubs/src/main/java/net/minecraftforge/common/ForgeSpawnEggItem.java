// Stand-in for Forge's net.minecraftforge.common.ForgeSpawnEggItem (host API, not the real Forge): a spawn egg whose mob type is looked up when first needed (registered later than the item).
package net.minecraftforge.common;

import java.util.function.Supplier;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.item.SpawnEggItem;

public class ForgeSpawnEggItem extends SpawnEggItem {
    private final Supplier<? extends EntityType<? extends Mob>> typeSupplier;

    public ForgeSpawnEggItem(Supplier<? extends EntityType<? extends Mob>> type, int backgroundColor, int highlightColor,
            Properties properties) {
        super(null, backgroundColor, highlightColor, properties);
        this.typeSupplier = type;
    }

    @Override protected EntityType<? extends Mob> getDefaultType() {
        return typeSupplier.get();
    }
}
