// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageSources (host API, not the real game): makes the common damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;

public class DamageSources {
    public DamageSources() {}

    /** mobAttack */
    public DamageSource m_269333_(LivingEntity attacker) { return new DamageSource(DamageTypes.f_268464_, attacker); }
    /** generic */
    public DamageSource m_269341_() { return new DamageSource(DamageTypes.f_268433_); }

    public DamageSource fall() { return new DamageSource(DamageTypes.f_268671_); }
    public DamageSource magic() { return new DamageSource(DamageTypes.f_268515_); }
}
