/*
 * Runs a two-message channel between client and server: clients send Request packets of operation,
 * id and value strings, and the server answers with State packets that carry a JSON string. On the
 * server, each request is queued and rate-limited per player through the shared REQUESTS map. It
 * is then dispatched by operation name to the breeding, trading, adoption, home, training,
 * progression and pet-task handlers, and any other name is passed to the Ledger. Replies go back
 * through send for screen-specific JSON, or through snapshot for the full companion summary. init
 * registers both message types on CHANNEL, so it has to run before any packet is sent.
 */
package nl.caltevel.companions;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.NetworkHooks;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

import nl.caltevel.companions.client.CompanionClient;

/** Small bidirectional protocol plus independent pet and overview snapshots. */
public final class Network {

  /**
   * Both sides accept only protocol version "8", so the channel refuses a peer that reports any
   * other version.
   */
  private static final SimpleChannel CHANNEL =
      NetworkRegistry.newSimpleChannel(
          new ResourceLocation("caltevel_companions", "collection"),
          () -> "8",
          "8"::equals,
          "8"::equals);

  /**
   * Holds the last accepted request time per player UUID, in System.nanoTime units. It is only
   * touched inside queued work, and forget empties it per player while clear empties it entirely.
   */
  private static final Map<UUID, Long> REQUESTS = new HashMap<>();

  public record Request(String operation, String id, String value) {}

  public record State(String json) {}

  public static void init() {
    // Message 0 travels client to server. Its three strings are written and read in the same order
    // with the same bounds (16, 36, 64), and changing one side without the other would shift every
    // later field.
    CHANNEL.registerMessage(
        0,
        Request.class,
        (packet, buffer) -> {
          buffer.m_130072_(packet.operation, 16);
          buffer.m_130072_(packet.id, 36);
          buffer.m_130072_(packet.value, 64);
        },
        buffer ->
            new Request(
                buffer.m_130136_(16), buffer.m_130136_(36), buffer.m_130136_(64)),
        Network::handle,
        Optional.of(NetworkDirection.PLAY_TO_SERVER));

    // Message 1 travels server to client and carries one JSON string, bounded at 262_144 on both
    // encode and decode.
    CHANNEL.registerMessage(
        1,
        State.class,
        (packet, buffer) -> buffer.m_130072_(packet.json, 262_144),
        buffer -> new State(buffer.m_130136_(262_144)),
        (packet, supplier) -> {
          var context = supplier.get();
          // DistExecutor calls CompanionClient.receive only on the client distribution, so the
          // client class is not touched on a dedicated server.
          context.enqueueWork(
              () ->
                  DistExecutor.unsafeRunWhenOn(
                      Dist.CLIENT,
                      () -> () -> CompanionClient.receive(packet.json)));
          context.setPacketHandled(true);
        },
        Optional.of(NetworkDirection.PLAY_TO_CLIENT));
  }

