// Stand-in for Minecraft's net.minecraft.server.level.ServerPlayer (host API, not the real game): a connected player on the server; its messages are logged and kept in receivedMessages.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.entity.player.Player;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ServerPlayer extends Player {
    private static final Logger LOG = LoggerFactory.getLogger("ServerPlayer");

    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    /** The player's network handler; null for players without a connection. */
    public ServerGamePacketListenerImpl f_8906_;
    /** Every message shown to this player (chat and action bar), oldest first. */
    public final List<Component> receivedMessages = Collections.synchronizedList(new ArrayList<>());
    private int containerCounter;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, new BlockPos(0, LevelChunk.SURFACE_Y + 1, 0), 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    // ---- messages ----------------------------------------------------------------------------

    /** Chat (overlay false) or action-bar (overlay true) message: logged and recorded. */
    @Override
    public void m_5661_(Component message, boolean overlay) {
        receivedMessages.add(message);
        LOG.info("[to {}{}] {}", m_36316_().getName(), overlay ? ", action bar" : "", message.getString());
    }

    /** Host plumbing: the text of every received message, oldest first. */
    public List<String> messageTexts() {
        synchronized (receivedMessages) {
            return receivedMessages.stream().map(Component::getString).toList();
        }
    }

    // ---- game mode and permissions -----------------------------------------------------------

    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    /** True when the player's operator level reaches the given permission level. */
    public boolean m_20310_(int level) { return f_8924_.m_129944_(m_36316_()) >= level; }

    // ---- menus -------------------------------------------------------------------------------

    /** nextContainerCounter: ids 1-100 for the menus this player opens. */
    public int m_9217_() {
        containerCounter = containerCounter % 100 + 1;
        return containerCounter;
    }

    /** initMenu: the stand-in has no slot listeners to attach; the menu syncs on broadcastChanges. */
    public void m_143399_(AbstractContainerMenu menu) {
    }

    /** doCloseContainer: the open menu is told it was removed and the inventory menu comes back. */
    public void m_9230_() {
        f_36096_.m_6877_(this);
        f_36096_ = f_36095_;
    }

    @Override
    public void m_6915_() { net.minecraftforge.network.NetworkHooks.closeOnClient(this); m_9230_(); }

    // ---- ticking and saving ------------------------------------------------------------------

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (!m_213877_() && f_36096_ != f_36095_ && !f_36096_.m_6875_(this)) m_6915_();
        if (!m_213877_()) f_36096_.m_38946_();
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        super.m_7380_(tag);
        tag.m_128405_("playerGameType", f_8941_.m_9290_().m_46392_());
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        super.m_7378_(tag);
        if (tag.m_128441_("playerGameType")) f_8941_.m_143473_(GameType.m_46393_(tag.m_128451_("playerGameType")));
    }
}
