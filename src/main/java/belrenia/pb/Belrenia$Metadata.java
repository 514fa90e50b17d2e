package belrenia.pb;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Belrenia$Metadata extends
    GeneratedMessageLite<Belrenia$Metadata, Belrenia$Metadata.MetadataBuilder> implements
    MessageLiteOrBuilder {
  private Belrenia$Metadata() {
    mimeType_ = "";
  }
  public static final class MetadataBuilder
      extends GeneratedMessageLite.Builder<
        Belrenia$Metadata, MetadataBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Belrenia$Metadata.newBuilder()
    public MetadataBuilder() {
      super(DEFAULT_INSTANCE);
    }


  }


  public static final int MIMETYPE_FIELD_NUMBER = 1;
  private String mimeType_;
  /**
   * @return Whether the mimeType field is set.
   */
  public boolean hasMimeType() {
    return ((bitField0_ & 1) != 0);
  }
  /**
   * @return The mimeType.
   */
  public String getMimeType() {
    return mimeType_;
  }
  /**
   * @return The bytes for mimeType.
   */
  public ByteString
      getMimeTypeBytes() {
    return ByteString.copyFromUtf8(mimeType_);
  }
  /**
   * @param value The mimeType to set.
   */
  private void setMimeType(
      String value) {
    value.getClass();
    bitField0_ |= 1;
    mimeType_ = value;
  }
  private void clearMimeType() {
    bitField0_ &= ~1;
    mimeType_ = getDefaultInstance().getMimeType();
  }
  /**
   * @param value The bytes for mimeType to set.
   */
  private void setMimeTypeBytes(
      ByteString value) {
    value.getClass();
    bitField0_ |= 1;
    mimeType_ = value.toStringUtf8();
  }

  public static Belrenia$Metadata parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Belrenia$Metadata parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Belrenia$Metadata parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Belrenia$Metadata parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Belrenia$Metadata parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Belrenia$Metadata parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Belrenia$Metadata parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Belrenia$Metadata parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Belrenia$Metadata parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Belrenia$Metadata parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Belrenia$Metadata parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Belrenia$Metadata parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static MetadataBuilder newBuilder() {
    return (MetadataBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static MetadataBuilder newBuilder(Belrenia$Metadata prototype) {
    return (MetadataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Parser<Belrenia$Metadata> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }


  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    // dispatch on the ordinal of the requested operation
    switch (method.ordinal()) {
      case 2: {
        Object[] objects = new Object[] {
          "bitField0_",
          "mimeType_",
        };
        String info =
            "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000" +
            "\u0001\b\u0000";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new Belrenia$Metadata();
      }
      case 4: {
        return new MetadataBuilder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<Belrenia$Metadata> parser = PARSER;
        if (parser == null) {
          synchronized (Belrenia$Metadata.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<
                  Belrenia$Metadata>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case 0: {
        // no required fields, so the message is always initialized
        return (byte) 1;
      }
      case 1: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final Belrenia$Metadata DEFAULT_INSTANCE;
  static {
    Belrenia$Metadata defaultInstance = new Belrenia$Metadata();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        Belrenia$Metadata.class, defaultInstance);
  }

  public static Belrenia$Metadata sharedInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Belrenia$Metadata getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private int bitField0_;

  private static volatile Parser<Belrenia$Metadata> PARSER;
}
