/*
 * Builds the three protobuf messages this node sends to peers: a want for one cid, a block reply,
 * and a have or don't-have presence. The wantlist and presence messages are built from the cid
 * alone. The block message reads the block from the blockstore, puts the bytes its cid hashes in
 * data, and adds a prefix of varints from which the receiver can rebuild the cid. Each message
 * sets pendingBytes to 0.
 */
package bitswap;

import bitswap.pb.MessageOuterClass$Message;

import belrenia.pb.Belrenia$Data;

import blockstore.BlockStore;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import multiformats.Cid;
import multiformats.DagNodeCid;
import multiformats.Multicodec;
import multiformats.Multihash;


import varint.VarInt;

import java.nio.ByteBuffer;
import java.util.Objects;

public final class MessageBuilder {

    /**
     * Wraps exactly one entry, so each call asks for a single block, and type chooses the kind of
     * want.
     */
    public static MessageOuterClass$Message buildWantlist(MessageOuterClass$Message.Wantlist.WantType type, Cid cid) {

        MessageOuterClass$Message.MessageBuilder parentBuilder = MessageOuterClass$Message.newBuilder();
        MessageOuterClass$Message.Wantlist.WantlistBuilder childBuilder = MessageOuterClass$Message.Wantlist.newBuilder();

        MessageOuterClass$Message.Wantlist.Entry.EntryBuilder entryBuilder = MessageOuterClass$Message.Wantlist.Entry.newBuilder();

        byte[] cidBytes = cid.toBytes();
        ByteString cidInputBytes = ByteString.copyFrom(cidBytes);
        entryBuilder.setBlock(cidInputBytes);

        // Every entry gets the same fixed priority of 1, so no block is asked for ahead of
        // another.
        entryBuilder.setPriority(1);

        // With cancel false and sendDontHave false this is a plain request, and the peer is not
        // asked to answer when it lacks the block.
        entryBuilder.setCancel(false);

        entryBuilder.setWantType(type);

        entryBuilder.setSendDontHave(false);

        MessageOuterClass$Message.Wantlist.Entry entry = (MessageOuterClass$Message.Wantlist.Entry) entryBuilder.build();
        childBuilder.addEntries(entry);

        // Marks the wantlist as full rather than as an update to an earlier list.
        childBuilder.setFull(true);

        MessageOuterClass$Message.Wantlist wantlist = (MessageOuterClass$Message.Wantlist) childBuilder.build();
        parentBuilder.setWantlist(wantlist);

        parentBuilder.setPendingBytes(0);

        return (MessageOuterClass$Message) parentBuilder.build();
    }

    public static MessageOuterClass$Message buildBlockMessage(BlockStore blockstore, Cid cid) {

        MessageOuterClass$Message.MessageBuilder messageBuilder = MessageOuterClass$Message.newBuilder();
        DagNodeCid dagBlock = ((BlockStore) blockstore).get(cid);

        // A cid missing from the blockstore fails here with a NullPointerException instead of
        // producing a block with no data.
        Objects.requireNonNull(dagBlock);
        // The bytes the cid hashes are sent as data (a raw block's own bytes, not its node), and
        // the receiving side hashes exactly these bytes.
        byte[] blockBytes = blockData(dagBlock);

        MessageOuterClass$Message.Block.BlockBuilder blockBuilder = MessageOuterClass$Message.Block.newBuilder();
        ByteString blockInputBytes = ByteString.copyFrom(blockBytes);
        blockBuilder.setData(blockInputBytes);


        Multihash.HashAlgorithm hashType = cid.multihash.algorithm;
        Multicodec cidCodec = Multicodec.fromCode(cid.codec);
        // The prefix always states version 1, whatever version the given cid has.
        int version = 1;

        // Prefix: version, codec, hash algorithm, hash length (all varints)
        int versionSize = VarInt.size(version);
        int cidCodecCode = cidCodec.code;
        int cidCodecCodeSize = VarInt.size(cidCodecCode);
        int hashTypeCodeSize = VarInt.size(hashType.code);
        int hashTypeSize = VarInt.size(hashType.length);

        // The buffer is sized to the sum of the four varint lengths, so the four writes fill it
        // and array() returns just the prefix with no trailing zero bytes; with four values that
        // each fit in one varint byte, the prefix is 4 bytes long.
        ByteBuffer byteBuffer = ByteBuffer.allocate(versionSize + cidCodecCodeSize + hashTypeCodeSize + hashTypeSize);

        VarInt.write(version, byteBuffer);
        VarInt.write(cidCodecCode, byteBuffer);
        VarInt.write(hashType.code, byteBuffer);
        VarInt.write(hashType.length, byteBuffer);
        byte[] byteBufferArray = byteBuffer.array();
        ByteString byteBufferInputBytes = ByteString.copyFrom(byteBufferArray);
        blockBuilder.setPrefix(byteBufferInputBytes);

        MessageOuterClass$Message.Block block = (MessageOuterClass$Message.Block) blockBuilder.build();
        messageBuilder.addPayload(block);

        messageBuilder.setPendingBytes(0);

        return (MessageOuterClass$Message) messageBuilder.build();
    }

    /** What a block's cid hashes: a raw block's own bytes (stored wrapped in a node), else the node. */
    static byte[] blockData(DagNodeCid block) {
        // For any codec other than raw, the serialized node itself is what the cid covers.
        if (Multicodec.fromCode(block.cid.codec) != Multicodec.RAW) {
            return block.node.toByteArray();
        }
        try {
            // A raw block is stored wrapped twice: the node's data field holds a serialized
            // Belrenia$Data, and that message's own data field holds the raw bytes.
            return Belrenia$Data.parseFrom(block.node.getData()).getData().toByteArray();
        } catch (InvalidProtocolBufferException e) {
            // Bytes that do not parse mean the stored block is not in the expected form, so the
            // parse failure is rethrown as an unchecked error.
            throw new IllegalStateException(e);
        }
    }

    /** Tells that this node has, or has not, the block of the cid. */
    public static MessageOuterClass$Message buildPresenceMessage(Cid cid, MessageOuterClass$Message.BlockPresenceType type) {
        // Carries one presence entry with no wantlist and no payload, and the cid is sent in its
        // binary form as in the other two messages.
        return MessageOuterClass$Message.newBuilder().addBlockPresences(MessageOuterClass$Message.BlockPresence.newBuilder()
                .setCid(ByteString.copyFrom(cid.toBytes())).setType(type).build()).setPendingBytes(0).build();
    }
}
