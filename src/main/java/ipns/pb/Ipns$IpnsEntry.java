package ipns.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Ipns$IpnsEntry extends
        com.google.protobuf.GeneratedMessageLite<
                Ipns$IpnsEntry, Ipns$IpnsEntry.Builder> implements
        MessageLiteOrBuilder {
    private Ipns$IpnsEntry() {
        value_ = ByteString.EMPTY;
        signatureV1_ = ByteString.EMPTY;
        validity_ = ByteString.EMPTY;
        pubKey_ = ByteString.EMPTY;
        signatureV2_ = ByteString.EMPTY;
        data_ = ByteString.EMPTY;
    }
    /**
     * Sets the value field on the given message.
     */
    public static void applyValue(
            Ipns$IpnsEntry message, ByteString value) {
        message.setValue(value);
    }
    private int bitField0_;
    public static final int VALUE_FIELD_NUMBER = 1;
    private ByteString value_;
    /**
     * @return Whether the value field is set.
     */
    public boolean hasValue() {
        return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The value.
     */
    public ByteString getValue() {
        return value_;
    }
    /**
     * @param value The value to set.
     */
    private void setValue(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        value_ = value;
    }
    private void clearValue() {
        bitField0_ &= ~0x00000001;
        value_ = getDefaultInstance().getValue();
    }

    public static final int SIGNATUREV1_FIELD_NUMBER = 2;
    private ByteString signatureV1_;
    /**
     * @return Whether the signatureV1 field is set.
     */
    public boolean hasSignatureV1() {
        return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * @return The signatureV1.
     */
    public ByteString getSignatureV1() {
        return signatureV1_;
    }
    /**
     * @param value The signatureV1 to set.
     */
    private void setSignatureV1(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        signatureV1_ = value;
    }
    /**
     * Sets the signatureV1 field on the given message.
     */
    public static void applySignatureV1(
            Ipns$IpnsEntry message, ByteString value) {
        message.setSignatureV1(value);
    }
    private void clearSignatureV1() {
        bitField0_ &= ~0x00000002;
        signatureV1_ = getDefaultInstance().getSignatureV1();
    }

    public static final int VALIDITYTYPE_FIELD_NUMBER = 3;
    private int validityType_;
    /**
     * @return Whether the validityType field is set.
     */
    public boolean hasValidityType() {
        return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * @return The validityType, EOL for unknown numbers.
     */
    public Ipns$IpnsEntry.ValidityType getValidityType() {
        Ipns$IpnsEntry.ValidityType result = validityType_ != 0 ? null : Ipns$IpnsEntry.ValidityType.EOL;
        return result == null ? Ipns$IpnsEntry.ValidityType.EOL : result;
    }
    /**
     * @param value The validityType to set.
     */
    private void setValidityType(Ipns$IpnsEntry.ValidityType value) {
        value.getClass();
        bitField0_ |= 0x00000004;
        validityType_ = value.value;
    }
    /**
     * Sets the validityType of the given message to EOL.
     */
    public static void applyEolValidityType(Ipns$IpnsEntry value) {
        value.setValidityType(Ipns$IpnsEntry.ValidityType.EOL);
    }
    private void clearValidityType() {
        bitField0_ &= ~0x00000004;
        validityType_ = 0;
    }

    public static final int VALIDITY_FIELD_NUMBER = 4;
    private ByteString validity_;
    /**
     * @return Whether the validity field is set.
     */
    public boolean hasValidity() {
        return ((bitField0_ & 0x00000008) != 0);
    }
    /**
     * @return The validity.
     */
    public ByteString getValidity() {
        return validity_;
    }
    /**
     * @param value The validity to set.
     */
    private void setValidity(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000008;
        validity_ = value;
    }
    /**
     * Sets the validity field on the given message.
     */
    public static void applyValidity(
            Ipns$IpnsEntry message, ByteString value) {
        message.setValidity(value);
    }
    private void clearValidity() {
        bitField0_ &= ~0x00000008;
        validity_ = getDefaultInstance().getValidity();
    }

    public static final int SEQUENCE_FIELD_NUMBER = 5;
    private long sequence_;
    /**
     * @return Whether the sequence field is set.
     */
    public boolean hasSequence() {
        return ((bitField0_ & 0x00000010) != 0);
    }
    /**
     * @return The sequence.
     */
    public long getSequence() {
        return sequence_;
    }
    /**
     * @param value The sequence to set.
     */
    private void setSequence(long value) {
        bitField0_ |= 0x00000010;
        sequence_ = value;
    }
    /**
     * Sets the sequence field on the given message.
     */
    public static void applySequence(
            Ipns$IpnsEntry message, long value) {
        message.setSequence(value);
    }
    private void clearSequence() {
        bitField0_ &= ~0x00000010;
        sequence_ = 0L;
    }

    public static final int TTL_FIELD_NUMBER = 6;
    private long ttl_;
    /**
     * @return Whether the ttl field is set.
     */
    public boolean hasTtl() {
        return ((bitField0_ & 0x00000020) != 0);
    }
    /**
     * @return The ttl.
     */
    public long getTtl() {
        return ttl_;
    }
    /**
     * @param value The ttl to set.
     */
    private void setTtl(long value) {
        bitField0_ |= 0x00000020;
        ttl_ = value;
    }
    /**
     * Sets the ttl field on the given message.
     */
    public static void applyTtl(
            Ipns$IpnsEntry message, long value) {
        message.setTtl(value);
    }
    private void clearTtl() {
        bitField0_ &= ~0x00000020;
        ttl_ = 0L;
    }

    public static final int PUBKEY_FIELD_NUMBER = 7;
    private ByteString pubKey_;
    /**
     * @return Whether the pubKey field is set.
     */
    public boolean hasPubKey() {
        return ((bitField0_ & 0x00000040) != 0);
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
        bitField0_ |= 0x00000040;
        pubKey_ = value;
    }
    private void clearPubKey() {
        bitField0_ &= ~0x00000040;
        pubKey_ = getDefaultInstance().getPubKey();
    }

    public static final int SIGNATUREV2_FIELD_NUMBER = 8;
    private ByteString signatureV2_;
    /**
     * @return Whether the signatureV2 field is set.
     */
    public boolean hasSignatureV2() {
        return ((bitField0_ & 0x00000080) != 0);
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
        bitField0_ |= 0x00000080;
        signatureV2_ = value;
    }
    /**
     * Sets the signatureV2 field on the given message.
     */
    public static void applySignatureV2(
            Ipns$IpnsEntry message, ByteString value) {
        message.setSignatureV2(value);
    }
    private void clearSignatureV2() {
        bitField0_ &= ~0x00000080;
        signatureV2_ = getDefaultInstance().getSignatureV2();
    }

    public static final int DATA_FIELD_NUMBER = 9;
    private ByteString data_;
    /**
     * @return Whether the data field is set.
     */
    public boolean hasData() {
        return ((bitField0_ & 0x00000100) != 0);
    }
    /**
     * @return The data.
     */
    public ByteString getData() {
        return data_;
    }
    /**
     * @param value The data to set.
     */
    private void setData(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000100;
        data_ = value;
    }
    /**
     * Sets the data field on the given message.
     */
    public static void applyData(
            Ipns$IpnsEntry message, ByteString value) {
        message.setData(value);
    }
    private void clearData() {
        bitField0_ &= ~0x00000100;
        data_ = getDefaultInstance().getData();
    }

    public static Ipns$IpnsEntry parseFrom(
            CodedInputStream data)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Ipns$IpnsEntry parseFrom(
            CodedInputStream data,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ipns$IpnsEntry parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Ipns$IpnsEntry parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ipns$IpnsEntry parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }
    public static Ipns$IpnsEntry parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static Ipns$IpnsEntry parseFrom(InputStream input)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Ipns$IpnsEntry parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ipns$IpnsEntry parseDelimitedFrom(InputStream input)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static Ipns$IpnsEntry parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws IOException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static Ipns$IpnsEntry parseFrom(ByteBuffer input)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }
    public static Ipns$IpnsEntry parseFrom(
            ByteBuffer input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(Ipns$IpnsEntry prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class Builder extends
            com.google.protobuf.GeneratedMessageLite.Builder<
                    Ipns$IpnsEntry, Builder> implements
            MessageLiteOrBuilder {
        public Builder() {
            super(Ipns$IpnsEntry.defaultInstance());
        }

        public Builder setValue(ByteString value) {
            copyOnWrite();
            applyValue(instance, value);
            return this;
        }

        public Builder setValidityType(Ipns$IpnsEntry.ValidityType value) {
            copyOnWrite();
            instance.setValidityType(value);
            return this;
        }

        public Builder setValidity(ByteString value) {
            copyOnWrite();
            applyValidity(instance, value);
            return this;
        }

        public Builder setSequence(long value) {
            copyOnWrite();
            applySequence(instance, value);
            return this;
        }

        public Builder setTtl(long value) {
            copyOnWrite();
            applyTtl(instance, value);
            return this;
        }

        public Builder setSignatureV2(ByteString value) {
            copyOnWrite();
            applySignatureV2(instance, value);
            return this;
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            applyData(instance, value);
            return this;
        }

    }
    @Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Ipns$IpnsEntry();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[] {
                        "bitField0_",
                        "value_",
                        "signatureV1_",
                        "validityType_",
                        Ipns$IpnsEntry.ValidityType.ValidityTypeVerifier.INSTANCE,
                        "validity_",
                        "sequence_",
                        "ttl_",
                        "pubKey_",
                        "signatureV2_",
                        "data_",
                };
                String info =
                        "\u0001\t\u0000\u0001\u0001\t\t\u0000\u0000\u0000\u0001\n\u0000\u0002\n"
                                + "\u0001\u0003\f\u0002\u0004\n\u0003\u0005\u0003\u0004\u0006\u0003\u0005"
                                + "\u0007\n\u0006\b\n\u0007\t\n\b";
                return newMessageInfo(DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                com.google.protobuf.Parser<Ipns$IpnsEntry> parser = PARSER;
                if (parser == null) {
                    synchronized (Ipns$IpnsEntry.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Ipns$IpnsEntry>(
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




    private static final Ipns$IpnsEntry DEFAULT_INSTANCE;
    static {
        DEFAULT_INSTANCE = new Ipns$IpnsEntry();
        GeneratedMessageLite.registerDefaultInstance(
                Ipns$IpnsEntry.class, DEFAULT_INSTANCE);
    }

    public static Ipns$IpnsEntry getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Ipns$IpnsEntry defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile com.google.protobuf.Parser<Ipns$IpnsEntry> PARSER;
    public static com.google.protobuf.Parser<Ipns$IpnsEntry> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Validity type of an entry.
     */
    public enum ValidityType
            implements Internal.EnumLite {
        EOL(0),
        ;


        @Override
        public final int getNumber() {
            return value;
        }

        public static final class ValidityTypeVerifier implements
                Internal.EnumVerifier {
            public static final ValidityTypeVerifier INSTANCE =
                    new ValidityTypeVerifier();
            @Override
            public final boolean isInRange(int number) {
                return (number != 0 ? null : ValidityType.EOL) != null;
            }
        }

        public final int value;

        private ValidityType(int value) {
            this.value = value;
        }

    }

}
