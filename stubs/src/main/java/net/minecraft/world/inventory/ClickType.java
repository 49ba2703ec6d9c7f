// Stand-in for Minecraft's net.minecraft.world.inventory.ClickType (host API, not the real game): kinds of slot click.
package net.minecraft.world.inventory;

public enum ClickType {
    /** Left (button 0) or right (button 1) click. */
    PICKUP,
    /** Shift-click. */
    QUICK_MOVE,
    /** Number key: button is the hotbar slot. */
    SWAP,
    /** Middle click in creative. */
    CLONE,
    /** Drop key: button 0 one item, 1 the stack. */
    THROW,
    /** Drag across slots (not supported by the stand-in; ignored). */
    QUICK_CRAFT,
    /** Double click: gathers matching items. */
    PICKUP_ALL
}
