package brinevik.pb;

import static org.junit.Assert.assertEquals;

import com.google.protobuf.ByteString;

import org.junit.Test;

public class BitswapMessageTest {

    @Test
    public void wantlistBlockAndPresenceRoundTrip() throws Exception {
        MessageOuterClass$Message.Wantlist.Entry entry = MessageOuterClass$Message.Wantlist.Entry.newBuilder()
                .setBlock(ByteString.copyFrom(new byte[]{1, 0x70})).setPriority(1).setCancel(false)
                .setWantType(MessageOuterClass$Message.Wantlist.WantType.Have).setSendDontHave(false).build();
        MessageOuterClass$Message message = MessageOuterClass$Message.newBuilder()
                .setWantlist(MessageOuterClass$Message.Wantlist.newBuilder().addEntries(entry).setFull(true).build())
                .addPayload(MessageOuterClass$Message.Block.newBuilder()
                        .setPrefix(ByteString.copyFrom(new byte[]{1, 0x70, 0x12, 0x20}))
                        .setData(ByteString.copyFrom(new byte[]{9})).build())
                .addBlockPresences(MessageOuterClass$Message.BlockPresence.newBuilder()
                        .setCid(ByteString.copyFrom(new byte[]{7}))
                        .setType(MessageOuterClass$Message.BlockPresenceType.DontHave).build())
                .setPendingBytes(0).build();

        MessageOuterClass$Message parsed = MessageOuterClass$Message.parseFrom(message.toByteArray());
        assertEquals(message, parsed);
        assertEquals(MessageOuterClass$Message.Wantlist.WantType.Have, parsed.getWantlist().getEntries(0).getWantType());
        assertEquals(MessageOuterClass$Message.BlockPresenceType.DontHave, parsed.getBlockPresences(0).getType());
    }
}
