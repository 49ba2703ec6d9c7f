// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (host API, not the real game): makes the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    public DamageSources() {}

    public DamageSource m_269079_(ResourceKey<DamageType> key) { return new DamageSource(key); }
    public DamageSource source(ResourceKey<DamageType> key, Entity direct, Entity causing) {
        return new DamageSource(key, direct, causing);
    }

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(DamageTypes.f_268464_, attacker); }
    /** playerAttack */
    public DamageSource m_269075_(Player attacker) { return new DamageSource(DamageTypes.f_268566_, attacker); }
    /** generic */
    public DamageSource m_269341_() { return new DamageSource(DamageTypes.f_268433_); }

    public DamageSource fall() { return new DamageSource(DamageTypes.f_268671_); }
    public DamageSource inFire() { return new DamageSource(DamageTypes.f_268631_); }
    public DamageSource onFire() { return new DamageSource(DamageTypes.f_268468_); }
    public DamageSource lava() { return new DamageSource(DamageTypes.f_268546_); }
    public DamageSource drown() { return new DamageSource(DamageTypes.f_268722_); }
    public DamageSource freeze() { return new DamageSource(DamageTypes.f_268444_); }
    public DamageSource magic() { return new DamageSource(DamageTypes.f_268515_); }
    public DamageSource starve() { return new DamageSource(DamageTypes.f_268641_); }
    public DamageSource fellOutOfWorld() { return new DamageSource(DamageTypes.f_268724_); }
    public DamageSource arrow(Entity arrow, Entity shooter) { return new DamageSource(DamageTypes.f_268739_, arrow, shooter); }
}
