// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (host API, not the real game): who runs a command, with what permission, and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Replies go to two sinks: sendSuccess to {@code sink}, sendFailure to {@code failureSink}. The
 * console's sinks write to the server log as "[console] text" and "[console failure] text"; a
 * player's go to the player's chat. Host code and tests capture replies with {@link #withSink}.
 */
public class CommandSourceStack {
    public static final String CONSOLE_PREFIX = "[console] ";
    public static final String CONSOLE_FAILURE_PREFIX = "[console failure] ";
    private static final Logger LOG = LoggerFactory.getLogger("Commands");
    private static final SimpleCommandExceptionType NOT_PLAYER =
        new SimpleCommandExceptionType(new LiteralMessage("A player is required to run this command here"));
    private static final SimpleCommandExceptionType NOT_ENTITY =
        new SimpleCommandExceptionType(new LiteralMessage("An entity is required to run this command here"));

    private final Consumer<Component> sink;
    private final Consumer<Component> failureSink;
    private final MinecraftServer server;
    private final ServerLevel level;
    private final Entity entity;
    private final int permission;
    private final String textName;

    public CommandSourceStack(Consumer<Component> sink, Consumer<Component> failureSink, MinecraftServer server,
            ServerLevel level, Entity entity, int permission, String textName) {
        this.sink = sink;
        this.failureSink = failureSink;
        this.server = server;
        this.level = level;
        this.entity = entity;
        this.permission = permission;
        this.textName = textName;
    }

    /** Host plumbing: the server console, permission 4, replies written to the server log. */
    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(
            c -> LOG.info(CONSOLE_PREFIX + "{}", c.getString()),
            c -> LOG.warn(CONSOLE_FAILURE_PREFIX + "{}", c.getString()),
            server, server == null ? null : server.m_129783_(), null, 4, "Server");
    }

    /** Host plumbing: a player running commands at their operator level on the server. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return forPlayer(player, player.f_8924_ == null ? 0 : player.f_8924_.m_129944_(player.m_36316_()));
    }

    /** Host plumbing: a player running commands at the given permission level; replies go to their chat. */
    public static CommandSourceStack forPlayer(ServerPlayer player, int permission) {
        return new CommandSourceStack(
            c -> player.m_5661_(c, false),
            c -> player.m_5661_(c, false),
            player.f_8924_, player.m_284548_(), player, permission, player.m_36316_().getName());
    }

    /** Host plumbing: a copy whose success and failure replies both go to the given sink. */
    public CommandSourceStack withSink(Consumer<Component> all) {
        return withSink(all, all);
    }

    /** Host plumbing: a copy with separate success and failure sinks. */
    public CommandSourceStack withSink(Consumer<Component> success, Consumer<Component> failure) {
        return new CommandSourceStack(success, failure, server, level, entity, permission, textName);
    }

    /** withPermission */
    public CommandSourceStack m_81325_(int level) {
        return new CommandSourceStack(sink, failureSink, server, this.level, entity, level, textName);
    }

    /** withEntity */
    public CommandSourceStack m_81329_(Entity entity) {
        return new CommandSourceStack(sink, failureSink, server, level, entity, permission, textName);
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** Host plumbing: the permission level. */
    public int permissionLevel() {
        return permission;
    }

    /**
     * sendSuccess: the message goes to this source; when broadcast and the source is not the
     * console, the server log also records it as "[name: text]", as operators would see it.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        Component text = message.get();
        sink.accept(text);
        if (broadcastToOps && entity != null) LOG.info("[{}: {}]", textName, text.getString());
    }

    /** sendFailure */
    public void m_81352_(Component message) {
        failureSink.accept(message);
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer player) return player;
        throw NOT_PLAYER.create();
    }

    /** getPlayer: null when the source is no player. */
    public ServerPlayer m_230896_() {
        return entity instanceof ServerPlayer player ? player : null;
    }

    /** isPlayer */
    public boolean m_230897_() {
        return entity instanceof ServerPlayer;
    }

    /** getEntity */
    public Entity m_81373_() {
        return entity;
    }

    /** getEntityOrException */
    public Entity m_81374_() throws CommandSyntaxException {
        if (entity == null) throw NOT_ENTITY.create();
        return entity;
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getLevel */
    public ServerLevel m_81372_() {
        return level;
    }

    /** getPosition: the entity's position, or the origin for the console. */
    public Vec3 m_81371_() {
        return entity != null ? entity.m_20182_() : Vec3.f_82478_;
    }

    /** getTextName */
    public String m_81368_() {
        return textName;
    }

    /** getDisplayName */
    public Component m_81357_() {
        return Component.m_237113_(textName);
    }
}
