package circuit.pb;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Circuit$Peer extends GeneratedMessageLite<Circuit$Peer, Circuit$Peer.PeerBuilder> implements MessageLiteOrBuilder {
    public static final int ADDRS_FIELD_NUMBER = 2;
    public static final int ID_FIELD_NUMBER = 1;
    private static volatile Parser<Circuit$Peer> PARSER = null;
    private static final Circuit$Peer DEFAULT_INSTANCE;
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    private ByteString id_ = ByteString.EMPTY;
    private Internal.ProtobufList<ByteString> addrs_ = GeneratedMessageLite.emptyProtobufList();

    public static final class PeerBuilder extends GeneratedMessageLite.Builder<Circuit$Peer, PeerBuilder> implements MessageLiteOrBuilder {
        public PeerBuilder() {
            super(Circuit$Peer.defaultInstance());
        }

        public PeerBuilder setId(ByteString value) {
            copyOnWrite();
            applyId(instance, value);
            return this;
        }
    }

    static {
        Circuit$Peer defaultInstance = new Circuit$Peer();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Circuit$Peer.class, defaultInstance);
    }

    private Circuit$Peer() {
    }

    public static void applyId(Circuit$Peer message, ByteString bytes) {
        message.setId(bytes);
    }

    private void addAddrs(ByteString value) {
        value.getClass();
        ensureAddrsIsMutable();
        this.addrs_.add(value);
    }

    private void addAllAddrs(Iterable<? extends ByteString> values) {
        ensureAddrsIsMutable();
        AbstractMessageLite.addAll(values, this.addrs_);
    }

    public static Circuit$Peer defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearAddrs() {
        this.addrs_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearId() {
        this.bitField0_ &= -2;
        this.id_ = getDefaultInstance().getId();
    }

    private void ensureAddrsIsMutable() {
        if (!this.addrs_.isModifiable()) {
            this.addrs_ = GeneratedMessageLite.mutableCopy(this.addrs_);
        }
    }

    public static Circuit$Peer getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static PeerBuilder newBuilder() {
        return (PeerBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PeerBuilder newBuilder(Circuit$Peer prototype) {
        return (PeerBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Circuit$Peer parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Peer parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Peer parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Peer parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$Peer parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Peer parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Peer parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Peer parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Peer parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Peer parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$Peer parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Peer parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Peer) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Circuit$Peer> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAddrs(int index, ByteString value) {
        value.getClass();
        ensureAddrsIsMutable();
        this.addrs_.set(index, value);
    }

    private void setId(ByteString value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.id_ = value;
    }

    // Operations requested by the protobuf runtime, selected by ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        int i = 1;
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                if (arg1 == null) {
                    i = 0;
                }
                this.memoizedIsInitialized = (byte) i;
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0001\u0001\u050a\u0000\u0002\u001c", new Object[]{"bitField0_", "id_", "addrs_"});
            case 3:
                return new Circuit$Peer();
            case 4:
                return new PeerBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Circuit$Peer> parser = PARSER;
                if (parser == null) {
                    synchronized (Circuit$Peer.class) {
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

    public ByteString getAddrs(int index) {
        return (ByteString) this.addrs_.get(index);
    }

    public int getAddrsCount() {
        return this.addrs_.size();
    }

    public List<ByteString> getAddrsList() {
        return this.addrs_;
    }

    public ByteString getId() {
        return this.id_;
    }

    public boolean hasId() {
        return (this.bitField0_ & 1) != 0;
    }
}
