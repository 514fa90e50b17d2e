/*
 * Fetches content blocks from the local store or, failing that, from connected peers. fetchBlock
 * checks the store and then calls retrieveBlock. retrieveBlock registers the CID in timers and
 * sends a Have want to each connected peer, at most once per peer. It then waits on the timers
 * monitor until the block is stored. receiveMessage parses incoming blocks and payloads, stores
 * the ones whose CID has a timer, then cancels that timer and calls notifyAll. For each Have
 * answer it schedules a want-block task on that CID's Timer, staggered per peer. timers,
 * blockStore and receiver are shared across these paths, and shutdown sets closed before it tears
 * them down.
 */
package bitswap;

import core.Cancellable;

import autonat.AutonatTask;

import bitswap.pb.MessageOuterClass$Message;

import blockstore.BlockStore;

import com.google.protobuf.ByteString;

import telretia.pb.Telretia$PBNode;

import multiformats.Cid;
import multiformats.DagNodeCid;
import multiformats.Multicodec;
import multiformats.Multihash;
import multiformats.PeerId;

import support.MapFunction;

import transport.MessageHandler;
import core.Session;
import core.Connection;

import belrenia.pb.Belrenia$Data;

import varint.VarInt;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Fetches blocks by sending wants to connected peers. It stores incoming blocks only for CIDs that
 * currently have an entry in timers.
 */
public final class Bitswap implements MessageHandler {
    /**
     * Read only inside the want-block TimerTask in receiveMessage.
     */
    public static final int DEFAULT = 0;
    public final Session host;
    /**
     * Within this file this set and pendingPeers are only cleared, by shutdown; this Bitswap is
     * handed to CompletionHandler and AutonatTask.
     */
    public final ConcurrentHashMap.KeySetView failedPeers = ConcurrentHashMap.newKeySet();
    public final ConcurrentHashMap.KeySetView pendingPeers = ConcurrentHashMap.newKeySet();
    public final BlockStore blockStore;
    /**
     * Shared state between retrieveBlock and receiveMessage: a CID counts as wanted while it has
     * an entry here. The object is also the monitor that the waiting loop sleeps on and that
     * stored blocks notify.
     */
    public final TimerMap timers = new TimerMap();
    /**
     * Built on the same BlockStore, so blocks stored here and by the receiver land in one place;
     * it gets every message after receiveMessage has handled it.
     */
    public final Receiver receiver;
    public final AtomicBoolean closed = new AtomicBoolean(false);

    public Bitswap(Session host) {
        this.host = host;
        this.blockStore = host.getBlockStore();
        this.receiver = new Receiver(this.blockStore);
    }

    /**
     * closed is set first, so running retrieval loops see the cancellation. The receiver executor
     * gets 5 seconds to finish and is then forced. Every error is swallowed, so shutdown never
     * throws.
     */
    public final void shutdown() {
        try {
            closed.set(true);
            // Closing timers first stops the scheduled want-block tasks before the peer sets and
            // the receiver are cleared.
            timers.close();
            pendingPeers.clear();
            failedPeers.clear();
            Receiver receiver = this.receiver;
            ConcurrentHashMap requests = receiver.requests;
            ExecutorService executor = receiver.executor;
            // The receiver has its own closed flag; it is set before its executor is shut down.
            receiver.closed.set(true);
            try {
                executor.shutdown();
                if (!executor.awaitTermination(5L, TimeUnit.SECONDS)) {
                    executor.shutdownNow();
                }
            } catch (Throwable ignore) {
            }
            // Pending requests are cleared only after the executor has stopped or been forced, so
            // tasks still running could not re-add to a map that was already cleared.
            requests.clear();
        }catch (Throwable ignore){
        }
    }

    /**
     * The local store is tried first. finished is set even when retrieval throws, so the
     * WantCollector reports cancelled after this returns and any scheduled task can stop.
     */
    public final DagNodeCid fetchBlock(Cancellable cancellable, Cid cid) throws Exception {
        // Only new fetches are refused; loops already running are not stopped by this check.
        if (closed.get()) {
            throw new IllegalStateException("Bitswap is closed");
        }

        DagNodeCid result;
        try {
            // A stored block returns at once, with no timer, scheduler or network traffic.
            DagNodeCid block = ((BlockStore) blockStore).get(cid);
            if (block != null) {
                return block;
            }

            AtomicBoolean finished = new AtomicBoolean(false);
            Objects.toString(cid);
            try {
                result = retrieveBlock(new WantCollector(this, cancellable, finished), cid);
            } finally {
                finished.set(true);
            }
        } finally {
            Objects.toString(cid);
        }
        return result;
    }

