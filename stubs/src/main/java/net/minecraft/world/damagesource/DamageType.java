// Stand-in for Minecraft's net.minecraft.world.damagesource.DamageType (host API, not the real game): a kind of damage named by its message id.
package net.minecraft.world.damagesource;

public record DamageType(String f_268677_, float f_268540_) {
    public DamageType(String msgId) { this(msgId, 0.1F); }

    /** msgId */
    public String msgId() { return f_268677_; }
}
