// Stand-in for Minecraft's net.minecraft.server.MinecraftServer (host API, not the real game): one flat overworld in <game dir>/world, the player list, commands, ticking, saving and stopping.
package net.minecraft.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executor;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.Registry;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.level.LevelEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;
import net.minecraftforge.registries.ForgeRegistry;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The host's start-up drives it in the game's order: construct, post ServerAboutToStartEvent,
 * register commands and apply biome modifiers, call {@link #m_130006_()} (reads the saved world
 * and loads the spawn chunks, whose saved entities join with loadedFromDisk), post
 * ServerStartedEvent, then call {@link #tickServer()} 20 times a second. {@link #stopServer()}
 * logs everyone out, saves and posts ServerStoppedEvent.
 *
 * <p>The thread that constructed the server, and later the thread that calls tickServer, is the
 * server thread ({@link #m_18695_()}); other threads hand work over with {@link #execute}.
 */
public class MinecraftServer implements Executor {
    private static final Logger LOG = LoggerFactory.getLogger("MinecraftServer");
    /** Ticks between automatic saves (five minutes). */
    public static final int AUTOSAVE_INTERVAL = 6000;

    private final Path gameDir;
    private final Path worldDir;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList;
    private final Commands commands = new Commands();
    private final ConcurrentLinkedQueue<Runnable> queued = new ConcurrentLinkedQueue<>();
    private volatile Thread serverThread;
    private volatile boolean running = true;
    private boolean loaded;
    private boolean stopped;
    private int tickCount;
    private RegistryAccess registryAccess;

    public MinecraftServer(Path gameDir, boolean dedicated) {
        this.gameDir = gameDir.toAbsolutePath().normalize();
        this.worldDir = this.gameDir.resolve("world");
        this.serverThread = Thread.currentThread();
        Blocks.bootstrap();
        Biomes.bootstrap();
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_, worldDir));
        this.playerList = new PlayerList(this);
    }

    // ---- places ------------------------------------------------------------------------------

    /** Host plumbing: the game directory. */
    public Path gameDirectory() { return gameDir; }

    /** A path inside the world directory. */
    public Path m_129843_(LevelResource resource) {
        return worldDir.resolve(resource.m_78187_()).normalize();
    }

    // ---- levels ------------------------------------------------------------------------------

    public ServerLevel m_129783_() { return levels.get(Level.f_46428_); }

    /** The registries the levels see (the biome registry among them). */
    public RegistryAccess m_206579_() {
        if (registryAccess == null) registryAccess = new HostRegistries();
        return registryAccess;
    }

    /** The host's registries (blocks, items, entity types, biomes …) seen as one RegistryAccess. */
    private static final class HostRegistries implements RegistryAccess {
        @Override
        @SuppressWarnings({"unchecked", "rawtypes"})
        public <T> Optional<Registry<T>> m_6632_(ResourceKey<? extends Registry<? extends T>> key) {
            return Optional.ofNullable((Registry<T>) ForgeRegistry.find((ResourceKey) key));
        }
    }

    /**
     * loadLevel: reads level.dat (time) and each level's saved chunks and entities, then loads the
     * chunks around the world spawn. Runs once.
     */
    public void m_130006_() {
        if (loaded) return;
        loaded = true;
        try {
            Path levelDat = m_129843_(LevelResource.f_78178_);
            if (Files.exists(levelDat)) {
                CompoundTag data = NbtIo.m_128937_(levelDat.toFile()).m_128469_("Data");
                for (ServerLevel level : levels.values()) {
                    level.setGameTime(data.m_128454_("Time"));
                    level.m_8615_(data.m_128454_("DayTime"));
                }
            }
            for (ServerLevel level : levels.values()) level.loadSaved();
        } catch (IOException ex) {
            throw new IllegalStateException("Could not read the saved world in " + worldDir, ex);
        }
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Load(level));
            level.prepareSpawn();
        }
        LOG.info("Loaded world {}", worldDir);
    }

    // ---- players and commands ----------------------------------------------------------------

    public PlayerList m_6846_() { return playerList; }

    public Commands m_129892_() { return commands; }

    /** The console's command source (permission 4; replies go to the log). */
    public CommandSourceStack m_129893_() { return CommandSourceStack.console(this); }

    /** The operator level of a profile (0 for non-operators). */
    public int m_129944_(GameProfile profile) { return playerList.opLevel(profile); }

    // ---- thread and queued work --------------------------------------------------------------

    public boolean m_18695_() { return Thread.currentThread() == serverThread; }

    /** Queues work for the server thread; it runs at the end of the next tick. */
    @Override
    public void execute(Runnable task) {
        queued.add(task);
    }

    /** Runs the work queued so far (on the calling thread, which should be the server thread). */
    public void runQueuedWork() {
        Runnable task;
        while ((task = queued.poll()) != null) task.run();
    }

    // ---- ticking -----------------------------------------------------------------------------

    /**
     * One server tick: ServerTickEvent START, every level (time, chunks around players, entities),
     * ServerTickEvent END, then the queued work; an automatic save every five minutes.
     */
    public void tickServer() {
        serverThread = Thread.currentThread();
        tickCount++;
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, () -> true, this));
        for (ServerLevel level : new ArrayList<>(levels.values())) level.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, () -> true, this));
        runQueuedWork();
        if (tickCount % AUTOSAVE_INTERVAL == 0) saveEverything();
    }

    public boolean isRunning() { return running; }

    // ---- saving and stopping -----------------------------------------------------------------

    /** Saves players, then each level (posting LevelEvent.Save first), then level.dat. */
    public boolean saveEverything() {
        playerList.m_11302_();
        boolean ok = true;
        for (ServerLevel level : levels.values()) {
            MinecraftForge.EVENT_BUS.post(new LevelEvent.Save(level));
            try {
                level.save();
            } catch (IOException ex) {
                ok = false;
                LOG.error("Failed to save level {}", level, ex);
            }
        }
        try {
            CompoundTag data = new CompoundTag();
            data.m_128356_("Time", m_129783_().m_46467_());
            data.m_128356_("DayTime", m_129783_().m_46468_());
            data.m_128359_("LevelName", "world");
            CompoundTag root = new CompoundTag();
            root.m_128365_("Data", data);
            Files.createDirectories(worldDir);
            Path temp = worldDir.resolve("level.dat.tmp");
            NbtIo.m_128944_(root, temp.toFile());
            Files.move(temp, m_129843_(LevelResource.f_78178_), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            ok = false;
            LOG.error("Failed to save level.dat", ex);
        }
        return ok;
    }

    /**
     * Stops the server once: logs every player out, runs queued work, saves, posts
     * LevelEvent.Unload per level and then ServerStoppedEvent.
     */
    public void stopServer() {
        if (stopped) return;
        stopped = true;
        running = false;
        LOG.info("Stopping server");
        playerList.m_11313_();
        runQueuedWork();
        saveEverything();
        for (ServerLevel level : levels.values()) MinecraftForge.EVENT_BUS.post(new LevelEvent.Unload(level));
        MinecraftForge.EVENT_BUS.post(new ServerStoppedEvent(this));
    }

    public boolean isStopped() { return stopped; }
}