    /**
     * The timer, a retry count of 0 and an empty peer list are registered before any want is sent.
     * receiveMessage ignores blocks for CIDs without a timer.
     */
    public final DagNodeCid retrieveBlock(
            WantCollector call,
            Cid cid) throws Exception {
        Session host = this.host;
        BlockStore blockStore = this.blockStore;
        TimerMap timers = this.timers;

        timers.put(cid, new Timer());
        timers.retryCounts.put(cid, 0);
        timers.peersByBlock.put(cid, new ArrayList<>());
        // Set once by getAndSet and passed to AutonatTask, so a second pass does not schedule the
        // task again.
        AtomicBoolean searching = new AtomicBoolean(false);
        // Each call gets its own scheduler, which lives only as long as the call; the finally
        // block shuts it down.
        ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();

        try {
            // Holds the peer ids already asked during this call. Its size only grows while the
            // loop runs.
            HashSet tracker = new HashSet();
            // Ask every newly connected peer for the block until it shows up in the store
            while (!((BlockStore) blockStore).database.blockDao().hasBlock(cid)) {
                for (Connection peer : host.connectedPeers()) {

                    // Each peer id is asked at most once per call. Peers that connect later are
                    // picked up on later passes.
                    if(tracker.contains(peer.id()))
                        continue;
                    tracker.add(peer.id());

                    Objects.toString(cid);
                    Objects.toString(peer.address());

                    // A Have want asks the peer whether it holds the block. A Have answer makes
                    // receiveMessage schedule a want-block request to that peer.
                    MessageOuterClass$Message message = MessageBuilder.buildWantlist(
                            MessageOuterClass$Message.Wantlist.WantType.Have, cid);

                    // The send is not awaited. FutureCompletion links the send result to future,
                    // and CompletionHandler reacts when it completes, so one slow peer does not
                    // hold up the pass.
                    CompletableFuture future = new CompletableFuture<>();
                    peer.send(new BitswapStreamHandler(future, message))
                            .whenComplete(new FutureCompletion(future,1));
                    future.whenComplete(new CompletionHandler(this, 0, peer));
                }

                // Cancellation is checked after each pass; the exception leaves through the
                // finally block, which unregisters the CID.
                if (call.isCancelled()) {
                    throw new Exception("canceled operation");
                }

                if (host.isConnected()) {
                    // The AutonatTask is scheduled at most once per call. It runs at once if no
                    // peer has been asked yet, otherwise after 4 seconds.
                    if (searching.getAndSet(true) == false) {
                        // Example: on the first pass with no peers connected, tracker is empty and
                        // the task is scheduled with a 0 s delay. If one peer was asked, the delay
                        // is 4 s.
                        int delay = tracker.isEmpty() ? 0 : 4;
                        scheduler.schedule(new AutonatTask(this, call, cid, searching,2), delay,
                                TimeUnit.SECONDS);
                    }
                }

                // Waits before the next pass; a stored block wakes it at once.
                synchronized (timers) {
                    // wait must be called while holding the monitor and releases it while
                    // sleeping. Because the loop condition is checked again, a wake-up for another
                    // CID only costs one extra store lookup.
                    timers.wait(100);
                }
            }
        } finally {
            // Cancelling the timer also drops the retry count and peer list, so blocks for this
            // CID that arrive later are no longer stored.
            scheduler.shutdown();
            // shutdownNow also drops an AutonatTask whose delay has not yet passed.
            scheduler.shutdownNow();
            timers.cancelTimer(cid);
        }

        DagNodeCid block = ((BlockStore) blockStore).get(cid);
        // hasBlock was true, so the block is expected here; if it is missing this throws
        // NullPointerException.
        Objects.requireNonNull(block);
        return block;
    }

