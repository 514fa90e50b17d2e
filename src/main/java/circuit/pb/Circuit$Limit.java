package circuit.pb;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Circuit$Limit extends GeneratedMessageLite<Circuit$Limit, Circuit$Limit.LimitBuilder> implements MessageLiteOrBuilder {
    public static final int DATA_FIELD_NUMBER = 2;
    public static final int DURATION_FIELD_NUMBER = 1;
    private static volatile Parser<Circuit$Limit> PARSER = null;
    private static final Circuit$Limit DEFAULT_INSTANCE;
    private int bitField0_;
    private long data_;
    private int duration_;

    public static final class LimitBuilder extends GeneratedMessageLite.Builder<Circuit$Limit, LimitBuilder> implements MessageLiteOrBuilder {
        public LimitBuilder() {
            super(Circuit$Limit.defaultInstance());
        }
    }

    static {
        Circuit$Limit defaultInstance = new Circuit$Limit();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Circuit$Limit.class, defaultInstance);
    }

    private Circuit$Limit() {
    }

    public static Circuit$Limit defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private void clearData() {
        this.bitField0_ &= -3;
        this.data_ = 0;
    }

    private void clearDuration() {
        this.bitField0_ &= -2;
        this.duration_ = 0;
    }

    public static Circuit$Limit getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static LimitBuilder newBuilder() {
        return (LimitBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static LimitBuilder newBuilder(Circuit$Limit prototype) {
        return (LimitBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Circuit$Limit parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Limit parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Limit parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Limit parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$Limit parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Limit parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Limit parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Circuit$Limit parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Circuit$Limit parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Limit parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Circuit$Limit parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Circuit$Limit parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Circuit$Limit) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Circuit$Limit> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setData(long value) {
        this.bitField0_ |= 2;
        this.data_ = value;
    }

    private void setDuration(int value) {
        this.bitField0_ |= 1;
        this.duration_ = value;
    }

    // Operations requested by the protobuf runtime, selected by ordinal.
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg1, Object arg2) {
        switch (method.ordinal()) {
            case 0:
                return Byte.valueOf((byte) 1);
            case 1:
                return null;
            case 2:
                Object[] objArr = new Object[]{"bitField0_", "duration_", "data_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u000b\u0000\u0002\u0003\u0001", objArr);
            case 3:
                return new Circuit$Limit();
            case 4:
                return new LimitBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                Parser<Circuit$Limit> parser = PARSER;
                if (parser == null) {
                    synchronized (Circuit$Limit.class) {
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

    public long getData() {
        return this.data_;
    }

    public int getDuration() {
        return this.duration_;
    }

    public boolean hasData() {
        return (this.bitField0_ & 2) != 0;
    }

    public boolean hasDuration() {
        return (this.bitField0_ & 1) != 0;
    }
}
