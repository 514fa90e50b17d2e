package brinevik;

import brinevik.pb.MessageOuterClass$Message;

import blockstore.BlockStore;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import elnedor.Cid;
import elnedor.DagNodeCid;
import elnedor.Multicodec;
import elnedor.Multihash;

import transport.Repository;

import varint.VarInt;

import java.nio.ByteBuffer;
import java.util.Objects;

/**
 * Builds outgoing brinevik messages from protobuf-lite builders.
 */
public final class MessageBuilder {

    /**
     * Builds a wantlist with a single entry for cid and the given type. Priority, cancel and
     * sendDontHave are reset, the list is marked full, and pendingBytes is reset.
     */
    public static MessageOuterClass$Message buildWantlist(MessageOuterClass$Message.Wantlist.WantType type, Cid cid) {

        GeneratedMessageLite.Builder parentBuilder = MessageOuterClass$Message.newBuilder();
        GeneratedMessageLite.Builder childBuilder = MessageOuterClass$Message.Wantlist.newBuilder();

        GeneratedMessageLite.Builder entryBuilder = MessageOuterClass$Message.Wantlist.Entry.newBuilder();

        byte[] cidBytes = cid.toBytes();
        ByteString.f_2 cidInputBytes = ByteString.d(cidBytes);
        // Every write to a builder's c below comes straight after that builder's d(). Keep that
        // pairing when adding fields.
        entryBuilder.d();
        MessageOuterClass$Message.Wantlist.Entry.setBlockOf((MessageOuterClass$Message.Wantlist.Entry) entryBuilder.c, cidInputBytes);

        entryBuilder.d();
        MessageOuterClass$Message.Wantlist.Entry.resetPriority((MessageOuterClass$Message.Wantlist.Entry) entryBuilder.c);

        entryBuilder.d();
        MessageOuterClass$Message.Wantlist.Entry.resetCancel((MessageOuterClass$Message.Wantlist.Entry) entryBuilder.c);

        entryBuilder.d();
        MessageOuterClass$Message.Wantlist.Entry.setWantTypeOf((MessageOuterClass$Message.Wantlist.Entry) entryBuilder.c, type);

        entryBuilder.d();
        MessageOuterClass$Message.Wantlist.Entry.resetSendDontHave((MessageOuterClass$Message.Wantlist.Entry) entryBuilder.c);

        MessageOuterClass$Message.Wantlist.Entry entry = (MessageOuterClass$Message.Wantlist.Entry) entryBuilder.b();
        childBuilder.d();
        MessageOuterClass$Message.Wantlist.appendEntry((MessageOuterClass$Message.Wantlist) childBuilder.c, entry);

        childBuilder.d();
        MessageOuterClass$Message.Wantlist.markFull((MessageOuterClass$Message.Wantlist) childBuilder.c);

        MessageOuterClass$Message.Wantlist wantlist = (MessageOuterClass$Message.Wantlist) childBuilder.b();
        parentBuilder.d();
        MessageOuterClass$Message.setWantlistOf((MessageOuterClass$Message) parentBuilder.c, wantlist);

        parentBuilder.d();
        MessageOuterClass$Message.resetPendingBytes((MessageOuterClass$Message) parentBuilder.c);

        return (MessageOuterClass$Message) parentBuilder.b();
    }

    /**
     * The block must already be in the store; otherwise requireNonNull throws
     * NullPointerException.
     */
    public static MessageOuterClass$Message buildBlockMessage(Repository blockstore, Cid cid) {

        GeneratedMessageLite.Builder messageBuilder = MessageOuterClass$Message.newBuilder();
        DagNodeCid dagBlock = ((BlockStore) blockstore).get(cid);

        Objects.requireNonNull(dagBlock);
        // The serialized node is sent as data, and the receiving side hashes exactly these bytes.
        byte[] blockBytes = dagBlock.node.toByteArray();

        GeneratedMessageLite.Builder blockBuilder = MessageOuterClass$Message.Block.newBuilder();
        ByteString.f_2 blockInputBytes = ByteString.d(blockBytes);
        blockBuilder.d();
        MessageOuterClass$Message.Block.setDataOf((MessageOuterClass$Message.Block) blockBuilder.c, blockInputBytes);


        Multihash.HashAlgorithm hashType = cid.multihash.algorithm;
        Multicodec cidCodec = Multicodec.fromCode(cid.codec);
        // The prefix always declares version 1, whatever version cid has.
        int version = 1;

        // Prefix: version, codec, hash algorithm, hash length (all varints)
        int versionSize = VarInt.size(version);
        int cidCodecCode = cidCodec.code;
        int cidCodecCodeSize = VarInt.size(cidCodecCode);
        int hashTypeCodeSize = VarInt.size(hashType.code);
        int hashTypeSize = VarInt.size(hashType.length);

        // The buffer is sized exactly to the four varints, so array() carries no trailing bytes.
        // Values below 128 take one byte each, so version 1, one-byte codec and hash codes and a
        // hash length of 32 give a 4-byte prefix.
        ByteBuffer byteBuffer = ByteBuffer.allocate(versionSize + cidCodecCodeSize + hashTypeCodeSize + hashTypeSize);

        VarInt.write(version, byteBuffer);
        VarInt.write(cidCodecCode, byteBuffer);
        VarInt.write(hashType.code, byteBuffer);
        VarInt.write(hashType.length, byteBuffer);
        byte[] byteBufferArray = byteBuffer.array();
        ByteString.f_2 byteBufferInputBytes = ByteString.d(byteBufferArray);
        blockBuilder.d();
        MessageOuterClass$Message.Block.setPrefixOf((MessageOuterClass$Message.Block) blockBuilder.c, byteBufferInputBytes);

        MessageOuterClass$Message.Block block = (MessageOuterClass$Message.Block) blockBuilder.b();
        messageBuilder.d();
        MessageOuterClass$Message.appendPayload((MessageOuterClass$Message) messageBuilder.c, block);

        messageBuilder.d();
        MessageOuterClass$Message.resetPendingBytes((MessageOuterClass$Message) messageBuilder.c);

        return (MessageOuterClass$Message) messageBuilder.b();
    }
}
