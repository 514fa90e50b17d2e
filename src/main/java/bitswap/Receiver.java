/*
 * Takes each want entry of an incoming message, deduplicates it per peer and cid, and hands it to
 * a four-thread pool. The pool checks the block store and sends the reply. Each want's future
 * removes its own map entry when it settles, whether it succeeds or fails, so the peer may ask for
 * the same cid again afterwards.
 */
package bitswap;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import blockstore.BlockStore;
import bitswap.pb.MessageOuterClass$Message;
import core.Connection;
import multiformats.Cid;

/**
 * Answers the wants peers send from the block store: the block for a Block want, a Have presence
 * for a Have want, a DontHave presence when the block is missing and the peer asked for one. Each
 * answer goes out on a stream of its own, one at a time per peer and cid; requests holds those
 * being sent.
 */
public final class Receiver {
    public final BlockStore blockStore;
    public final ConcurrentHashMap<List<Object>, CompletableFuture<Void>> requests = new ConcurrentHashMap<>();
    public final ExecutorService executor = Executors.newFixedThreadPool(4);
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public Receiver(BlockStore blockStore) {
        this.blockStore = blockStore;
    }

    public void receive(Connection peer, MessageOuterClass$Message message) throws Exception {
        for (MessageOuterClass$Message.Wantlist.Entry entry : message.getWantlist().getEntriesList()) {
            Cid cid = Cid.fromBytes(entry.getBlock().toByteArray());
            // List.of compares by value, so the same peer asking twice for one cid yields an equal
            // key.
            List<Object> key = List.of(peer.getPeerId(), cid);
            CompletableFuture<Void> sent = new CompletableFuture<>();
            // Drops cancel entries, wants that arrive after closed is set, and repeats of a want
            // still being answered. A cancel does not stop an answer already under way.
            if (closed.get() || entry.getCancel() || requests.putIfAbsent(key, sent) != null) {
                continue;
            }
            // remove(key, sent) deletes the mapping only while it still points at this future.
            sent.whenComplete((done, error) -> requests.remove(key, sent));
            executor.execute(() -> answer(peer, entry, cid, sent));
        }
    }

    void answer(Connection peer, MessageOuterClass$Message.Wantlist.Entry entry, Cid cid, CompletableFuture<Void> sent) {
        try {
            MessageOuterClass$Message reply;
            if (!blockStore.database.blockDao().hasBlock(cid)) {
                reply = entry.getSendDontHave() ? MessageBuilder.buildPresenceMessage(
                        cid, MessageOuterClass$Message.BlockPresenceType.DontHave) : null;
            } else if (entry.getWantType() == MessageOuterClass$Message.Wantlist.WantType.Block) {
                reply = MessageBuilder.buildBlockMessage(blockStore, cid);
            } else {
                reply = MessageBuilder.buildPresenceMessage(cid, MessageOuterClass$Message.BlockPresenceType.Have);
            }
            // When there is nothing to send, the future still completes, so the key is released.
            if (reply == null) {
                sent.complete(null);
            } else {
                peer.send(new BitswapStreamHandler(sent, reply)).whenComplete(new FutureCompletion(sent, 1));
            }
        } catch (Throwable failure) {
            // Any failure, including one in the store lookup or in building the reply, fails the
            // future, which still releases the key.
            sent.completeExceptionally(failure);
        }
    }
}
