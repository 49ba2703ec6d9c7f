// Stand-in for Minecraft's com.mojang.blaze3d.platform.InputConstants (host API, not the real game): input kinds and the key codes the host's keyboard routing uses.
package com.mojang.blaze3d.platform;

public final class InputConstants {
    private InputConstants() {}

    /** Key codes (GLFW numbering) the stand-in's screens and widgets react to. */
    public static final int KEY_ESCAPE = 256, KEY_RETURN = 257, KEY_BACKSPACE = 259, KEY_DELETE = 261,
            KEY_RIGHT = 262, KEY_LEFT = 263, KEY_HOME = 268, KEY_END = 269, KEY_SPACE = 32;

    /** Where a key code comes from: the keyboard by symbol. */
    public enum Type { KEYSYM }
}
