package crypto.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

/**
 * Protobuf type {@code PublicKey} (proto2): required KeyType Type = 1; required bytes Data = 2.
 */
public final class Crypto$PublicKey extends GeneratedMessageLite<Crypto$PublicKey, Crypto$PublicKey.Builder> implements MessageLiteOrBuilder {
    public static final int TYPE_FIELD_NUMBER = 1;
    public static final int DATA_FIELD_NUMBER = 2;
    private static volatile Parser<Crypto$PublicKey> PARSER;
    private static final Crypto$PublicKey DEFAULT_INSTANCE;
    private int bitField0_;
    private byte memoizedIsInitialized = 2;
    private int type_;
    private ByteString data_ = ByteString.EMPTY;

    public enum KeyType implements Internal.EnumLite {
        RSA(0),
        Ed25519(1),
        Secp256k1(2),
        ECDSA(3);

        public final int value;

        KeyType(int value) {
            this.value = value;
        }

        @Override
        public final int getNumber() {
            return this.value;
        }

        public static KeyType forNumber(int value) {
            return value >= 0 && value < values().length ? values()[value] : null;
        }

        public static final class KeyTypeVerifier implements Internal.EnumVerifier {
            public static final KeyTypeVerifier INSTANCE = new KeyTypeVerifier();

            @Override
            public final boolean isInRange(int number) {
                return KeyType.forNumber(number) != null;
            }
        }
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Crypto$PublicKey, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setType(KeyType value) {
            copyOnWrite();
            instance.setType(value);
            return this;
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            instance.setData(value);
            return this;
        }
    }

    static {
        Crypto$PublicKey defaultInstance = new Crypto$PublicKey();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Crypto$PublicKey.class, defaultInstance);
    }

    private Crypto$PublicKey() {
    }

    public KeyType getType() {
        KeyType result = KeyType.forNumber(this.type_);
        return result == null ? KeyType.RSA : result;
    }

    private void setType(KeyType value) {
        value.getClass();
        this.bitField0_ |= 1;
        this.type_ = value.value;
    }

    public ByteString getData() {
        return this.data_;
    }

    private void setData(ByteString value) {
        value.getClass();
        this.bitField0_ |= 2;
        this.data_ = value;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Crypto$PublicKey parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Crypto$PublicKey getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case GET_MEMOIZED_IS_INITIALIZED:
                return this.memoizedIsInitialized;
            case SET_MEMOIZED_IS_INITIALIZED:
                this.memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
                return null;
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0000\u0002\u0001\u050c\u0000\u0002\u050a\u0001",
                        new Object[]{"bitField0_", "type_", KeyType.KeyTypeVerifier.INSTANCE, "data_"});
            case NEW_MUTABLE_INSTANCE:
                return new Crypto$PublicKey();
            case NEW_BUILDER:
                return new Builder();
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Crypto$PublicKey> parser = PARSER;
                if (parser == null) {
                    synchronized (Crypto$PublicKey.class) {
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
