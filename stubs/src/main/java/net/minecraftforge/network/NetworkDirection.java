// Stand-in for Forge's net.minecraftforge.network.NetworkDirection (host API, not the real Forge): which way a packet travels.
package net.minecraftforge.network;

public enum NetworkDirection {
    PLAY_TO_SERVER,
    PLAY_TO_CLIENT,
    LOGIN_TO_SERVER,
    LOGIN_TO_CLIENT;

    /** Whether the receiving side is the server. */
    public boolean toServer() {
        return this == PLAY_TO_SERVER || this == LOGIN_TO_SERVER;
    }
}
