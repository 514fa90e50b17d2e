package telretia.pb;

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

import telretia.PBLinkOrBuilder;

public final class Telretia$PBNode extends GeneratedMessageLite<
        Telretia$PBNode, Telretia$PBNode.Builder> implements
        MessageLiteOrBuilder {
    private Telretia$PBNode() {
    }

    private int bitField0_;
    public static final int LINKS_FIELD_NUMBER = 2;
    private Internal.ProtobufList<Telretia$PBLink> links_ =
            emptyProtobufList();

    public static final int DATA_FIELD_NUMBER = 1;
    private ByteString data_ = ByteString.EMPTY;

    /**
     * @return Whether the data field is set.
     */
    public boolean hasData() {
        return ((bitField0_ & 0x00000001) != 0);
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
        bitField0_ |= 0x00000001;
        data_ = value;
    }

    private void clearData() {
        bitField0_ = (bitField0_ & ~0x00000001);
        data_ = getDefaultInstance().getData();
    }


    private void ensureLinksIsMutable() {
        Internal.ProtobufList<Telretia$PBLink> tmp = links_;
        if (!tmp.isModifiable()) {
            Internal.ProtobufList<Telretia$PBLink>
                    newProtobufList = mutableCopy(tmp);
            links_ = newProtobufList;
        }
    }

    public List<Telretia$PBLink> getLinksList() {
        return links_;
    }

    public List<? extends PBLinkOrBuilder>
    getLinksOrBuilderList() {
        return links_;
    }

    public int getLinksCount() {
        return links_.size();
    }

    public Telretia$PBLink getLinks(int index) {
        return links_.get(index);
    }

    public PBLinkOrBuilder getLinksOrBuilder(
            int index) {
        return links_.get(index);
    }

    private void setLinks(
            int index, Telretia$PBLink value) {
        value.getClass();
        ensureLinksIsMutable();
        links_.set(index, value);
    }

    private void setLinks(
            int index, Telretia$PBLink.Builder builderForValue) {
        ensureLinksIsMutable();
        links_.set(index, builderForValue.build());
    }

    private void removeLinks(int index) {
        ensureLinksIsMutable();
        links_.remove(index);
    }


    private void addAllLinks(
            Iterable<? extends Telretia$PBLink> values) {
        ensureLinksIsMutable();
        com.google.protobuf.AbstractMessageLite.addAll(
                values, links_);
    }

    private void addLinks(Telretia$PBLink value) {
        value.getClass();
        ensureLinksIsMutable();
        links_.add(value);
    }

    private void addLinks(
            int index, Telretia$PBLink value) {
        value.getClass();
        ensureLinksIsMutable();
        links_.add(index, value);
    }

    private void addLinks(
            Telretia$PBLink.Builder builderForValue) {
        ensureLinksIsMutable();
        links_.add(builderForValue.build());
    }

    private void addLinks(
            int index, Telretia$PBLink.Builder builderForValue) {
        ensureLinksIsMutable();
        links_.add(index, builderForValue.build());
    }

    private void clearLinks() {
        links_ = emptyProtobufList();
    }


    public static Telretia$PBNode parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Telretia$PBNode parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Telretia$PBNode parseFrom(ByteString data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Telretia$PBNode parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Telretia$PBNode parseFrom(CodedInputStream input)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Telretia$PBNode parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }


    public static Telretia$PBNode parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Telretia$PBNode parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Telretia$PBNode parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data);
    }

    public static Telretia$PBNode parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Telretia$PBNode parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input);
    }

    public static Telretia$PBNode parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return com.google.protobuf.GeneratedMessageLite.parseDelimitedFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Telretia$PBNode prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }


    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Telretia$PBNode, Builder> implements
            MessageLiteOrBuilder {
        // Construct using Telretia$PBNode.newBuilder()
        public Builder() {
            super(defaultInstance());
        }


        /**
         * @param value The data to set.
         */
        public final void setData2(ByteString value) {
            copyOnWrite();
            applyData(this.instance, value);
        }

        public Builder setData(ByteString value) {
            copyOnWrite();
            applyData(instance, value);
            return this;
        }

        public Builder addLinks(Telretia$PBLink value) {
            copyOnWrite();
            addLinkTo(instance, value);
            return this;
        }

    }

    @Override
    public final Object dynamicMethod(
            GeneratedMessageLite.MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Telretia$PBNode();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "bitField0_",
                        "data_",
                        "links_",
                        Telretia$PBLink.class,
                };
                String info =
                        "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\n" +
                                "\u0000\u0002\u001b";
                return com.google.protobuf.GeneratedMessageLite.newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Telretia$PBNode> parser = PARSER;
                if (parser == null) {
                    synchronized (Telretia$PBNode.class) {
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


    private static final Telretia$PBNode DEFAULT_INSTANCE;

    static {
        Telretia$PBNode defaultInstance = new Telretia$PBNode();
        GeneratedMessageLite.registerDefaultInstance(
                Telretia$PBNode.class, defaultInstance);
        DEFAULT_INSTANCE = defaultInstance;
    }

    public static Telretia$PBNode defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Telretia$PBNode> PARSER;


    public static Telretia$PBNode getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }


    public static void addLinkTo(Telretia$PBNode node, Telretia$PBLink link) {
        node.addLinks(link);
    }


    public static void applyData(Telretia$PBNode node, ByteString data) {
        node.setData(data);
    }


    public static void removeLinkAt(Telretia$PBNode self, int index) {
        self.removeLinks(index);
    }

    public static void addLinkBuilderTo(Telretia$PBNode self, Telretia$PBLink.Builder link) {
        self.addLinks(link);
    }
}
