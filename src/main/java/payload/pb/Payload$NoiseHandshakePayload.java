package payload.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Payload$NoiseHandshakePayload extends GeneratedMessageLite<Payload$NoiseHandshakePayload, Payload$NoiseHandshakePayload.Builder> implements MessageLiteOrBuilder {
    private static final Payload$NoiseHandshakePayload DEFAULT_INSTANCE = new Payload$NoiseHandshakePayload();
    public static final int EXTENSIONS_FIELD_NUMBER = 4;
    public static final int IDENTITY_KEY_FIELD_NUMBER = 1;
    public static final int IDENTITY_SIG_FIELD_NUMBER = 2;
    private static volatile Parser<Payload$NoiseHandshakePayload> PARSER = null;
    private int bitField0_;
    private Payload$NoiseExtensions extensions_;
    private ByteString identityKey_ = ByteString.EMPTY;
    private ByteString identitySig_ = ByteString.EMPTY;

    private Payload$NoiseHandshakePayload() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Payload$NoiseHandshakePayload, Payload$NoiseHandshakePayload.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Payload$NoiseHandshakePayload.defaultInstance());
        }

        public Builder setIdentityKey(ByteString value) {
            copyOnWrite();
            applyIdentityKey(instance, value);
            return this;
        }

        public Builder setIdentitySig(ByteString value) {
            copyOnWrite();
            applyIdentitySig(instance, value);
            return this;
        }

        public Builder setExtensions(Payload$NoiseExtensions value) {
            copyOnWrite();
            applyExtensions(instance, value);
            return this;
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 3: // new mutable instance
                return new Payload$NoiseHandshakePayload();
            case 2: { // build message info
                Object[] objArr = {"bitField0_", "identityKey_", "identitySig_", "extensions_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0003\u0000\u0001\u0001\u0004\u0003\u0000\u0000\u0000\u0001\n\u0000\u0002\n\u0001\u0004\t\u0002", objArr);
            }
            case 4: // new builder
                return new Builder();
            case 5: // default instance
                return DEFAULT_INSTANCE;
            case 6: { // parser, created lazily
                Parser<Payload$NoiseHandshakePayload> parser = PARSER;
                if (parser == null) {
                    synchronized (Payload$NoiseHandshakePayload.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case 0: // memoized "is initialized"
                return Byte.valueOf((byte) 1);
            case 1: // set memoized "is initialized"
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public boolean hasIdentityKey() {
        return (this.bitField0_ & 1) != 0;
    }

    public ByteString getIdentityKey() {
        return this.identityKey_;
    }

    public boolean hasIdentitySig() {
        return (this.bitField0_ & 2) != 0;
    }

    public ByteString getIdentitySig() {
        return this.identitySig_;
    }

    public boolean hasExtensions() {
        return (this.bitField0_ & 4) != 0;
    }

    public Payload$NoiseExtensions getExtensions() {
        Payload$NoiseExtensions payload$NoiseExtensions = this.extensions_;
        return payload$NoiseExtensions == null ? Payload$NoiseExtensions.getDefaultInstance() : payload$NoiseExtensions;
    }

    public static Payload$NoiseHandshakePayload defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Payload$NoiseHandshakePayload parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Payload$NoiseHandshakePayload parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Payload$NoiseHandshakePayload parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Payload$NoiseHandshakePayload parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Payload$NoiseHandshakePayload parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Payload$NoiseHandshakePayload parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Payload$NoiseHandshakePayload parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Payload$NoiseHandshakePayload parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Payload$NoiseHandshakePayload parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Payload$NoiseHandshakePayload parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Payload$NoiseHandshakePayload parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Payload$NoiseHandshakePayload parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Payload$NoiseHandshakePayload prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Payload$NoiseHandshakePayload getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Payload$NoiseHandshakePayload> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void applyIdentityKey(Payload$NoiseHandshakePayload handshakePayload, ByteString value) {
        handshakePayload.setIdentityKey(value);
    }

    public static void applyIdentitySig(Payload$NoiseHandshakePayload handshakePayload, ByteString sig) {
        handshakePayload.setIdentitySig(sig);
    }

    private void setExtensions(Payload$NoiseExtensions value) {
        value.getClass();
        this.extensions_ = value;
        this.bitField0_ |= 4;
    }

    public static void applyExtensions(Payload$NoiseHandshakePayload handshakePayload, Payload$NoiseExtensions buf) {
        handshakePayload.setExtensions(buf);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Payload$NoiseHandshakePayload.class, DEFAULT_INSTANCE);
    }

    private void setExtensions(Payload$NoiseExtensions.Builder builder) {
        this.extensions_ = builder.build();
        this.bitField0_ |= 4;
    }

    private void setIdentitySig(ByteString value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.identitySig_ = value;
    }

    private void clearIdentitySig() {
        this.bitField0_ &= -3;
        this.identitySig_ = getDefaultInstance().getIdentitySig();
    }

    private void clearExtensions() {
        this.extensions_ = null;
        this.bitField0_ &= -5;
    }

    private void mergeExtensions(Payload$NoiseExtensions value) {
        value.getClass();
        Payload$NoiseExtensions payload$NoiseExtensions = this.extensions_;
        if (payload$NoiseExtensions == null || payload$NoiseExtensions == Payload$NoiseExtensions.getDefaultInstance()) {
            this.extensions_ = value;
        } else {
            Payload$NoiseExtensions.Builder builder = Payload$NoiseExtensions.newBuilder(this.extensions_);
            builder.mergeFrom(value);
            this.extensions_ = builder.buildPartial();
        }
        this.bitField0_ |= 4;
    }

    private void setIdentityKey(ByteString value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.identityKey_ = value;
    }

    private void clearIdentityKey() {
        this.bitField0_ &= -2;
        this.identityKey_ = getDefaultInstance().getIdentityKey();
    }
}
