package holepunch.pb;

import com.google.protobuf.AbstractMessageLite;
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

public final class Holepunch$HolePunch extends GeneratedMessageLite<Holepunch$HolePunch,
        Holepunch$HolePunch.Builder> implements MessageLiteOrBuilder {
    private static final Holepunch$HolePunch DEFAULT_INSTANCE;
    public static final int OBSADDRS_FIELD_NUMBER = 2;
    private static volatile Parser<Holepunch$HolePunch> PARSER = null;
    public static final int TYPE_FIELD_NUMBER = 1;
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    private Internal.ProtobufList<ByteString> obsAddrs_ =
            GeneratedMessageLite.emptyProtobufList();
    private int type_ = 100;

    public static final class Builder extends GeneratedMessageLite.Builder<Holepunch$HolePunch,
            Holepunch$HolePunch.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Holepunch$HolePunch.defaultInstance());
        }

        public Builder setType(Type value) {
            copyOnWrite();
            Holepunch$HolePunch.setType(instance, value);
            return this;
        }

        public Builder addObsAddrs(ByteString value) {
            copyOnWrite();
            Holepunch$HolePunch.addObsAddrs(instance, value);
            return this;
        }

    }

    public enum Type implements Internal.EnumLite {
        CONNECT(100),
        SYNC(300);

        public static final class TypeVerifier implements Internal.EnumVerifier {
            public static final TypeVerifier INSTANCE = new TypeVerifier();

            @Override
            public final boolean isInRange(int number) {
                Type type = number == 100 ? Type.CONNECT : number == 300 ? Type.SYNC : null;
                return type != null;
            }
        }

        public final int value;

        private Type(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }
    }

    private Holepunch$HolePunch() {
    }

    public static void addObsAddrs(Holepunch$HolePunch instance, ByteString value) {
        instance.addObsAddrs(value);
    }

    private void addAllObsAddrs(Iterable<? extends ByteString> values) {
        ensureObsAddrsIsMutable();
        AbstractMessageLite.addAll(values, this.obsAddrs_);
    }

    private void addObsAddrs(ByteString value) {
        value.getClass();
        ensureObsAddrsIsMutable();
        this.obsAddrs_.add(value);
    }

    public static void setType(Holepunch$HolePunch instance, Type value) {
        instance.setType(value);
    }

    private void setType(Type value) {
        this.type_ = value.value;
        this.bitField0_ |= 1;
    }

    public static Holepunch$HolePunch defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Holepunch$HolePunch parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Holepunch$HolePunch parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Holepunch$HolePunch parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Holepunch$HolePunch parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Holepunch$HolePunch parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Holepunch$HolePunch parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Holepunch$HolePunch parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Holepunch$HolePunch parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Holepunch$HolePunch parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Holepunch$HolePunch parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Holepunch$HolePunch parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Holepunch$HolePunch parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Holepunch$HolePunch> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Holepunch$HolePunch getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        Holepunch$HolePunch defaultInstance = new Holepunch$HolePunch();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Holepunch$HolePunch.class, defaultInstance);
    }

    public Type getType() {
        Type result;
        if (this.type_ == 100) {
            result = Type.CONNECT;
        } else if (this.type_ == 300) {
            result = Type.SYNC;
        } else {
            result = null;
        }
        return result == null ? Type.CONNECT : result;
    }

    public boolean hasType() {
        return (this.bitField0_ & 1) != 0;
    }

    public List<ByteString> getObsAddrsList() {
        return this.obsAddrs_;
    }

    public int getObsAddrsCount() {
        return this.obsAddrs_.size();
    }

    public ByteString getObsAddrs(int index) {
        return this.obsAddrs_.get(index);
    }

    private void ensureObsAddrsIsMutable() {
        if (!this.obsAddrs_.isModifiable()) {
            this.obsAddrs_ = GeneratedMessageLite.mutableCopy(this.obsAddrs_);
        }
    }

    private void setObsAddrs(int index, ByteString value) {
        value.getClass();
        ensureObsAddrsIsMutable();
        this.obsAddrs_.set(index, value);
    }

    private void clearObsAddrs() {
        this.obsAddrs_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearType() {
        this.bitField0_ &= -2;
        this.type_ = 100;
    }

    public static Builder newBuilder(Holepunch$HolePunch prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        int i = 1;
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf(this.memoizedIsInitialized);
            case 1:
                if (arg0 == null) {
                    i = 0;
                }
                this.memoizedIsInitialized = (byte) i;
                return null;
            case 2:
                Object[] objects = new Object[]{"bitField0_", "type_", Type.TypeVerifier.INSTANCE, "obsAddrs_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\0\u0001\u0001\u0002\u0002\0\u0001\u0001\u0001\u050c\0\u0002\u001c", objects);
            case 3:
                return new Holepunch$HolePunch();
            case 4:
                return new Builder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Holepunch$HolePunch> parser = PARSER;
                if (parser == null) {
                    synchronized (Holepunch$HolePunch.class) {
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
