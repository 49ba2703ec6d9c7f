// Stand-in for Minecraft's com.mojang.blaze3d.platform.Lighting (host API, not the real game): plain, records which light setup is active.
package com.mojang.blaze3d.platform;

public final class Lighting {
    /** Host record of the current setup: "level", "inventory_entity" or "3d_items". */
    private static volatile String current = "level";

    private Lighting() {}

    /** setupForEntityInInventory */
    public static void m_166384_() {
        current = "inventory_entity";
    }

    /** setupFor3DItems */
    public static void m_84931_() {
        current = "3d_items";
    }

    /** Host helper: the last setup asked for. */
    public static String current() {
        return current;
    }
}
