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

public final class Circuit$HopMessage extends GeneratedMessageLite<Circuit$HopMessage, Circuit$HopMessage.HopMessageBuilder> implements MessageLiteOrBuilder {
    public static final int LIMIT_FIELD_NUMBER = 4;
    private static volatile Parser<Circuit$HopMessage> PARSER = null;
    public static final int PEER_FIELD_NUMBER = 2;
    public static final int RESERVATION_FIELD_NUMBER = 3;
    public static final int STATUS_FIELD_NUMBER = 5;
    public static final int TYPE_FIELD_NUMBER = 1;
    private static final Circuit$HopMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private Circuit$Limit limit_;
    private Circuit$Peer peer_;
    private Circuit$Reservation reservation_;
    private int type_;
    private byte memoizedIsInitialized = 2;
    private int status_ = 100;

    public enum HopType implements Internal.EnumLite {
        RESERVE(0),
        CONNECT(1),
        STATUS(2);
        
        public final int number;

        public static final class HopTypeVerifier implements Internal.EnumVerifier {
            public static final HopTypeVerifier INSTANCE = new HopTypeVerifier();

            @Override
            public final boolean isInRange(int number) {
                return HopType.forNumber(number) != null;
            }
        }

        private HopType(int value) {
            this.number = value;
        }

        public static HopType forNumber(int value) {
            if (value == 0) {
                return RESERVE;
            }
            if (value == 1) {
                return CONNECT;
            }
            if (value != 2) {
                return null;
            }
            return STATUS;
        }

        @Override
        public final int getNumber() {
            return this.number;
        }
    }

    public static final class HopMessageBuilder extends GeneratedMessageLite.Builder<Circuit$HopMessage, HopMessageBuilder> implements MessageLiteOrBuilder {
        public HopMessageBuilder() {
            super(Circuit$HopMessage.defaultInstance());
        }

        public HopMessageBuilder setType(HopType value) {
            copyOnWrite();
            applyType(instance, value);
            return this;
        }

        public HopMessageBuilder setPeer(Circuit$Peer value) {
            copyOnWrite();
            applyPeer(instance, value);
            return this;
        }

        public HopMessageBuilder setStatus(RelayStatus value) {
            copyOnWrite();
            instance.setStatus(value);
            return this;
        }

        public HopMessageBuilder setReservation(Circuit$Reservation value) {
            copyOnWrite();
            instance.setReservation(value);
            return this;
        }
    }

    static {
        Circuit$HopMessage defaultInstance = new Circuit$HopMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Circuit$HopMessage.class, defaultInstance);
    }

    private Circuit$HopMessage() {
    }

    public static void applyPeer(Circuit$HopMessage message, Circuit$Peer peer) {
        message.setPeer(peer);
    }

    public static void applyType(Circuit$HopMessage message, HopType value) {
        message.setType(value);
    }

    public static Circuit$HopMessage defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearLimit() {
        this.limit_ = null;
        this.bitField0_ &= -9;
    }

    private void clearPeer() {
        this.peer_ = null;
        this.bitField0_ &= -3;
    }

    private void clearReservation() {
        this.reservation_ = null;
        this.bitField0_ &= -5;
    }

    private void clearStatus() {
        this.bitField0_ &= -17;
        this.status_ = 100;
    }

    private void clearType() {
        this.bitField0_ &= -2;
        this.type_ = 0;
    }

    public static Circuit$HopMessage getDefaultInstance() {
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
        this.bitField0_ |= 8;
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

    private void mergeReservation(Circuit$Reservation value) {
        value.getClass();
        Circuit$Reservation circuit$Reservation = this.reservation_;
        if (circuit$Reservation == null || circuit$Reservation == Circuit$Reservation.getDefaultInstance()) {
            this.reservation_ = value;
        } else {
            this.reservation_ = (Circuit$Reservation) ((Circuit$Reservation.ReservationBuilder) Circuit$Reservation.newBuilder(this.reservation_).mergeFrom(value)).buildPartial();
        }
        this.bitField0_ |= 4;
    }

    public static HopMessageBuilder newBuilder() {
        return (HopMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static HopMessageBuilder newBuilder(Circuit$HopMessage prototype) {
        return (HopMessageBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Circuit$HopMessage parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$HopMessage parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$HopMessage parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$HopMessage parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$HopMessage parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$HopMessage parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$HopMessage parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$HopMessage parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$HopMessage parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$HopMessage parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$HopMessage parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$HopMessage parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$HopMessage) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Circuit$HopMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setLimit(Circuit$Limit.LimitBuilder builder) {
        this.limit_ = builder.build();
        this.bitField0_ |= 8;
    }

    private void setLimit(Circuit$Limit value) {
        value.getClass();
        this.limit_ = value;
        this.bitField0_ |= 8;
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

    private void setReservation(Circuit$Reservation.ReservationBuilder builder) {
        this.reservation_ = builder.build();
        this.bitField0_ |= 4;
    }

    private void setReservation(Circuit$Reservation value) {
        value.getClass();
        this.reservation_ = value;
        this.bitField0_ |= 4;
    }

    private void setStatus(RelayStatus value) {
        value.getClass();
        this.bitField0_ |= 16;
        this.status_ = value.code;
    }

    private void setType(HopType value) {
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0005\u0000\u0001\u0001\u0005\u0005\u0000\u0000\u0003\u0001\u050c\u0000\u0002\u0409\u0001\u0003\u0409\u0002\u0004\t\u0003\u0005\f\u0004", new Object[]{"bitField0_", "type_", HopType.HopTypeVerifier.INSTANCE, "peer_", "reservation_", "limit_", "status_", RelayStatus.StatusValidator.INSTANCE});
            case 3:
                return new Circuit$HopMessage();
            case 4:
                return new HopMessageBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Circuit$HopMessage> parser = PARSER;
                if (parser == null) {
                    synchronized (Circuit$HopMessage.class) {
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

    public Circuit$Reservation getReservation() {
        Circuit$Reservation circuit$Reservation = this.reservation_;
        return circuit$Reservation == null ? Circuit$Reservation.getDefaultInstance() : circuit$Reservation;
    }

    public RelayStatus getStatus() {
        RelayStatus forNumber = RelayStatus.fromCode(this.status_);
        return forNumber == null ? RelayStatus.OK : forNumber;
    }

    public HopType getType() {
        HopType forNumber = HopType.forNumber(this.type_);
        return forNumber == null ? HopType.RESERVE : forNumber;
    }

    public boolean hasLimit() {
        return (this.bitField0_ & 8) != 0;
    }

    public boolean hasPeer() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasReservation() {
        return (this.bitField0_ & 4) != 0;
    }

    public boolean hasStatus() {
        return (this.bitField0_ & 16) != 0;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }
}
