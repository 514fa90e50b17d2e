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

public final class Circuit$Reservation extends GeneratedMessageLite<Circuit$Reservation, Circuit$Reservation.ReservationBuilder> implements MessageLiteOrBuilder {
    public static final int ADDRS_FIELD_NUMBER = 2;
    public static final int EXPIRE_FIELD_NUMBER = 1;
    private static volatile Parser<Circuit$Reservation> PARSER = null;
    private static final Circuit$Reservation DEFAULT_INSTANCE;
    public static final int VOUCHER_FIELD_NUMBER = 3;
    private Internal.ProtobufList<ByteString> addrs_ = GeneratedMessageLite.emptyProtobufList();
    private int bitField0_;
    private long expire_;
    private byte memoizedIsInitialized = 2;
    private ByteString voucher_ = ByteString.EMPTY;

    public static final class ReservationBuilder extends GeneratedMessageLite.Builder<Circuit$Reservation, ReservationBuilder> implements MessageLiteOrBuilder {
        public ReservationBuilder() {
            super(Circuit$Reservation.defaultInstance());
        }

        public ReservationBuilder setExpire(long value) {
            copyOnWrite();
            instance.setExpire(value);
            return this;
        }

        public ReservationBuilder addAddrs(ByteString value) {
            copyOnWrite();
            instance.addAddrs(value);
            return this;
        }
    }

    static {
        Circuit$Reservation defaultInstance = new Circuit$Reservation();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Circuit$Reservation.class, defaultInstance);
    }

    private Circuit$Reservation() {
    }

    public static Circuit$Reservation defaultInstance() {
        return DEFAULT_INSTANCE;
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

    private void clearAddrs() {
        this.addrs_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearExpire() {
        this.bitField0_ &= -2;
        this.expire_ = 0;
    }

    private void clearVoucher() {
        this.bitField0_ &= -3;
        this.voucher_ = getDefaultInstance().getVoucher();
    }

    private void ensureAddrsIsMutable() {
        if (!this.addrs_.isModifiable()) {
            this.addrs_ = GeneratedMessageLite.mutableCopy(this.addrs_);
        }
    }

    public static Circuit$Reservation getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ReservationBuilder newBuilder() {
        return (ReservationBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ReservationBuilder newBuilder(Circuit$Reservation prototype) {
        return (ReservationBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Circuit$Reservation parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Reservation parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Reservation parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Reservation parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$Reservation parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Reservation parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Reservation parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Reservation parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Reservation parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Reservation parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$Reservation parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Reservation parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Reservation) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Circuit$Reservation> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAddrs(int index, ByteString value) {
        value.getClass();
        ensureAddrsIsMutable();
        this.addrs_.set(index, value);
    }

    private void setExpire(long value) {
        this.bitField0_ |= 1;
        this.expire_ = value;
    }

    private void setVoucher(ByteString value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.voucher_ = value;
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
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0001\u0001\u0001\u0503\u0000\u0002\u001c\u0003\n\u0001", new Object[]{"bitField0_", "expire_", "addrs_", "voucher_"});
            case 3:
                return new Circuit$Reservation();
            case 4:
                return new ReservationBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Circuit$Reservation> parser = PARSER;
                if (parser == null) {
                    synchronized (Circuit$Reservation.class) {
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

    public long getExpire() {
        return this.expire_;
    }

    public ByteString getVoucher() {
        return this.voucher_;
    }

    public boolean hasExpire() {
        return (this.bitField0_ & 1) != 0;
    }

    public boolean hasVoucher() {
        return (this.bitField0_ & 2) != 0;
    }
}
