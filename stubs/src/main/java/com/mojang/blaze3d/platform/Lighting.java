// Stand-in for Minecraft's com.mojang.blaze3d.platform.Lighting (host API, not the real game): plain, the light setups do nothing (nothing is lit).
package com.mojang.blaze3d.platform;

public final class Lighting {
    private Lighting() {}

    /** setupForEntityInInventory */
    public static void m_166384_() {
    }

    /** setupFor3DItems */
    public static void m_84931_() {
    }
}
