package payload.pb;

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

public final class Payload$NoiseExtensions extends GeneratedMessageLite<Payload$NoiseExtensions, Payload$NoiseExtensions.Builder> implements MessageLiteOrBuilder {
    public static final int STREAM_MUXERS_FIELD_NUMBER = 2;
    public static final int WEBTRANSPORT_CERTHASHES_FIELD_NUMBER = 1;
    private static volatile Parser<Payload$NoiseExtensions> PARSER = null;
    private static final Payload$NoiseExtensions DEFAULT_INSTANCE = new Payload$NoiseExtensions();
    private Internal.ProtobufList<ByteString> webtransportCerthashes_ = emptyProtobufList();
    private Internal.ProtobufList<String> streamMuxers_ = emptyProtobufList();

    private Payload$NoiseExtensions() {
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Payload$NoiseExtensions, Payload$NoiseExtensions.Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Payload$NoiseExtensions.defaultInstance());
        }
    }

    @Override // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke.ordinal()) {
            case 3: // new mutable instance
                return new Payload$NoiseExtensions();
            case 2: { // build message info
                Object[] objArr = {"webtransportCerthashes_", "streamMuxers_"};
                return newMessageInfo(DEFAULT_INSTANCE, "\u0001\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0002\u0000\u0001\u001c\u0002\u001a", objArr);
            }
            case 4: // new builder
                return new Builder();
            case 5: // default instance
                return DEFAULT_INSTANCE;
            case 6: { // parser, created lazily
                Parser<Payload$NoiseExtensions> parser = PARSER;
                if (parser == null) {
                    synchronized (Payload$NoiseExtensions.class) {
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

    public List<ByteString> getWebtransportCerthashesList() {
        return this.webtransportCerthashes_;
    }

    public int getWebtransportCerthashesCount() {
        return this.webtransportCerthashes_.size();
    }

    public ByteString getWebtransportCerthashes(int i) {
        return this.webtransportCerthashes_.get(i);
    }

    public List<String> getStreamMuxersList() {
        return this.streamMuxers_;
    }

    public int getStreamMuxersCount() {
        return this.streamMuxers_.size();
    }

    public String getStreamMuxers(int i) {
        return this.streamMuxers_.get(i);
    }

    public ByteString getStreamMuxersBytes(int index) {
        return ByteString.copyFromUtf8(this.streamMuxers_.get(index));
    }

    public static Payload$NoiseExtensions defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Payload$NoiseExtensions parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Payload$NoiseExtensions parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistry);
    }

    public static Payload$NoiseExtensions parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Payload$NoiseExtensions parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Payload$NoiseExtensions parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Payload$NoiseExtensions parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Payload$NoiseExtensions parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Payload$NoiseExtensions parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Payload$NoiseExtensions parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Payload$NoiseExtensions parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Payload$NoiseExtensions parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Payload$NoiseExtensions parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Payload$NoiseExtensions prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Payload$NoiseExtensions getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Payload$NoiseExtensions> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static void addMplexMuxer(Payload$NoiseExtensions extensions) {
        extensions.addStreamMuxers("/mplex/6.7.0");
    }

    private void ensureWebtransportCerthashesIsMutable() {
        Internal.ProtobufList<ByteString> protobufList = this.webtransportCerthashes_;
        if (!protobufList.isModifiable()) {
            this.webtransportCerthashes_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    private void setWebtransportCerthashes(int index, ByteString value) {
        value.getClass();
        ensureWebtransportCerthashesIsMutable();
        this.webtransportCerthashes_.set(index, value);
    }

    private void addWebtransportCerthashes(ByteString value) {
        value.getClass();
        ensureWebtransportCerthashesIsMutable();
        this.webtransportCerthashes_.add(value);
    }

    private void addAllWebtransportCerthashes(Iterable<? extends ByteString> values) {
        ensureWebtransportCerthashesIsMutable();
        AbstractMessageLite.addAll(values, this.webtransportCerthashes_);
    }

    private void clearWebtransportCerthashes() {
        this.webtransportCerthashes_ = emptyProtobufList();
    }

    private void ensureStreamMuxersIsMutable() {
        Internal.ProtobufList<String> protobufList = this.streamMuxers_;
        if (!protobufList.isModifiable()) {
            this.streamMuxers_ = GeneratedMessageLite.mutableCopy(protobufList);
        }
    }

    private void setStreamMuxers(int index, String value) {
        value.getClass();
        ensureStreamMuxersIsMutable();
        this.streamMuxers_.set(index, value);
    }

    private void addStreamMuxers(String value) {
        value.getClass();
        ensureStreamMuxersIsMutable();
        this.streamMuxers_.add(value);
    }

    private void addAllStreamMuxers(Iterable<String> values) {
        ensureStreamMuxersIsMutable();
        AbstractMessageLite.addAll(values, this.streamMuxers_);
    }

    private void clearStreamMuxers() {
        this.streamMuxers_ = emptyProtobufList();
    }

    private void addStreamMuxersBytes(ByteString value) {
        value.getClass();
        ensureStreamMuxersIsMutable();
        this.streamMuxers_.add(value.toStringUtf8());
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Payload$NoiseExtensions.class, DEFAULT_INSTANCE);
    }
}
