package circuit.pb;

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

import relay.status.RelayStatus;

public final class Circuit$StopMessage extends GeneratedMessageLite<Circuit$StopMessage, Circuit$StopMessage.StopMessageBuilder> implements MessageLiteOrBuilder {
    public static final int LIMIT_FIELD_NUMBER = 3;
    private static volatile Parser<Circuit$StopMessage> PARSER = null;
    public static final int PEER_FIELD_NUMBER = 2;
    public static final int STATUS_FIELD_NUMBER = 4;
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final Circuit$StopMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private Circuit$Limit limit_;
    private Circuit$Peer peer_;
    private int type_;
    private byte memoizedIsInitialized = 2;
    private int status_ = 100;

    public enum StopType implements Internal.EnumLite {
        CONNECT(0),
        STATUS(1);
        
        public final int number;

        public static final class StopTypeVerifier implements Internal.EnumVerifier {
            public static final StopTypeVerifier INSTANCE = new StopTypeVerifier();

            @Override
            public final boolean isInRange(int number) {
                StopType type;
                if (number == 0) {
                    type = StopType.CONNECT;
                } else if (number == 1) {
                    type = StopType.STATUS;
                } else {
                    type = null;
                }
                return type != null;
            }
        }

        private StopType(int value) {
            this.number = value;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }
    }

    public static final class StopMessageBuilder extends GeneratedMessageLite.Builder<Circuit$StopMessage, StopMessageBuilder> implements MessageLiteOrBuilder {
        public StopMessageBuilder() {
            super(Circuit$StopMessage.defaultInstance());
        }

        public StopMessageBuilder setType(StopType value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public StopMessageBuilder setPeer(Circuit$Peer value) {
            copyOnWrite();
            instance.setPeer(value);
            return this;
        }

        public StopMessageBuilder setStatus(RelayStatus value) {
            copyOnWrite();
            applyStatus(instance, value);
            return this;
        }
    }

    static {
        Circuit$StopMessage defaultInstance = new Circuit$StopMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Circuit$StopMessage.class, defaultInstance);
    }

    private Circuit$StopMessage() {
    }

    public static void applyStatus(Circuit$StopMessage message, RelayStatus value) {
        message.setStatus(value);
    }

    public static void applyStatusType(Circuit$StopMessage message) {
        message.setType(StopType.STATUS);
    }

    public static Circuit$StopMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearLimit() {
        this.limit_ = null;
        this.bitField0_ &= -5;
    }

    private void clearPeer() {
        this.peer_ = null;
        this.bitField0_ &= -3;
    }

    private void clearStatus() {
        this.bitField0_ &= -9;
        this.status_ = 100;
    }

    private void clearType() {
        this.bitField0_ &= -2;
        this.type_ = 0;
    }

    public static Circuit$StopMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void mergeLimit(Circuit$Limit value) {
        value.getClass();
        Circuit$Limit circuit$Limit = this.limit_;
        if (circuit$Limit == null || circuit$Limit == Circuit$Limit.getDefaultInstance()) {
            this.limit_ = value;
        } else {
            this.limit_ = (Circuit$Limit) ((Circuit$Limit.LimitBuilder) Circuit$Limit.newBuilder(this.limit_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    private void mergePeer(Circuit$Peer value) {
        value.getClass();
        Circuit$Peer circuit$Peer = this.peer_;
        if (circuit$Peer == null || circuit$Peer == Circuit$Peer.getDefaultInstance()) {
            this.peer_ = value;
        } else {
            this.peer_ = (Circuit$Peer) ((Circuit$Peer.PeerBuilder) Circuit$Peer.newBuilder(this.peer_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 2;
    }

    public static StopMessageBuilder newBuilder() {
        return (StopMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static StopMessageBuilder newBuilder(Circuit$StopMessage prototype) {
        return (StopMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Circuit$StopMessage parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$StopMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$StopMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$StopMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$StopMessage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$StopMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$StopMessage parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$StopMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$StopMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$StopMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$StopMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$StopMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$StopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Circuit$StopMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setLimit(Circuit$Limit.LimitBuilder builder) {
        this.limit_ = builder.build();
        this.bitField0_ |= 4;
    }

    private void setLimit(Circuit$Limit value) {
        value.getClass();
        this.limit_ = value;
        this.bitField0_ |= 4;
    }

    private void setPeer(Circuit$Peer.PeerBuilder builder) {
        this.peer_ = builder.build();
        this.bitField0_ |= 2;
    }

    private void setPeer(Circuit$Peer value) {
        value.getClass();
        this.peer_ = value;
        this.bitField0_ |= 2;
    }

    private void setStatus(RelayStatus value) {
        value.getClass();
        this.bitField0_ |= 8;
        this.status_ = value.code;
    }

    private void setType(StopType value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.type_ = value.number;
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0004\u0000\u0001\u0001\u0004\u0004\u0000\u0000\u0002\u0001\u050c\u0000\u0002\u0409\u0001\u0003\t\u0002\u0004\f\u0003", new Object[]{"bitField0_", "type_", StopType.StopTypeVerifier.INSTANCE, "peer_", "limit_", "status_", RelayStatus.StatusValidator.INSTANCE});
            case 3:
                return new Circuit$StopMessage();
            case 4:
                return new StopMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Circuit$StopMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (Circuit$StopMessage.class) {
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

    public Circuit$Limit getLimit() {
        Circuit$Limit circuit$Limit = this.limit_;
        return circuit$Limit == null ? Circuit$Limit.getDefaultInstance() : circuit$Limit;
    }

    public Circuit$Peer getPeer() {
        Circuit$Peer circuit$Peer = this.peer_;
        return circuit$Peer == null ? Circuit$Peer.getDefaultInstance() : circuit$Peer;
    }

    public RelayStatus getStatus() {
        RelayStatus forNumber = RelayStatus.fromCode(this.status_);
        return forNumber == null ? RelayStatus.OK : forNumber;
    }

    public StopType getType() {
        StopType type;
        if (this.type_ == 0) {
            type = StopType.CONNECT;
        } else if (this.type_ == 1) {
            type = StopType.STATUS;
        } else {
            type = null;
        }
        return type == null ? StopType.CONNECT : type;
    }

    public boolean hasLimit() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasPeer() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasStatus() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }
}
