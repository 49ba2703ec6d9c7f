// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.LookControl (host API, not the real game): records where a mob wants to look and turns it there.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.phys.Vec3;

public class LookControl implements Control {
    protected final Mob f_24937_;
    private Vec3 wanted;
    private int lookAtCooldown;

    public LookControl(Mob mob) { this.f_24937_ = mob; }

    /** setLookAt(entity, max yaw, max pitch): looks at the entity's eyes. */
    public void m_24960_(Entity entity, float maxYaw, float maxPitch) {
        m_24950_(entity.m_20185_(), entity.m_20188_(), entity.m_20189_(), maxYaw, maxPitch);
    }

    /** setLookAt(x, y, z) */
    public void m_24946_(double x, double y, double z) { m_24950_(x, y, z, 10.0F, 40.0F); }

    /** setLookAt(x, y, z, max yaw, max pitch) */
    public void m_24950_(double x, double y, double z, float maxYaw, float maxPitch) {
        wanted = new Vec3(x, y, z);
        lookAtCooldown = 2;
    }

    /** tick: turns the mob toward the wanted point while a request is fresh. */
    public void m_8128_() {
        if (lookAtCooldown <= 0 || wanted == null) return;
        lookAtCooldown--;
        double dx = wanted.f_82479_ - f_24937_.m_20185_();
        double dy = wanted.f_82480_ - f_24937_.m_20188_();
        double dz = wanted.f_82481_ - f_24937_.m_20189_();
        double flat = Math.sqrt(dx * dx + dz * dz);
        if (flat > 1.0E-5) f_24937_.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
        f_24937_.m_146926_((float) -Math.toDegrees(Math.atan2(dy, flat)));
    }
}
