package bitswap.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class MessageOuterClass$Message extends GeneratedMessageLite<MessageOuterClass$Message, MessageOuterClass$Message.MessageBuilder> implements MessageLiteOrBuilder {
    public static final int BLOCKPRESENCES_FIELD_NUMBER = 4;
    public static final int BLOCKS_FIELD_NUMBER = 2;
    private static volatile Parser<MessageOuterClass$Message> PARSER = null;
    public static final int PAYLOAD_FIELD_NUMBER = 3;
    public static final int PENDINGBYTES_FIELD_NUMBER = 5;
    public static final int WANTLIST_FIELD_NUMBER = 1;
    private static final MessageOuterClass$Message DEFAULT_INSTANCE = new MessageOuterClass$Message();
    private int pendingBytes_;
    private Wantlist wantlist_;
    private Internal.ProtobufList<ByteString> blocks_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<Block> payload_ = GeneratedMessageLite.emptyProtobufList();
    private Internal.ProtobufList<BlockPresence> blockPresences_ = GeneratedMessageLite.emptyProtobufList();

    public enum BlockPresenceType implements Internal.EnumLite {
        Have(0),
        DontHave(1),
        UNRECOGNIZED(-1);
        
        public final int number;

        BlockPresenceType(int i) {
            this.number = i;
        }

        @Override
        public final int getNumber() {
            if (this != UNRECOGNIZED) {
                return this.number;
            }
            throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
        }
    }

    private MessageOuterClass$Message() {
    }

    public static void appendBlockPresence(MessageOuterClass$Message message, BlockPresence.BlockPresenceBuilder blockPresenceBuilder) {
        message.addBlockPresences(blockPresenceBuilder);
    }

    public static void appendPayload(MessageOuterClass$Message message, Block block) {
        message.addPayload(block);
    }

    public static void resetPendingBytes(MessageOuterClass$Message message) {
        message.setPendingBytes(0);
    }

    public static void assignWantlist(MessageOuterClass$Message message, Wantlist wantlist) {
        message.setWantlist(wantlist);
    }

    private void addAllBlockPresences(Iterable<? extends BlockPresence> iterable) {
        ensureBlockPresencesIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.blockPresences_);
    }

    private void addAllBlocks(Iterable<? extends ByteString> iterable) {
        ensureBlocksIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.blocks_);
    }

    private void addAllPayload(Iterable<? extends Block> iterable) {
        ensurePayloadIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(iterable, this.payload_);
    }

    private void addBlockPresences(int i, BlockPresence.BlockPresenceBuilder blockPresenceBuilder) {
        ensureBlockPresencesIsMutable();
        this.blockPresences_.add(i, blockPresenceBuilder.build());
    }

    private void addBlockPresences(int i, BlockPresence blockPresence) {
        blockPresence.getClass();
        ensureBlockPresencesIsMutable();
        this.blockPresences_.add(i, blockPresence);
    }

    private void addBlockPresences(BlockPresence.BlockPresenceBuilder blockPresenceBuilder) {
        ensureBlockPresencesIsMutable();
        this.blockPresences_.add(blockPresenceBuilder.build());
    }

    private void addBlockPresences(BlockPresence blockPresence) {
        blockPresence.getClass();
        ensureBlockPresencesIsMutable();
        this.blockPresences_.add(blockPresence);
    }

    private void addBlocks(ByteString byteString) {
        byteString.getClass();
        ensureBlocksIsMutable();
        this.blocks_.add(byteString);
    }

    private void addPayload(int i, Block.BlockBuilder blockBuilder) {
        ensurePayloadIsMutable();
        this.payload_.add(i, blockBuilder.build());
    }

    private void addPayload(int i, Block block) {
        block.getClass();
        ensurePayloadIsMutable();
        this.payload_.add(i, block);
    }

    private void addPayload(Block.BlockBuilder blockBuilder) {
        ensurePayloadIsMutable();
        this.payload_.add(blockBuilder.build());
    }

    private void addPayload(Block block) {
        block.getClass();
        ensurePayloadIsMutable();
        this.payload_.add(block);
    }

    private void clearBlockPresences() {
        this.blockPresences_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearBlocks() {
        this.blocks_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearPayload() {
        this.payload_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearPendingBytes() {
        this.pendingBytes_ = 0;
    }

    private void clearWantlist() {
        this.wantlist_ = null;
    }

    public static MessageOuterClass$Message getDefault() {
        return DEFAULT_INSTANCE;
    }

    private void ensureBlockPresencesIsMutable() {
        if (!this.blockPresences_.isModifiable()) {
            this.blockPresences_ = GeneratedMessageLite.mutableCopy(this.blockPresences_);
        }
    }

    private void ensureBlocksIsMutable() {
        if (!this.blocks_.isModifiable()) {
            this.blocks_ = GeneratedMessageLite.mutableCopy(this.blocks_);
        }
    }

    private void ensurePayloadIsMutable() {
        if (!this.payload_.isModifiable()) {
            this.payload_ = GeneratedMessageLite.mutableCopy(this.payload_);
        }
    }

    public static MessageOuterClass$Message getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeWantlist(Wantlist wantlist) {
        wantlist.getClass();
        Wantlist wantlist2 = this.wantlist_;
        if (wantlist2 != null && wantlist2 != Wantlist.getDefaultInstance()) {
            GeneratedMessageLite.Builder newBuilder = Wantlist.newBuilder(this.wantlist_);
            newBuilder.mergeFrom(wantlist);
            wantlist = (Wantlist) newBuilder.buildPartial();
        }
        this.wantlist_ = wantlist;
    }

    public static MessageOuterClass$Message.MessageBuilder newBuilder() {
        return (MessageOuterClass$Message.MessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static MessageOuterClass$Message.MessageBuilder newBuilder(MessageOuterClass$Message message) {
        return (MessageOuterClass$Message.MessageBuilder) DEFAULT_INSTANCE.createBuilder(message);
    }

    public static MessageOuterClass$Message parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static MessageOuterClass$Message parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static MessageOuterClass$Message parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static MessageOuterClass$Message parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
    }

    public static MessageOuterClass$Message parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static MessageOuterClass$Message parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
    }

    public static MessageOuterClass$Message parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static MessageOuterClass$Message parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
    }

    public static MessageOuterClass$Message parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static MessageOuterClass$Message parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static MessageOuterClass$Message parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
    }

    public static MessageOuterClass$Message parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
    }

    public static Parser<MessageOuterClass$Message> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void removeBlockPresences(int i) {
        ensureBlockPresencesIsMutable();
        this.blockPresences_.remove(i);
    }

    private void removePayload(int i) {
        ensurePayloadIsMutable();
        this.payload_.remove(i);
    }

    private void setBlockPresences(int i, BlockPresence.BlockPresenceBuilder blockPresenceBuilder) {
        ensureBlockPresencesIsMutable();
        this.blockPresences_.set(i, blockPresenceBuilder.build());
    }

    private void setBlockPresences(int i, BlockPresence blockPresence) {
        blockPresence.getClass();
        ensureBlockPresencesIsMutable();
        this.blockPresences_.set(i, blockPresence);
    }

    private void setBlocks(int i, ByteString byteString) {
        byteString.getClass();
        ensureBlocksIsMutable();
        this.blocks_.set(i, byteString);
    }

    private void setPayload(int i, Block.BlockBuilder blockBuilder) {
        ensurePayloadIsMutable();
        this.payload_.set(i, blockBuilder.build());
    }

    private void setPayload(int i, Block block) {
        block.getClass();
        ensurePayloadIsMutable();
        this.payload_.set(i, block);
    }

    private void setPendingBytes(int pendingBytes) {
        this.pendingBytes_ = pendingBytes;
    }

    private void setWantlist(Wantlist.WantlistBuilder wantlistBuilder) {
        this.wantlist_ = wantlistBuilder.build();
    }

    private void setWantlist(Wantlist wantlist) {
        wantlist.getClass();
        this.wantlist_ = wantlist;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0003\u0000\u0001\t\u0002\u001c\u0003\u001b\u0004\u001b\u0005\u0004", new Object[]{"wantlist_", "blocks_", "payload_", Block.class, "blockPresences_", BlockPresence.class, "pendingBytes_"});
            case 3:
                return new MessageOuterClass$Message();
            case 4:
                return new MessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<MessageOuterClass$Message> parser = PARSER;
                if (parser == null) {
                    synchronized (MessageOuterClass$Message.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public BlockPresence getBlockPresences(int i) {
        return this.blockPresences_.get(i);
    }

    public int getBlockPresencesCount() {
        return this.blockPresences_.size();
    }

    public List<BlockPresence> getBlockPresencesList() {
        return this.blockPresences_;
    }

    public BlockPresenceOrBuilder getBlockPresencesOrBuilder(int i) {
        return this.blockPresences_.get(i);
    }

    public List<? extends BlockPresenceOrBuilder> getBlockPresencesOrBuilderList() {
        return this.blockPresences_;
    }

    public ByteString getBlocks(int i) {
        return this.blocks_.get(i);
    }

    public int getBlocksCount() {
        return this.blocks_.size();
    }

    public List<ByteString> getBlocksList() {
        return this.blocks_;
    }

    public Block getPayload(int i) {
        return this.payload_.get(i);
    }

    public int getPayloadCount() {
        return this.payload_.size();
    }

    public List<Block> getPayloadList() {
        return this.payload_;
    }

    public BlockOrBuilder getPayloadOrBuilder(int i) {
        return this.payload_.get(i);
    }

    public List<? extends BlockOrBuilder> getPayloadOrBuilderList() {
        return this.payload_;
    }

    public int getPendingBytes() {
        return this.pendingBytes_;
    }

    public Wantlist getWantlist() {
        Wantlist wantlist = this.wantlist_;
        return wantlist == null ? Wantlist.getDefaultInstance() : wantlist;
    }

    public boolean hasWantlist() {
        return this.wantlist_ != null;
    }

    public interface BlockOrBuilder extends MessageLiteOrBuilder {
    }

    public interface BlockPresenceOrBuilder extends MessageLiteOrBuilder {
    }

    public static final class MessageBuilder extends GeneratedMessageLite.Builder<MessageOuterClass$Message, MessageBuilder> implements MessageLiteOrBuilder {
        public MessageBuilder() {
            super(MessageOuterClass$Message.getDefault());
        }

        public MessageBuilder setWantlist(Wantlist value) {
            copyOnWrite();
            assignWantlist(instance, value);
            return this;
        }

        public MessageBuilder addPayload(Block value) {
            copyOnWrite();
            appendPayload(instance, value);
            return this;
        }

        public MessageBuilder addBlockPresences(BlockPresence value) {
            copyOnWrite();
            instance.addBlockPresences(value);
            return this;
        }

        public MessageBuilder setPendingBytes(int value) {
            copyOnWrite();
            instance.setPendingBytes(value);
            return this;
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(MessageOuterClass$Message.class, DEFAULT_INSTANCE);
    }

    public static final class Wantlist extends GeneratedMessageLite<Wantlist, Wantlist.WantlistBuilder> implements MessageLiteOrBuilder {
        public static final int ENTRIES_FIELD_NUMBER = 1;
        public static final int FULL_FIELD_NUMBER = 2;
        private static volatile Parser<Wantlist> PARSER;
        private static final Wantlist DEFAULT_INSTANCE = new Wantlist();
        private Internal.ProtobufList<Entry> entries_ = GeneratedMessageLite.emptyProtobufList();
        private boolean full_;

        public enum WantType implements Internal.EnumLite {
            Block(0),
            Have(1),
            UNRECOGNIZED(-1);
            
            public final int number;

            WantType(int i) {
                this.number = i;
            }

            @Override
            public final int getNumber() {
                if (this != UNRECOGNIZED) {
                    return this.number;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Wantlist.class, DEFAULT_INSTANCE);
        }

        private Wantlist() {
        }

        public static void appendEntry(Wantlist wantlist, Entry entry) {
            wantlist.addEntries(entry);
        }

        public static void markFull(Wantlist wantlist) {
            wantlist.setFull(true);
        }

        private void addAllEntries(Iterable<? extends Entry> iterable) {
            ensureEntriesIsMutable();
            com.google.protobuf.AbstractMessageLite.addAll(iterable, this.entries_);
        }

        private void addEntries(int i, Entry.EntryBuilder entryBuilder) {
            ensureEntriesIsMutable();
            this.entries_.add(i, entryBuilder.build());
        }

        private void addEntries(int i, Entry entry) {
            entry.getClass();
            ensureEntriesIsMutable();
            this.entries_.add(i, entry);
        }

        private void addEntries(Entry.EntryBuilder entryBuilder) {
            ensureEntriesIsMutable();
            this.entries_.add(entryBuilder.build());
        }

        private void addEntries(Entry entry) {
            entry.getClass();
            ensureEntriesIsMutable();
            this.entries_.add(entry);
        }

        private void clearEntries() {
            this.entries_ = GeneratedMessageLite.emptyProtobufList();
        }

        private void clearFull() {
            this.full_ = false;
        }

        public static Wantlist getDefault() {
            return DEFAULT_INSTANCE;
        }

        private void ensureEntriesIsMutable() {
            if (!this.entries_.isModifiable()) {
                this.entries_ = GeneratedMessageLite.mutableCopy(this.entries_);
            }
        }

        public static Wantlist getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static WantlistBuilder newBuilder() {
            return (WantlistBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static WantlistBuilder newBuilder(Wantlist wantlist) {
            return (WantlistBuilder) DEFAULT_INSTANCE.createBuilder(wantlist);
        }

        public static Wantlist parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Wantlist parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Wantlist parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Wantlist parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Wantlist parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Wantlist parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        public static Wantlist parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Wantlist parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Wantlist parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Wantlist parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Wantlist parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static Wantlist parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static Parser<Wantlist> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void removeEntries(int i) {
            ensureEntriesIsMutable();
            this.entries_.remove(i);
        }

        private void setEntries(int i, Entry.EntryBuilder entryBuilder) {
            ensureEntriesIsMutable();
            this.entries_.set(i, entryBuilder.build());
        }

        private void setEntries(int i, Entry entry) {
            entry.getClass();
            ensureEntriesIsMutable();
            this.entries_.set(i, entry);
        }

        private void setFull(boolean full) {
            this.full_ = full;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0001\u0000\u0001\u001b\u0002\u0007", new Object[]{"entries_", Entry.class, "full_"});
                case 3:
                    return new Wantlist();
                case 4:
                    return new WantlistBuilder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<Wantlist> parser = PARSER;
                    if (parser == null) {
                        synchronized (Wantlist.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public Entry getEntries(int i) {
            return this.entries_.get(i);
        }

        public int getEntriesCount() {
            return this.entries_.size();
        }

        public List<Entry> getEntriesList() {
            return this.entries_;
        }

        public EntryOrBuilder getEntriesOrBuilder(int i) {
            return this.entries_.get(i);
        }

        public List<? extends EntryOrBuilder> getEntriesOrBuilderList() {
            return this.entries_;
        }

        public boolean getFull() {
            return this.full_;
        }

        public static final class WantlistBuilder extends GeneratedMessageLite.Builder<Wantlist, WantlistBuilder> implements MessageLiteOrBuilder {
            public WantlistBuilder() {
                super(Wantlist.getDefault());
            }

            public WantlistBuilder addEntries(Entry value) {
                copyOnWrite();
                appendEntry(instance, value);
                return this;
            }

            public WantlistBuilder setFull(boolean value) {
                copyOnWrite();
                instance.setFull(value);
                return this;
            }
        }

        public interface EntryOrBuilder extends MessageLiteOrBuilder {
        }

        public static final class Entry extends GeneratedMessageLite<Entry, Entry.EntryBuilder> implements EntryOrBuilder {
            public static final int BLOCK_FIELD_NUMBER = 1;
            public static final int CANCEL_FIELD_NUMBER = 3;
            private static volatile Parser<Entry> PARSER = null;
            public static final int PRIORITY_FIELD_NUMBER = 2;
            public static final int SENDDONTHAVE_FIELD_NUMBER = 5;
            public static final int WANTTYPE_FIELD_NUMBER = 4;
            private static final Entry DEFAULT_INSTANCE = new Entry();
            private boolean cancel_;
            private int priority_;
            private boolean sendDontHave_;
            private int wantType_;
            private ByteString block_ = ByteString.EMPTY;

            public static final class EntryBuilder extends GeneratedMessageLite.Builder<Entry, EntryBuilder> implements EntryOrBuilder {
                public EntryBuilder() {
                    super(Entry.getDefault());
                }

                public EntryBuilder setBlock(ByteString value) {
                    copyOnWrite();
                    assignBlock(instance, value);
                    return this;
                }

                public EntryBuilder setPriority(int value) {
                    copyOnWrite();
                    instance.setPriority(value);
                    return this;
                }

                public EntryBuilder setCancel(boolean value) {
                    copyOnWrite();
                    instance.setCancel(value);
                    return this;
                }

                public EntryBuilder setWantType(WantType value) {
                    copyOnWrite();
                    assignWantType(instance, value);
                    return this;
                }

                public EntryBuilder setSendDontHave(boolean value) {
                    copyOnWrite();
                    instance.setSendDontHave(value);
                    return this;
                }
            }

            static {
                GeneratedMessageLite.registerDefaultInstance(Entry.class, DEFAULT_INSTANCE);
            }

            private Entry() {
            }

            public static void assignBlock(Entry entry, ByteString value) {
                entry.setBlock(value);
            }

            public static void clearCancelFlag(Entry entry) {
                entry.setCancel(false);
            }

            public static void setDefaultPriority(Entry entry) {
                entry.setPriority(1);
            }

            public static void assignWantType(Entry entry, WantType wantType) {
                entry.setWantType(wantType);
            }

            public static void clearSendDontHaveFlag(Entry entry) {
                entry.setSendDontHave(false);
            }

            private void clearBlock() {
                this.block_ = getDefaultInstance().getBlock();
            }

            private void clearCancel() {
                this.cancel_ = false;
            }

            private void clearPriority() {
                this.priority_ = 0;
            }

            private void clearSendDontHave() {
                this.sendDontHave_ = false;
            }

            private void clearWantType() {
                this.wantType_ = 0;
            }

            public static Entry getDefault() {
                return DEFAULT_INSTANCE;
            }

            public static Entry getDefaultInstance() {
                return DEFAULT_INSTANCE;
            }

            public static EntryBuilder newBuilder() {
                return (EntryBuilder) DEFAULT_INSTANCE.createBuilder();
            }

            public static EntryBuilder newBuilder(Entry entry) {
                return (EntryBuilder) DEFAULT_INSTANCE.createBuilder(entry);
            }

            public static Entry parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Entry parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Entry parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
            }

            public static Entry parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
            }

            public static Entry parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
            }

            public static Entry parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
            }

            public static Entry parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
            }

            public static Entry parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
            }

            public static Entry parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
            }

            public static Entry parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
            }

            public static Entry parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
            }

            public static Entry parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
            }

            public static Parser<Entry> parser() {
                return DEFAULT_INSTANCE.getParserForType();
            }

            private void setBlock(ByteString block) {
                block.getClass();
                this.block_ = block;
            }

            private void setCancel(boolean cancel) {
                this.cancel_ = cancel;
            }

            private void setPriority(int priority) {
                this.priority_ = priority;
            }

            private void setSendDontHave(boolean sendDontHave) {
                this.sendDontHave_ = sendDontHave;
            }

            private void setWantType(WantType wantType) {
                wantType.getClass();
                this.wantType_ = wantType.getNumber();
            }

            private void setWantTypeValue(int value) {
                this.wantType_ = value;
            }

            @Override
            public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
                switch (method.ordinal()) {
                    case 0:
                        return (byte) 1;
                    case 1:
                        return null;
                    case 2:
                        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0005\u0000\u0000\u0001\u0005\u0005\u0000\u0000\u0000\u0001\n\u0002\u0004\u0003\u0007\u0004\f\u0005\u0007", new Object[]{"block_", "priority_", "cancel_", "wantType_", "sendDontHave_"});
                    case 3:
                        return new Entry();
                    case 4:
                        return new EntryBuilder();
                    case 5:
                        return DEFAULT_INSTANCE;
                    case 6:
                        Parser<Entry> parser = PARSER;
                        if (parser == null) {
                            synchronized (Entry.class) {
                                parser = PARSER;
                                if (parser == null) {
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                    PARSER = parser;
                                }
                            }
                        }
                        return parser;
                    default:
                        throw new UnsupportedOperationException();
                }
            }

            public ByteString getBlock() {
                return this.block_;
            }

            public boolean getCancel() {
                return this.cancel_;
            }

            public int getPriority() {
                return this.priority_;
            }

            public boolean getSendDontHave() {
                return this.sendDontHave_;
            }

            public WantType getWantType() {
                int i = this.wantType_;
                WantType wantType = null;
                if (i != 0) {
                    if (i == 1) {
                        wantType = WantType.Have;
                    }
                } else {
                    wantType = WantType.Block;
                }
                return wantType == null ? WantType.UNRECOGNIZED : wantType;
            }

            public int getWantTypeValue() {
                return this.wantType_;
            }
        }
    }

    public static final class Block extends GeneratedMessageLite<Block, Block.BlockBuilder> implements BlockOrBuilder {
        public static final int DATA_FIELD_NUMBER = 2;
        private static volatile Parser<Block> PARSER = null;
        public static final int PREFIX_FIELD_NUMBER = 1;
        private static final Block DEFAULT_INSTANCE = new Block();
        private ByteString prefix_;
        private ByteString data_ = prefix_ = ByteString.EMPTY;

        public static final class BlockBuilder extends GeneratedMessageLite.Builder<Block, BlockBuilder> implements BlockOrBuilder {
            public BlockBuilder() {
                super(Block.getDefault());
            }

            public BlockBuilder setPrefix(ByteString value) {
                copyOnWrite();
                assignPrefix(instance, value);
                return this;
            }

            public BlockBuilder setData(ByteString value) {
                copyOnWrite();
                assignData(instance, value);
                return this;
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(Block.class, DEFAULT_INSTANCE);
        }

        private Block() {
        }

        public static void assignData(Block block, ByteString value) {
            block.setData(value);
        }

        public static void assignPrefix(Block block, ByteString value) {
            block.setPrefix(value);
        }

        private void clearData() {
            this.data_ = getDefaultInstance().getData();
        }

        private void clearPrefix() {
            this.prefix_ = getDefaultInstance().getPrefix();
        }

        public static Block getDefault() {
            return DEFAULT_INSTANCE;
        }

        public static Block getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BlockBuilder newBuilder() {
            return (BlockBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static BlockBuilder newBuilder(Block block) {
            return (BlockBuilder) DEFAULT_INSTANCE.createBuilder(block);
        }

        public static Block parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Block parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Block parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static Block parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static Block parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static Block parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        public static Block parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static Block parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static Block parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static Block parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static Block parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static Block parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static Parser<Block> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setData(ByteString data) {
            data.getClass();
            this.data_ = data;
        }

        private void setPrefix(ByteString prefix) {
            prefix.getClass();
            this.prefix_ = prefix;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\n", new Object[]{"prefix_", "data_"});
                case 3:
                    return new Block();
                case 4:
                    return new BlockBuilder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<Block> parser = PARSER;
                    if (parser == null) {
                        synchronized (Block.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public ByteString getData() {
            return this.data_;
        }

        public ByteString getPrefix() {
            return this.prefix_;
        }
    }

    public static final class BlockPresence extends GeneratedMessageLite<BlockPresence, BlockPresence.BlockPresenceBuilder> implements BlockPresenceOrBuilder {
        public static final int CID_FIELD_NUMBER = 1;
        private static volatile Parser<BlockPresence> PARSER = null;
        public static final int TYPE_FIELD_NUMBER = 2;
        private static final BlockPresence DEFAULT_INSTANCE = new BlockPresence();
        private int type_;
        private ByteString cid_ = ByteString.EMPTY;

        public static final class BlockPresenceBuilder extends GeneratedMessageLite.Builder<BlockPresence, BlockPresenceBuilder> implements BlockPresenceOrBuilder {
            public BlockPresenceBuilder() {
                super(BlockPresence.getDefault());
            }

            public BlockPresenceBuilder setCid(ByteString value) {
                copyOnWrite();
                assignCid(instance, value);
                return this;
            }

            public BlockPresenceBuilder setType(BlockPresenceType value) {
                copyOnWrite();
                assignType(instance, value);
                return this;
            }
        }

        static {
            GeneratedMessageLite.registerDefaultInstance(BlockPresence.class, DEFAULT_INSTANCE);
        }

        private BlockPresence() {
        }

        public static void assignCid(BlockPresence blockPresence, ByteString value) {
            blockPresence.setCid(value);
        }

        public static void assignType(BlockPresence blockPresence, BlockPresenceType blockPresenceType) {
            blockPresence.setType(blockPresenceType);
        }

        private void clearCid() {
            this.cid_ = getDefaultInstance().getCid();
        }

        private void clearType() {
            this.type_ = 0;
        }

        public static BlockPresence getDefault() {
            return DEFAULT_INSTANCE;
        }

        public static BlockPresence getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static BlockPresenceBuilder newBuilder() {
            return (BlockPresenceBuilder) DEFAULT_INSTANCE.createBuilder();
        }

        public static BlockPresenceBuilder newBuilder(BlockPresence blockPresence) {
            return (BlockPresenceBuilder) DEFAULT_INSTANCE.createBuilder(blockPresence);
        }

        public static BlockPresence parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static BlockPresence parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static BlockPresence parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
        }

        public static BlockPresence parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistry);
        }

        public static BlockPresence parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
        }

        public static BlockPresence parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistry);
        }

        public static BlockPresence parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
        }

        public static BlockPresence parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistry);
        }

        public static BlockPresence parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
        }

        public static BlockPresence parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
        }

        public static BlockPresence parseFrom(byte[] bytes) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes);
        }

        public static BlockPresence parseFrom(byte[] bytes, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bytes, extensionRegistry);
        }

        public static Parser<BlockPresence> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        private void setCid(ByteString cid) {
            cid.getClass();
            this.cid_ = cid;
        }

        private void setType(BlockPresenceType blockPresenceType) {
            blockPresenceType.getClass();
            this.type_ = blockPresenceType.getNumber();
        }

        private void setTypeValue(int value) {
            this.type_ = value;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
            switch (method.ordinal()) {
                case 0:
                    return (byte) 1;
                case 1:
                    return null;
                case 2:
                    return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\n\u0002\f", new Object[]{"cid_", "type_"});
                case 3:
                    return new BlockPresence();
                case 4:
                    return new BlockPresenceBuilder();
                case 5:
                    return DEFAULT_INSTANCE;
                case 6:
                    Parser<BlockPresence> parser = PARSER;
                    if (parser == null) {
                        synchronized (BlockPresence.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public ByteString getCid() {
            return this.cid_;
        }

        public BlockPresenceType getType() {
            int i = this.type_;
            BlockPresenceType blockPresenceType = null;
            if (i != 0) {
                if (i == 1) {
                    blockPresenceType = BlockPresenceType.DontHave;
                }
            } else {
                blockPresenceType = BlockPresenceType.Have;
            }
            return blockPresenceType == null ? BlockPresenceType.UNRECOGNIZED : blockPresenceType;
        }

        public int getTypeValue() {
            return this.type_;
        }
    }
}