    @Override
    public final void receiveMessage(Connection peer, MessageOuterClass$Message message) throws Exception {
        // Keyed by computed CID; if a message carries the same block twice, the later one replaces
        // the earlier.
        HashMap receivedBlocks = new HashMap();
        ArrayList missingCids = new ArrayList();

        // Whole encoded nodes: the CID is derived from the parsed node, not sent alongside.
        Iterator blockIterator = message.getBlocksList().iterator();
        while (blockIterator.hasNext()) {
            ByteString protobufBytes = (ByteString) blockIterator.next();
            byte[] byteArray = protobufBytes.toByteArray();
            // A block entry that does not parse as a PBNode throws, and the rest of the message is
            // not handled.
            Telretia$PBNode protobufNode = Telretia$PBNode.parseFrom(byteArray);
            DagNodeCid protobufNodeCid = DagNodeCid.fromNode(protobufNode);
            Cid fileCid = protobufNodeCid.cid;
            receivedBlocks.put(fileCid, protobufNodeCid);
        }

        Iterator payloadIterator = message.getPayloadList().iterator();
        while (payloadIterator.hasNext()) {
            MessageOuterClass$Message.Block block = (MessageOuterClass$Message.Block) payloadIterator.next();
            ByteString blockPrefixBuffer = block.getPrefix();
            ByteString blockDataBytes = block.getData();
            // Only the prefix is read as varints; the block data stays in blockDataBytes.
            ByteBuffer blockByteBuffer = ByteBuffer.wrap(blockPrefixBuffer.toByteArray());

            // Prefix layout: version, codec, hash algorithm, hash length (all varints)
            int dataVersion = (int) VarInt.read(blockByteBuffer);
            // Only prefix versions 0 and 1 are accepted; any other version rejects the whole
            // message.
            if (dataVersion != 1 && dataVersion != 0) {
                throw new IOException("invalid version");
            } else {
                // These reads take the codec, the hash code and the hash length in that order, as
                // the prefix layout above gives them.
                long contentType = VarInt.read(blockByteBuffer);
                long hashAlgorithmCode = VarInt.read(blockByteBuffer);
                int hashLength = (int) VarInt.read(blockByteBuffer);
                Multihash.HashAlgorithm hashType = Multihash.HashAlgorithm.fromCode((int) hashAlgorithmCode);
                // A declared length that differs from the algorithm's own length is rejected.
                if (hashType.length != hashLength) {
                    throw new IOException("invalid length");
                } else {
                    Multicodec cidType = Multicodec.fromCode((int) contentType);
                    byte[] cidDataBytes = blockDataBytes.toByteArray();
                    // Only sha2_256 is accepted. The CID is computed from the received bytes, so
                    // data that does not hash to a wanted CID finds no timer and is dropped.
                    if (!(hashType == Multihash.HashAlgorithm.sha2_256)) {
                        String hashTypeString = hashType.name();
                        throw new IOException("Type Multihash " + hashTypeString + " is not supported");
                    } else if (dataVersion == 0 || dataVersion == 1) {
                        // The digest is computed locally over the data bytes, so the CID reflects
                        // what was received, not what the peer claims.
                        Multihash generatedHash = Multihash.create(Multihash.HashAlgorithm.sha2_256, MessageDigest
                                .getInstance("SHA-256")
                                .digest(cidDataBytes));
                        Cid fileCid = new Cid(cidType, generatedHash);
                        DagNodeCid protobufNodeCid;
                        // Raw data is wrapped in a BelreNia Raw node inside a PBNode, with filesize
                        // set to its byte count, so the store always holds a PBNode.
                        if (Multicodec.fromCode(fileCid.codec) == Multicodec.RAW) {
                            Belrenia$Data.DataBuilder dataBuilder = Belrenia$Data.newBuilder();
                            dataBuilder.setType2(Belrenia$Data.Type.Raw);
                            dataBuilder.setFilesize2(cidDataBytes.length);

                            // A copy of the data is stored in the Raw node's data field, and
                            // filesize holds its byte count. Example: 10 received bytes give
                            // filesize 10.
                            ByteString rawDataByteBuffer = ByteString.copyFrom(cidDataBytes, 0, cidDataBytes.length);
                            dataBuilder.setData(rawDataByteBuffer);

                            Telretia$PBNode.Builder protobufNodeBuilder = Telretia$PBNode.newBuilder();
                            // The Belrenia Data message is serialized and becomes the data field
                            // of the outer Telretia PBNode.
                            ByteString rawDataDataBytes = ByteString.copyFrom(dataBuilder.build().toByteArray());
                            protobufNodeBuilder.setData2(rawDataDataBytes);
                            Telretia$PBNode protobufNode = protobufNodeBuilder.build();
                            protobufNodeCid = new DagNodeCid(fileCid, protobufNode);
                            receivedBlocks.put(fileCid, protobufNodeCid);
                        } else {
                            // Every other codec must parse as a PBNode, or the whole message
                            // fails.
                            Telretia$PBNode protobufNode = Telretia$PBNode.parseFrom(cidDataBytes);
                            protobufNodeCid = new DagNodeCid(fileCid, protobufNode);
                            receivedBlocks.put(fileCid, protobufNodeCid);
                        }

                    } else {
                        throw new Exception("Invalid cid version");
                    }
                }
            }
        }

        Iterator presenceIterator = message.getBlockPresencesList().iterator();
        while (presenceIterator.hasNext()) {
            MessageOuterClass$Message.BlockPresence blockPresence = (MessageOuterClass$Message.BlockPresence) presenceIterator.next();
            ByteString presenceCidBytes = blockPresence.getCid();
            byte[] presenceCidByteArray = presenceCidBytes.toByteArray();
            // The presence CID is parsed from its bytes and compared with the computed CIDs of the
            // blocks in this message.
            Cid missingCid = Cid.fromBytes(presenceCidByteArray);
            // A Have for a block not delivered in this message makes it a candidate for a
            // want-block request to this peer.
            if (!receivedBlocks.containsKey(missingCid) && blockPresence.getType() == MessageOuterClass$Message.BlockPresenceType.Have) {
                missingCids.add(missingCid);
            }
        }

        TimerMap timerMap = this.timers;
        Iterator dagNodeIterator = receivedBlocks.values().iterator();
        while (dagNodeIterator.hasNext()) {
            DagNodeCid dagNodeCid = (DagNodeCid)dagNodeIterator.next();
            Cid fileCid = dagNodeCid.cid;
            // Storing the block and cancelling its timer ends retrieval: the loop in retrieveBlock
            // then finds the block and returns.
            if (timerMap.containsKey(fileCid)) {
                Objects.toString(fileCid);
                Objects.toString(peer.address());
                ((BlockStore) blockStore).put(dagNodeCid);
                timerMap.cancelTimer(fileCid);
                synchronized (timerMap) {
                    // Every waiting retrieveBlock wakes up, whatever CID it wants; each one checks
                    // its own CID again.
                    timerMap.notifyAll();
                }
            }
        }

        // Blocks that were just stored have already lost their timer, so containsKey skips them
        // here.
        Iterator missingCidIterator = missingCids.iterator();
        while(missingCidIterator.hasNext()) {
            Cid missingCid = (Cid)missingCidIterator.next();
            if (timerMap.containsKey(missingCid)) {

                // When run, asks this peer for the full block.
                TimerTask task = new TimerTask() {
                    public static final int slot = 0;

                    @Override
                    public final void run() {
                        int default_ = Bitswap.DEFAULT;
                        Objects.toString(missingCid);
                        Objects.toString(peer.address());

                        MessageOuterClass$Message wantBlockMessage = MessageBuilder.buildWantlist(MessageOuterClass$Message.Wantlist.WantType.Block, missingCid);
                        CompletableFuture future = new CompletableFuture<>();
                        peer.send(new BitswapStreamHandler(future, wantBlockMessage))
                                .whenComplete(new FutureCompletion(future, 1));
                        future.whenComplete(new CompletionHandler(Bitswap.this, 1, peer));
                    }
                };

                // The timer may have been removed since containsKey, hence the null check.
                Timer timerInstance = timerMap.get(missingCid);
                if (timerInstance != null) {
                    PeerId pid = peer.peerId();
                    // If cancelTimer removed the list after the timer was read, requireNonNull
                    // throws NullPointerException and receiver.receive is not reached for this
                    // message.
                    List uniqueList = (List)timerMap.peersByBlock.get(missingCid);
                    Objects.requireNonNull(uniqueList);

                    boolean alreadyExists;
                    // Each peer is scheduled at most once per CID.
                    if (uniqueList.contains(pid)) {
                        alreadyExists = true;
                    } else {
                        uniqueList.add(pid);
                        alreadyExists = false;
                    }

                    if (!alreadyExists) {
                        // Each further peer is asked 2 seconds after the previous one
                        ConcurrentHashMap countersMap = timerMap.retryCounts;
                        // The delay grows by 2000 ms per peer. With a starting count of 0, the
                        // first peer is asked at 0 ms, the second at 2000 ms and the third at 4000
                        // ms.
                        int currentCounter = (Integer)countersMap.computeIfAbsent(missingCid, new MapFunction(28));
                        // If the timer was cancelled in the meantime, Timer.schedule throws
                        // IllegalStateException.
                        timerInstance.schedule(task, (long)currentCounter);
                        // The stored count is advanced only after scheduling, so the next peer for
                        // this CID gets a delay 2000 ms longer.
                        countersMap.put(missingCid, currentCounter + 2000);
                    }
                }
            }
        }

        // The whole message goes to the receiver only after blocks are stored and wants are
        // scheduled.
        receiver.receive(peer, message);
    }
}
