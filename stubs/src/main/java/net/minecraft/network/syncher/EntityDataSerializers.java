// Stand-in for Minecraft's net.minecraft.network.syncher.EntityDataSerializers (host API, not the real game): the value kinds synched data can hold.
package net.minecraft.network.syncher;

import java.util.Optional;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    /**
     * Each serializer here is an empty marker that cannot read, write or copy values, unlike the
     * game's.
     */
    public static final EntityDataSerializer<Byte> f_135027_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<Integer> f_135028_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<Float> f_135029_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<String> f_135030_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<CompoundTag> f_135042_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<ItemStack> f_135033_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<Optional<UUID>> f_135041_ = EntityDataSerializer.of();
    public static final EntityDataSerializer<Long> f_244073_ = EntityDataSerializer.of();
}
