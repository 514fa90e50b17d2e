package telretia.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

import telretia.PBLinkOrBuilder;

public final class Telretia$PBLink extends GeneratedMessageLite<
        Telretia$PBLink, Telretia$PBLink.Builder> implements
        PBLinkOrBuilder {
    private Telretia$PBLink() {
    }

    private int bitField0_;
    public static final int HASH_FIELD_NUMBER = 1;
    private ByteString hash_ = ByteString.EMPTY;

    /**
     * @return Whether the hash field is set.
     */
    public boolean hasHash() {
        return ((bitField0_ & 0x00000001) != 0);
    }

    /**
     * @return The hash.
     */
    public ByteString getHash() {
        return hash_;
    }

    /**
     * @param value The hash to set.
     */
    private void setHash(ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000001;
        hash_ = value;
    }

    private void clearHash() {
        bitField0_ = (bitField0_ & ~0x00000001);
        hash_ = getDefaultInstance().getHash();
    }

    public static final int NAME_FIELD_NUMBER = 2;
    private String name_ = "";

    /**
     * @return Whether the name field is set.
     */
    public boolean hasName() {
        return ((bitField0_ & 0x00000002) != 0);
    }

    /**
     * @return The name.
     */
    public String getName() {
        return name_;
    }

    /**
     * @return The bytes for name.
     */
    public ByteString getNameBytes() {
        return ByteString.copyFromUtf8(name_);
    }

    /**
     * @param value The name to set.
     */
    private void setName(String value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        name_ = value;
    }

    private void clearName() {
        bitField0_ = (bitField0_ & ~0x00000002);
        name_ = getDefaultInstance().getName();
    }

    /**
     * @param value The bytes for name to set.
     */
    private void setNameBytes(
            ByteString value) {
        value.getClass();
        bitField0_ |= 0x00000002;
        name_ = value.toStringUtf8();
    }

    public static final int TSIZE_FIELD_NUMBER = 3;
    private long tsize_;

    /**
     * @return Whether the tsize field is set.
     */
    public boolean hasTsize() {
        return ((bitField0_ & 0x00000004) != 0);
    }

    /**
     * @return The tsize.
     */
    public long getTsize() {
        return tsize_;
    }

    /**
     * @param value The tsize to set.
     */
    private void setTsize(long value) {
        bitField0_ |= 0x00000004;
        tsize_ = value;
    }

    private void clearTsize() {
        bitField0_ = (bitField0_ & ~0x00000004);
        tsize_ = 0L;
    }

    public static Telretia$PBLink parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Telretia$PBLink parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Telretia$PBLink parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Telretia$PBLink parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Telretia$PBLink parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Telretia$PBLink parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static Telretia$PBLink parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Telretia$PBLink parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Telretia$PBLink parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Telretia$PBLink parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Telretia$PBLink parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Telretia$PBLink parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Telretia$PBLink prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }


    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Telretia$PBLink, Builder> implements
            PBLinkOrBuilder {
        // Construct using Telretia$PBLink.newBuilder()
        public Builder() {
            super(defaultInstance());
        }

        public Builder setHash(ByteString value) {
            copyOnWrite();
            applyHash(instance, value);
            return this;
        }

        public Builder setName(String value) {
            copyOnWrite();
            applyName(instance, value);
            return this;
        }

        public Builder setTsize(long value) {
            copyOnWrite();
            applyTsize(instance, value);
            return this;
        }


    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Telretia$PBLink();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "bitField0_",
                        "hash_",
                        "name_",
                        "tsize_",
                };
                String info =
                        "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\n" +
                                "\u0000\u0002\b\u0001\u0003\u0003\u0002";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Telretia$PBLink> parser = PARSER;
                if (parser == null) {
                    synchronized (Telretia$PBLink.class) {
                        parser = PARSER;
                        if (parser == null) {
                            PARSER =
                                    parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                                            DEFAULT_INSTANCE);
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


    private static final Telretia$PBLink DEFAULT_INSTANCE;

    static {
        Telretia$PBLink defaultInstance = new Telretia$PBLink();
        GeneratedMessageLite.registerDefaultInstance(
                Telretia$PBLink.class, defaultInstance);
        DEFAULT_INSTANCE = defaultInstance;
    }

    public static Telretia$PBLink defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Telretia$PBLink> PARSER;


    public static Telretia$PBLink getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    public static void applyHash(Telretia$PBLink self, ByteString hash) {
        self.setHash(hash);
    }

    public static void applyName(Telretia$PBLink self, String value) {
        self.setName(value);
    }

    public static void applyTsize(Telretia$PBLink self, long value) {
        self.setTsize(value);
    }
}
