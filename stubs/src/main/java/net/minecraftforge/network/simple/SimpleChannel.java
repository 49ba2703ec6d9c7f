// Stand-in for Forge's net.minecraftforge.network.simple.SimpleChannel (host API, not the real Forge): indexed messages, each encoded into a FriendlyByteBuf and decoded again before its handler runs on the receiving side.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.function.Supplier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.ClientLink;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.PacketDistributor;

/**
 * Delivers messages inside the process rather than over a connection. The sending side writes the
 * index byte and encodes the message. A ClientLink picks the receiver. receive then decodes the
 * message by that index and calls the handler with a Context whose queue runs work on the
 * receiving side. Without a connected client, the message is dropped with no error.
 */
public class SimpleChannel {
    private static final Logger LOG = LoggerFactory.getLogger(SimpleChannel.class);

    private record Message<M>(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {}

    private final ResourceLocation name;
    private final String version;
    private final Predicate<String> clientAcceptedVersions;
    private final Predicate<String> serverAcceptedVersions;
    private final Map<Class<?>, Message<?>> byType = new HashMap<>();
    private final Map<Integer, Message<?>> byIndex = new HashMap<>();

    /** Host-internal: made by NetworkRegistry.newSimpleChannel. */
    public SimpleChannel(ResourceLocation name, String version, Predicate<String> clientAcceptedVersions,
            Predicate<String> serverAcceptedVersions) {
        this.name = name;
        this.version = version;
        this.clientAcceptedVersions = clientAcceptedVersions;
        this.serverAcceptedVersions = serverAcceptedVersions;
    }

    public synchronized <M> void registerMessage(int index, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler,
            Optional<NetworkDirection> direction) {
        if (index < 0 || index > 255) throw new IllegalArgumentException("Message index out of range: " + index);
        if (byIndex.containsKey(index)) throw new IllegalArgumentException("Message index " + index + " is already used on " + name);
        if (byType.containsKey(type)) throw new IllegalArgumentException("Message class " + type.getName() + " is already registered on " + name);
        Message<M> message = new Message<>(index, type, encoder, decoder, handler, direction);
        byIndex.put(index, message);
        byType.put(type, message);
    }

    /** Client → server. Without a connected client there is no server to send to, so it is dropped. */
    public <M> void sendToServer(M msg) {
        ClientLink link = ClientLink.current();
        FriendlyByteBuf buffer = encode(msg);
        if (link == null) return;
        ServerPlayer sender = link.serverPlayer();
        if (sender == null) return;
        // Forge tests these predicates once, against the other side's version, when the connection
        // is made. Here both are tested against this channel's own version on every message, and a
        // rejected message is only logged and dropped.
        if (!serverAcceptedVersions.test(version) || !clientAcceptedVersions.test(version)) {
            LOG.warn("Channel {} version {} is not accepted; message dropped", name, version);
            return;
        }
        receive(buffer, NetworkDirection.PLAY_TO_SERVER, sender, work -> NetworkHooks.runOnServer(sender, work));
    }

    /** Server → client(s). Players without a client connected here receive nothing. */
    public <M> void send(PacketDistributor.PacketTarget target, M msg) {
        for (ServerPlayer player : target.players()) {
            FriendlyByteBuf buffer = encode(msg);
            ClientLink link = ClientLink.of(player);
            if (link == null) continue;
            if (!clientAcceptedVersions.test(version)) {
                LOG.warn("Channel {} version {} is not accepted by the client; message dropped", name, version);
                continue;
            }
            receive(buffer, NetworkDirection.PLAY_TO_CLIENT, null, link::execute);
        }
    }

    @SuppressWarnings("unchecked")
    private synchronized <M> FriendlyByteBuf encode(M msg) {
        Message<M> message = (Message<M>) byType.get(msg.getClass());
        if (message == null) throw new IllegalArgumentException("Unregistered message class " + msg.getClass().getName() + " on " + name);
        FriendlyByteBuf buffer = NetworkHooks.newBuffer();
        buffer.writeByte(message.index());
        message.encoder().accept(msg, buffer);
        return buffer;
    }

    @SuppressWarnings("unchecked")
    private <M> void receive(FriendlyByteBuf buffer, NetworkDirection direction, ServerPlayer sender,
            java.util.function.Consumer<Runnable> queue) {
        int index = buffer.readUnsignedByte();
        Message<M> message;
        synchronized (this) {
            message = (Message<M>) byIndex.get(index);
        }
        if (message == null) {
            LOG.error("Channel {} received unknown message index {}", name, index);
            return;
        }
        if (message.direction().isPresent() && message.direction().get() != direction) {
            LOG.error("Channel {} message {} ({}) arrived going {}; dropped", name, index, message.type().getSimpleName(), direction);
            return;
        }
        M decoded = message.decoder().apply(buffer);
        NetworkEvent.Context context = new NetworkEvent.Context(sender, queue);
        // Forge calls the handler on the network thread. Here the handler runs at once on the
        // thread that sent the message, so only work passed to enqueueWork reaches the receiving
        // side's thread.
        message.handler().accept(decoded, () -> context);
    }
}
