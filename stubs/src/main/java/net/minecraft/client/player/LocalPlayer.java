// Stand-in for Minecraft's net.minecraft.client.player.LocalPlayer (host API, not the real game): the client's own player, with the same profile (name, UUID) as its server player; its inventory and open menu are filled from the server, its position follows the server player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    private boolean creative, spectator;

    public LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
    }

    @Override public boolean m_7500_() { return creative; }

    @Override public boolean m_5833_() { return spectator; }

    /** Host plumbing: what the server tells the client about its player each tick (position, rotation, game mode). */
    public void syncFrom(Player server) {
        m_7678_(server.m_20185_(), server.m_20186_(), server.m_20189_(), server.m_146908_(), server.m_146909_());
        creative = server.m_7500_();
        spectator = server.m_5833_();
    }
}
