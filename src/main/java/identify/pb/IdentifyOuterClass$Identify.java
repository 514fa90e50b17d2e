package identify.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.util.List;

/**
 * Protobuf type {@code Identify} (proto2): publicKey = 1, listenAddrs = 2, protocols = 3,
 * observedAddr = 4, protocolVersion = 5, agentVersion = 6.
 */
public final class IdentifyOuterClass$Identify extends GeneratedMessageLite<IdentifyOuterClass$Identify, IdentifyOuterClass$Identify.Builder> implements MessageLiteOrBuilder {
    public static final int PUBLICKEY_FIELD_NUMBER = 1;
    public static final int LISTENADDRS_FIELD_NUMBER = 2;
    public static final int PROTOCOLS_FIELD_NUMBER = 3;
    public static final int OBSERVEDADDR_FIELD_NUMBER = 4;
    public static final int PROTOCOLVERSION_FIELD_NUMBER = 5;
    public static final int AGENTVERSION_FIELD_NUMBER = 6;
    private static volatile Parser<IdentifyOuterClass$Identify> PARSER;
    private static final IdentifyOuterClass$Identify DEFAULT_INSTANCE;
    private int bitField0_;
    private ByteString publicKey_ = ByteString.EMPTY;
    private Internal.ProtobufList<ByteString> listenAddrs_ = emptyProtobufList();
    private Internal.ProtobufList<String> protocols_ = emptyProtobufList();
    private ByteString observedAddr_ = ByteString.EMPTY;
    private String protocolVersion_ = "";
    private String agentVersion_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<IdentifyOuterClass$Identify, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setPublicKey(ByteString value) {
            copyOnWrite();
            instance.setPublicKey(value);
            return this;
        }

        public Builder addListenAddrs(ByteString value) {
            copyOnWrite();
            instance.addListenAddrs(value);
            return this;
        }

        public Builder addProtocols(String value) {
            copyOnWrite();
            instance.addProtocols(value);
            return this;
        }

        public Builder setObservedAddr(ByteString value) {
            copyOnWrite();
            instance.setObservedAddr(value);
            return this;
        }
    }

    static {
        IdentifyOuterClass$Identify defaultInstance = new IdentifyOuterClass$Identify();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(IdentifyOuterClass$Identify.class, defaultInstance);
    }

    private IdentifyOuterClass$Identify() {
    }

    private void setPublicKey(ByteString value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.publicKey_ = value;
    }

    public List<ByteString> getListenAddrsList() {
        return this.listenAddrs_;
    }

    private void addListenAddrs(ByteString value) {
        value.getClass();
        if (!this.listenAddrs_.isModifiable()) {
            this.listenAddrs_ = GeneratedMessageLite.mutableCopy(this.listenAddrs_);
        }
        this.listenAddrs_.add(value);
    }

    public List<String> getProtocolsList() {
        return this.protocols_;
    }

    private void addProtocols(String value) {
        value.getClass();
        if (!this.protocols_.isModifiable()) {
            this.protocols_ = GeneratedMessageLite.mutableCopy(this.protocols_);
        }
        this.protocols_.add(value);
    }

    public boolean hasObservedAddr() {
        return (this.bitField0_ & 2) != 0;
    }

    public ByteString getObservedAddr() {
        return this.observedAddr_;
    }

    private void setObservedAddr(ByteString value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.observedAddr_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static IdentifyOuterClass$Identify parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static IdentifyOuterClass$Identify getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0002\u0000\u0001\n\u0000\u0002\u001c\u0003\u001a\u0004\n\u0001\u0005\b\u0002\u0006\b\u0003",
                        new Object[]{"bitField0_", "publicKey_", "listenAddrs_", "protocols_", "observedAddr_", "protocolVersion_", "agentVersion_"});
            case NEW_MUTABLE_INSTANCE:
                return new IdentifyOuterClass$Identify();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<IdentifyOuterClass$Identify> parser = PARSER;
                if (parser == null) {
                    synchronized (IdentifyOuterClass$Identify.class) {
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
}
