// Stand-in for Forge's net.minecraftforge.network.NetworkEvent (host API, not the real Forge): holds the Context a message handler receives.
package net.minecraftforge.network;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import net.minecraft.server.level.ServerPlayer;

public class NetworkEvent {
    /** What a handler knows about the message it got: sender and the receiving side's work queue. */
    public static class Context {
        private final ServerPlayer sender;
        private final Consumer<Runnable> queue;

        /** Host-internal: queue runs work on the receiving side's thread. */
        public Context(ServerPlayer sender, Consumer<Runnable> queue) {
            this.sender = sender;
            this.queue = queue;
        }

        /** Runs work on the receiving side's main thread (server tick or client tick). */
        public CompletableFuture<Void> enqueueWork(Runnable work) {
            CompletableFuture<Void> done = new CompletableFuture<>();
            queue.accept(() -> {
                try {
                    work.run();
                    done.complete(null);
                } catch (RuntimeException | Error e) {
                    done.completeExceptionally(e);
                    throw e;
                }
            });
            return done;
        }

        /** The player who sent a client→server message; null on the client. */
        public ServerPlayer getSender() {
            return sender;
        }

        /** Plain: nothing reads the flag. */
        public void setPacketHandled(boolean handled) {
        }
    }
}
