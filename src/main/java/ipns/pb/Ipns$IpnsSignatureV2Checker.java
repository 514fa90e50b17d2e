package ipns.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Ipns$IpnsSignatureV2Checker extends
        com.google.protobuf.GeneratedMessageLite<
                Ipns$IpnsSignatureV2Checker, Ipns$IpnsSignatureV2Checker.Builder> implements
        MessageLiteOrBuilder {
    private Ipns$IpnsSignatureV2Checker() {
        pubKey_ = ByteString.EMPTY;
        signatureV2_ = ByteString.EMPTY;
    }
    private int bitField0_;
    public static final int PUBKEY_FIELD_NUMBER = 7;
    private ByteString pubKey_;
    /**
     * @return Whether the pubKey field is set.
     */
    public boolean hasPubKey() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The pubKey.
     */
    public ByteString getPubKey() {
        return pubKey_;
    }
    /**
     * @param value The pubKey to set.
     */
    private void setPubKey(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        pubKey_ = value;
    }
    private void clearPubKey() {
        bitField0_ &= ~0x00000001;
        pubKey_ = getDefaultInstance().getPubKey();
    }

    public static final int SIGNATUREV2_FIELD_NUMBER = 8;
    private ByteString signatureV2_;
    /**
     * @return Whether the signatureV2 field is set.
     */
    public boolean hasSignatureV2() {
        return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * @return The signatureV2.
     */
    public ByteString getSignatureV2() {
        return signatureV2_;
    }
    /**
     * @param value The signatureV2 to set.
     */
    private void setSignatureV2(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        signatureV2_ = value;
    }
    private void clearSignatureV2() {
        bitField0_ &= ~0x00000002;
        signatureV2_ = getDefaultInstance().getSignatureV2();
    }

    public static Ipns$IpnsSignatureV2Checker parseFrom(
            CodedInputStream data)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(
            CodedInputStream data,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ipns$IpnsSignatureV2Checker parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Ipns$IpnsSignatureV2Checker parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(ByteBuffer input)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Ipns$IpnsSignatureV2Checker parseFrom(
            ByteBuffer input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Ipns$IpnsSignatureV2Checker prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Ipns$IpnsSignatureV2Checker, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(Ipns$IpnsSignatureV2Checker.defaultInstance());
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Ipns$IpnsSignatureV2Checker();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "pubKey_",
                        "signatureV2_",
                };
                String info =
                        "\u0001\u0002\u0000\u0001\u0007\b\u0002\u0000\u0000\u0000\u0007\n\u0000"
                                + "\b\n\u0001";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Ipns$IpnsSignatureV2Checker> parser = PARSER;
                if (parser == null) {
                    synchronized (Ipns$IpnsSignatureV2Checker.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Ipns$IpnsSignatureV2Checker>(
                                            DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte) 1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
        }
        throw new UnsupportedOperationException();
    }




    private static final Ipns$IpnsSignatureV2Checker DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Ipns$IpnsSignatureV2Checker();
        GeneratedMessageLite.registerDefaultInstance(
                Ipns$IpnsSignatureV2Checker.class, DEFAULT_INSTANCE);
    }

    public static Ipns$IpnsSignatureV2Checker defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Ipns$IpnsSignatureV2Checker getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Ipns$IpnsSignatureV2Checker> PARSER;
    public static com.google.protobuf.Parser<Ipns$IpnsSignatureV2Checker> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

}