  /**
   * The work is queued rather than run inside the packet callback. Operation names are matched
   * from top to bottom, and the first match returns.
   */
  private static void handle(Request request, Supplier<NetworkEvent.Context> supplier) {
    var context = supplier.get();
    context.enqueueWork(
        () -> {
          ServerPlayer player = context.getSender();
          if (player == null) return;

          long now = System.nanoTime();
          Long previous = REQUESTS.get(player.m_20148_());
          // 150_000_000 ns is 150 ms. The stored time is refreshed only on accepted requests, so a
          // request at 0 ms is accepted, one at 100 ms is dropped and one at 160 ms is accepted.
          if (previous != null && now - previous < 150_000_000L) return;
          REQUESTS.put(player.m_20148_(), now);

          // Ids are parsed with UUID.fromString, which throws IllegalArgumentException on
          // malformed text. That lands in the first catch, and the request is dropped without a
          // reply.
          try {
            if (request.operation.equals("breeding")) {
              Breeding.show(player, request.id, request.value);
              return;
            }
            if (request.operation.equals("breed_start")) {
              Breeding.begin(
                  player,
                  UUID.fromString(request.id),
                  UUID.fromString(request.value));
              return;
            }
            if (request.operation.equals("breed_collect")) {
              Breeding.collect(player, UUID.fromString(request.id));
              return;
            }
            if (request.operation.equals("trades")) {
              Trading.show(player);
              return;
            }
            if (request.operation.equals("trade_offer")) {
              Trading.offer(player, request.id, request.value);
              return;
            }
            if (request.operation.equals("trade_accept")) {
              Trading.accept(player, UUID.fromString(request.id));
              return;
            }
            if (request.operation.equals("trade_cancel")) {
              Trading.cancel(player, UUID.fromString(request.id));
              return;
            }
            if (request.operation.equals("adoption")) {
              Adoption.show(player);
              return;
            }
            if (request.operation.equals("adopt")) {
              Adoption.adopt(player, request.value);
              return;
            }
            if (request.operation.equals("home_storage")) {
              Homes.openStorage(player);
              return;
            }
            if (request.operation.equals("home_assign")
                || request.operation.equals("home_remove")) {
              Homes.action(player, request.operation, request.id);
              return;
            }
            if (request.operation.equals("train_input")) {
              Training.input(player, request.value);
              return;
            }
            // These run before the nearby check and use the pet from ownedForProgression. unlock
            // or respec runs first so that the state sent afterwards already reflects it, and
            // respec needs the literal value "confirm".
            if (Set.of("skills", "unlock", "respec").contains(request.operation)) {
              CompanionEntity pet = Progression.ownedForProgression(player, request.id);
              if (pet == null) return;
              if (request.operation.equals("unlock")) Progression.unlock(player, pet, request.value);
              if (request.operation.equals("respec") && request.value.equals("confirm")) {
                Progression.respec(player, pet);
              }
              send(player, Progression.state(pet));
              return;
            }
            // These operations need the pet from ownedNearby. When it returns null, the player
            // gets a chat message and nothing else runs.
            if (Set.of("train", "scout", "inventory", "fetch", "stop_task")
                .contains(request.operation)) {
              CompanionEntity pet = Progression.ownedNearby(player, request.id);
              if (pet == null) {
                Ledger.message(player, "Summon your companion and stand within 8 blocks.");
                return;
              }
              switch (request.operation) {
                // Each task start is followed by a JSON message whose screen is "world_task".
                case "train" -> {
                  Training.start(player, pet, request.value);
                  var close = new JsonObject();
                  close.addProperty("screen", "world_task");
                  send(player, close);
                }
                case "fetch" -> {
                  Retrieval.start(player, pet);
                  var close = new JsonObject();
                  close.addProperty("screen", "world_task");
                  send(player, close);
                }
                case "scout" -> {
                  Scouting.start(player, pet, request.value);
                  var close = new JsonObject();
                  close.addProperty("screen", "world_task");
                  send(player, close);
                }
                // Stopping clears every task source: the pet's activity, retrieval, and the
                // scouting and training records keyed by the player's UUID. It then returns the
                // pet to "follow" and refreshes the overview.
                case "stop_task" -> {
                  pet.activity.cancel();
                  Retrieval.stop(pet);
                  Scouting.forget(player.m_20148_());
                  Training.forget(player.m_20148_());
                  pet.command("follow");
                  snapshot(player);
                }
                // Opens a CompanionMenu bound to this pet, with pet.m_7755_() as the provider's
                // title.
                case "inventory" ->
                  NetworkHooks.openScreen(
                      player,
                      new SimpleMenuProvider(
                          (id, inv, menuPlayer) -> new CompanionMenu(id, inv, pet),
                          pet.m_7755_()));
                case "unlock" -> {
                  Progression.unlock(player, pet, request.value);
                  send(player, Progression.state(pet));
                }
                case "respec" -> {
                  if (request.value.equals("confirm")) Progression.respec(player, pet);
                  send(player, Progression.state(pet));
                }
                default -> send(player, Progression.state(pet));
              }
              return;
            }
            // Any other operation name goes to the ledger with id parsed as a UUID. "open" skips
            // the action and only sends the snapshot.
            Ledger ledger = Ledger.get(player.f_8924_);
            if (!request.operation.equals("open")) {
              ledger.action(player, request.operation, UUID.fromString(request.id), request.value);
            }
            snapshot(player);
          } catch (IllegalArgumentException ignored) {
          } catch (IllegalStateException exception) {
            // An IllegalStateException is logged with the player's UUID, and the player is told
            // that saving failed.
            Companions.LOG.error(
                "Companion request failed for {}: {}",
                player.m_20148_(),
                exception.getMessage());
            Ledger.message(
                player,
                "Companion operation stopped because saving failed. "
                    + "Contact an administrator; do not delete companion data.");
          }
        });
    // The packet is marked handled right away, while the queued work runs later.
    context.setPacketHandled(true);
  }

  /** Sends the configured value of every content definition to the item config screen. */
  public static void itemConfig(ServerPlayer player) {
    // Builds {"screen":"item_config","values":{definition id: configured value}} and sends it to
    // the player.
    var root = new JsonObject();
    root.addProperty("screen", "item_config");
    var values = new JsonObject();
    Content.DEFINITIONS.forEach(
        definition -> values.addProperty(definition.id(), Content.configured(definition)));
    root.add("values", values);
    send(player, root);
  }

  /**
   * Wraps any JSON object in a State packet addressed only to this player.
   */
  public static void send(ServerPlayer player, JsonObject state) {
    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new State(state.toString()));
  }

  /**
   * The strings have to fit the 16, 36 and 64 bounds that the encoder passes for operation, id and
   * value.
   */
  public static void request(String operation, String id, String value) {
    CHANNEL.sendToServer(new Request(operation, id, value));
  }

  /**
   * The overview payload has no screen key. It carries the ledger summary, the configured active
   * limit and the player's trade currency.
   */
  public static void snapshot(ServerPlayer player) {
    var root = new JsonObject();
    root.add("companions", Ledger.get(player.f_8924_).summary(player));
    root.addProperty("maxActive", Configs.MAX_ACTIVE.get());
    root.addProperty("tradeCurrency", TradeEconomy.currency(player.f_8924_));
    CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), new State(root.toString()));
  }

  /**
   * After its entry is removed, the player's next request skips the throttle check.
   */
  public static void forget(UUID playerId) {
    REQUESTS.remove(playerId);
  }

  public static void clear() {
    REQUESTS.clear();
  }
}
