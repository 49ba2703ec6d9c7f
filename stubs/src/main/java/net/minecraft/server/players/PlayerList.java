// Stand-in for Minecraft's net.minecraft.server.players.PlayerList (host API, not the real game): the online players, log-in and log-out (with their Forge events), operators, and player files in <world>/playerdata/<uuid>.dat.
package net.minecraft.server.players;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerList {
    private static final Logger LOG = LoggerFactory.getLogger("PlayerList");

    private final MinecraftServer server;
    /** The online players in log-in order. */
    private final List<ServerPlayer> f_11196_ = new ArrayList<>();
    /** The online players by UUID. */
    private final Map<UUID, ServerPlayer> f_11197_ = new HashMap<>();
    /** Operators: UUID to (name, permission level); kept in <game dir>/ops.json. */
    private final Map<UUID, Map.Entry<String, Integer>> ops = new LinkedHashMap<>();
    private final Path playerDir;
    private final Path opsFile;

    public PlayerList(MinecraftServer server) {
        this.server = server;
        this.playerDir = server.m_129843_(LevelResource.f_78176_);
        this.opsFile = server.gameDirectory().resolve("ops.json");
        loadOps();
    }

    // ---- look-ups ----------------------------------------------------------------------------

    public ServerPlayer m_11259_(UUID id) { return id == null ? null : f_11197_.get(id); }

    /** The online player with this name (ignoring case), or null. */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer player : f_11196_)
            if (player.m_36316_().getName().equalsIgnoreCase(name)) return player;
        return null;
    }

    // ---- log-in and log-out ------------------------------------------------------------------

    /**
     * Logs a player in: reads the saved file (or puts a new player at the world spawn), attaches
     * a network handler, adds the player to the list and the level, then posts PlayerLoggedInEvent.
     */
    public void m_11261_(Connection connection, ServerPlayer player) {
        CompoundTag saved = m_11224_(player);
        if (saved == null) player.m_7678_(0.5, LevelChunk.SURFACE_Y + 1, 0.5, 0.0F, 0.0F);
        if (player.f_8906_ == null || player.f_8906_.f_9742_ != connection)
            new ServerGamePacketListenerImpl(server, connection, player);
        f_11196_.add(player);
        f_11197_.put(player.m_20148_(), player);
        ServerLevel level = player.m_284548_();
        level.m_8834_(player);
        LOG.info("{} joined the game", player.m_36316_().getName());
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** Logs a player out: posts PlayerLoggedOutEvent, saves the player and takes it out of the level and the list. */
    public void m_11286_(ServerPlayer player) {
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        m_6765_(player);
        player.m_284548_().m_143261_(player, Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        f_11196_.remove(player);
        if (f_11197_.get(player.m_20148_()) == player) f_11197_.remove(player.m_20148_());
        LOG.info("{} left the game", player.m_36316_().getName());
    }

    /** Disconnects every player (server stop). */
    public void m_11313_() {
        for (ServerPlayer player : new ArrayList<>(f_11196_)) {
            if (player.f_8906_ != null) player.f_8906_.m_9942_(Component.m_237113_("Server closed"));
            else if (f_11196_.contains(player)) m_11286_(player);
        }
    }

    // ---- player files ------------------------------------------------------------------------

    private Path file(UUID id) { return playerDir.resolve(id + ".dat"); }

    /** Reads the player's saved file into the player; null when there is none. */
    public CompoundTag m_11224_(ServerPlayer player) {
        Path file = file(player.m_20148_());
        if (!Files.exists(file)) return null;
        try {
            CompoundTag tag = NbtIo.m_128937_(file.toFile());
            player.m_20258_(tag);
            return tag;
        } catch (IOException ex) {
            LOG.warn("Failed to load player data for {}", player.m_36316_().getName(), ex);
            return null;
        }
    }

    /** Writes the player (inventory, ForgeData …) to <world>/playerdata/<uuid>.dat. */
    protected void m_6765_(ServerPlayer player) {
        try {
            Files.createDirectories(playerDir);
            CompoundTag tag = player.m_20240_(new CompoundTag());
            Path temp = playerDir.resolve(player.m_20148_() + ".dat.tmp");
            NbtIo.m_128944_(tag, temp.toFile());
            Files.move(temp, file(player.m_20148_()), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
        } catch (IOException ex) {
            LOG.warn("Failed to save player data for {}", player.m_36316_().getName(), ex);
        }
    }

    public void m_11302_() {
        for (ServerPlayer player : new ArrayList<>(f_11196_)) m_6765_(player);
    }

    // ---- operators ---------------------------------------------------------------------------

    /** Host plumbing: the operator level of a profile (0 when not an operator). */
    public int opLevel(GameProfile profile) {
        Map.Entry<String, Integer> entry = ops.get(profile.getId());
        return entry == null ? 0 : entry.getValue();
    }

    private void loadOps() {
        if (!Files.exists(opsFile)) return;
        try {
            JsonElement root = JsonParser.parseString(Files.readString(opsFile, StandardCharsets.UTF_8));
            if (!root.isJsonArray()) return;
            for (JsonElement element : root.getAsJsonArray()) {
                JsonObject op = element.getAsJsonObject();
                int level = op.has("level") ? op.get("level").getAsInt() : 4;
                ops.put(UUID.fromString(op.get("uuid").getAsString()), Map.entry(op.get("name").getAsString(), level));
            }
        } catch (IOException | RuntimeException ex) {
            LOG.warn("Failed to read {}", opsFile, ex);
        }
    }
}
