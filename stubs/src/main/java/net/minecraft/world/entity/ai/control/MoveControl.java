// Stand-in for Minecraft's net.minecraft.world.entity.ai.control.MoveControl (host API, not the real game): walks a mob straight toward the wanted point.
package net.minecraft.world.entity.ai.control;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class MoveControl implements Control {
    protected final Mob f_24974_;
    protected double f_24975_, f_24976_, f_24977_; // wanted x, y, z
    protected double f_24978_; // speed modifier
    private boolean hasWanted;

    public MoveControl(Mob mob) { this.f_24974_ = mob; }

    /** setWantedPosition */
    public void m_6849_(double x, double y, double z, double speed) {
        f_24975_ = x;
        f_24976_ = y;
        f_24977_ = z;
        f_24978_ = speed;
        hasWanted = true;
    }

    /** Drops the wanted point. */
    public void stop() { hasWanted = false; }

    /** Blocks moved per tick: movement speed attribute times the speed modifier. */
    public double step() {
        double base = f_24974_.m_21204_().m_22171_(Attributes.f_22279_) ? f_24974_.m_21133_(Attributes.f_22279_) : 0.25;
        return Math.max(0, base * f_24978_);
    }

    /** tick: one straight step toward the wanted point (landing on it when close). */
    public void m_8126_() {
        if (!hasWanted) return;
        double dx = f_24975_ - f_24974_.m_20185_();
        double dy = f_24976_ - f_24974_.m_20186_();
        double dz = f_24977_ - f_24974_.m_20189_();
        double distance = Math.sqrt(dx * dx + dy * dy + dz * dz);
        double step = step();
        if (distance <= step || distance < 1.0E-6) {
            f_24974_.m_6034_(f_24975_, f_24976_, f_24977_);
            hasWanted = false;
        } else {
            double f = step / distance;
            f_24974_.m_6034_(f_24974_.m_20185_() + dx * f, f_24974_.m_20186_() + dy * f, f_24974_.m_20189_() + dz * f);
        }
        if (dx * dx + dz * dz > 1.0E-6) f_24974_.m_146922_((float) Math.toDegrees(Math.atan2(dz, dx)) - 90.0F);
    }
}
