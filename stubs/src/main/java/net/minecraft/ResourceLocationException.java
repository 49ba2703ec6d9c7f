// Stand-in for Minecraft's net.minecraft.ResourceLocationException (host API, not the real game): thrown for a malformed resource id.
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
