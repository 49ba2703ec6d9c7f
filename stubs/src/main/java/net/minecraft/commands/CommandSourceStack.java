// Stand-in for Minecraft's net.minecraft.commands.CommandSourceStack (host API, not the real game): who runs a command, with what permission, and where its replies go.
package net.minecraft.commands;

import com.mojang.brigadier.LiteralMessage;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.exceptions.SimpleCommandExceptionType;
import java.util.function.Consumer;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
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

    private final Consumer<Component> sink;
    private final Consumer<Component> failureSink;
    private final Entity entity;
    private final int permission;
    private final String textName;

    public CommandSourceStack(Consumer<Component> sink, Consumer<Component> failureSink, Entity entity, int permission,
            String textName) {
        this.sink = sink;
        this.failureSink = failureSink;
        this.entity = entity;
        this.permission = permission;
        this.textName = textName;
    }

    /** Host plumbing: the server console, permission 4, replies written to the server log. */
    public static CommandSourceStack console(MinecraftServer server) {
        return new CommandSourceStack(
            c -> LOG.info(CONSOLE_PREFIX + "{}", c.getString()),
            c -> LOG.warn(CONSOLE_FAILURE_PREFIX + "{}", c.getString()),
            null, 4, "Server");
    }

    /** Host plumbing: a player running commands at the given permission level; replies go to their chat. */
    public static CommandSourceStack forPlayer(ServerPlayer player, int permission) {
        return new CommandSourceStack(
            c -> player.m_5661_(c, false),
            c -> player.m_5661_(c, false),
            player, permission, player.m_36316_().getName());
    }

    /** Host plumbing: a copy whose success and failure replies both go to the given sink. */
    public CommandSourceStack withSink(Consumer<Component> all) {
        return withSink(all, all);
    }

    /** Host plumbing: a copy with separate success and failure sinks. */
    public CommandSourceStack withSink(Consumer<Component> success, Consumer<Component> failure) {
        return new CommandSourceStack(success, failure, entity, permission, textName);
    }

    /** hasPermission */
    public boolean m_6761_(int level) {
        return permission >= level;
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
}
