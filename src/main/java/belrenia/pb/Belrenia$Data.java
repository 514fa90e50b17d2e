package belrenia.pb;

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

public final class Belrenia$Data extends
    GeneratedMessageLite<Belrenia$Data, Belrenia$Data.DataBuilder> implements
    MessageLiteOrBuilder {
  private Belrenia$Data() {
    data_ = ByteString.EMPTY;
    blocksizes_ =
        emptyLongList();
  }
  public enum Type
      implements Internal.EnumLite {
    /**
     * <code>Raw = 0;</code>
     */
    Raw(0),
    /**
     * <code>Directory = 1;</code>
     */
    Directory(1),
    /**
     * <code>File = 2;</code>
     */
    File(2),
    /**
     * <code>Metadata = 3;</code>
     */
    Metadata(3),
    /**
     * <code>Symlink = 4;</code>
     */
    Symlink(4),
    /**
     * <code>HAMTShard = 5;</code>
     */
    HAMTShard(5),
    ;

    @Override
    public final int getNumber() {
      return value;
    }

    public static Type forNumber(int value) {
      switch (value) {
        case 0: return Raw;
        case 1: return Directory;
        case 2: return File;
        case 3: return Metadata;
        case 4: return Symlink;
        case 5: return HAMTShard;
        default: return null;
      }
    }

    public static final class TypeVerifier implements
         Internal.EnumVerifier {
      public static final TypeVerifier
          INSTANCE = new TypeVerifier();
      @Override
      public final boolean isInRange(int number) {
        return Type.forNumber(number) != null;
      }
    }


    public final int value;
    private Type(int value) {
      this.value = value;
    }
  }

  public static final class DataBuilder
      extends GeneratedMessageLite.Builder<
        Belrenia$Data, DataBuilder> implements
      MessageLiteOrBuilder {
    // Construct using Belrenia$Data.newBuilder()
    public DataBuilder() {
      super(DEFAULT_INSTANCE);
    }


    /**
     * @param value The type to set.
     */
    public final void setType2(Type value) {
      copyOnWrite();
      Belrenia$Data.applyType(instance, value);
    }
    /**
     * @param value The blocksize to add.
     */
    public final void addBlocksizes2(long value) {
      copyOnWrite();
      Belrenia$Data.addBlocksizesTo(instance, value);
    }

    /**
     * @param value The filesize to set.
     */
    public final void setFilesize2(long value) {
      copyOnWrite();
      Belrenia$Data.applyFilesize(instance, value);
    }

    public DataBuilder setType(Type value) {
      copyOnWrite();
      Belrenia$Data.applyType(instance, value);
      return this;
    }

    public DataBuilder setData(ByteString value) {
      copyOnWrite();
      Belrenia$Data.applyData(instance, value);
      return this;
    }

    public DataBuilder setFilesize(long value) {
      copyOnWrite();
      Belrenia$Data.applyFilesize(instance, value);
      return this;
    }

    public DataBuilder addBlocksizes(long value) {
      copyOnWrite();
      Belrenia$Data.addBlocksizesTo(instance, value);
      return this;
    }

  }


  public static final int TYPE_FIELD_NUMBER = 1;
  private int type_;
  /**
   * @return Whether the type field is set.
   */
  public boolean hasType() {
    return ((bitField0_ & 1) != 0);
  }
  /**
   * @return The type, or Raw for an unknown number.
   */
  public Type getType() {
    Type result = Type.forNumber(type_);
    return result == null ? Type.Raw : result;
  }
  /**
   * @param value The type to set.
   */
  private void setType(Type value) {
    value.getClass();
    bitField0_ |= 1;
    type_ = value.value;
  }
  private void clearType() {
    bitField0_ &= ~1;
    type_ = 0;
  }

  public static final int DATA_FIELD_NUMBER = 2;
  private ByteString data_;
  /**
   * @return Whether the data field is set.
   */
  public boolean hasData() {
    return ((bitField0_ & 2) != 0);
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
    bitField0_ |= 2;
    data_ = value;
  }
  private void clearData() {
    bitField0_ &= ~2;
    data_ = getDefaultInstance().getData();
  }

  public static final int FILESIZE_FIELD_NUMBER = 3;
  private long filesize_;
  /**
   * @return Whether the filesize field is set.
   */
  public boolean hasFilesize() {
    return ((bitField0_ & 4) != 0);
  }
  /**
   * @return The filesize.
   */
  public long getFilesize() {
    return filesize_;
  }
  /**
   * @param value The filesize to set.
   */
  private void setFilesize(long value) {
    bitField0_ |= 4;
    filesize_ = value;
  }
  private void clearFilesize() {
    bitField0_ &= ~4;
    filesize_ = 0L;
  }

  public static final int BLOCKSIZES_FIELD_NUMBER = 4;
  private Internal.LongList blocksizes_;
  /**
   * @return A list containing the blocksizes.
   */
  public List<Long>
      getBlocksizesList() {
    return blocksizes_;
  }
  /**
   * @return The count of blocksizes.
   */
  public int getBlocksizesCount() {
    return blocksizes_.size();
  }
  /**
   * @param index The index of the element to return.
   * @return The blocksizes at the given index.
   */
  public long getBlocksizes(int index) {
    return blocksizes_.getLong(index);
  }
  private void ensureBlocksizesIsMutable() {
    Internal.LongList tmp = blocksizes_;
    if (!tmp.isModifiable()) {
      blocksizes_ =
          mutableCopy(tmp);
     }
  }
  /**
   * @param index The index to set the value at.
   * @param value The blocksizes to set.
   */
  private void setBlocksizes(
      int index, long value) {
    ensureBlocksizesIsMutable();
    blocksizes_.setLong(index, value);
  }
  /**
   * @param value The blocksizes to add.
   */
  private void addBlocksizes(long value) {
    ensureBlocksizesIsMutable();
    blocksizes_.addLong(value);
  }
  /**
   * @param values The blocksizes to add.
   */
  private void addAllBlocksizes(
      Iterable<? extends Long> values) {
    ensureBlocksizesIsMutable();
    AbstractMessageLite.addAll(
        values, blocksizes_);
  }
  private void clearBlocksizes() {
    blocksizes_ = emptyLongList();
  }

  public static final int HASHTYPE_FIELD_NUMBER = 5;
  private long hashType_;
  /**
   * @return Whether the hashType field is set.
   */
  public boolean hasHashType() {
    return ((bitField0_ & 8) != 0);
  }
  /**
   * @return The hashType.
   */
  public long getHashType() {
    return hashType_;
  }
  /**
   * @param value The hashType to set.
   */
  private void setHashType(long value) {
    bitField0_ |= 8;
    hashType_ = value;
  }
  private void clearHashType() {
    bitField0_ &= ~8;
    hashType_ = 0L;
  }

  public static final int FANOUT_FIELD_NUMBER = 6;
  private long fanout_;
  /**
   * @return Whether the fanout field is set.
   */
  public boolean hasFanout() {
    return ((bitField0_ & 16) != 0);
  }
  /**
   * @return The fanout.
   */
  public long getFanout() {
    return fanout_;
  }
  /**
   * @param value The fanout to set.
   */
  private void setFanout(long value) {
    bitField0_ |= 16;
    fanout_ = value;
  }
  private void clearFanout() {
    bitField0_ &= ~16;
    fanout_ = 0L;
  }

  public static Belrenia$Data parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Belrenia$Data parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Belrenia$Data parseFrom(ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Belrenia$Data parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Belrenia$Data parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Belrenia$Data parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Belrenia$Data parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Belrenia$Data parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Belrenia$Data parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Belrenia$Data parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Belrenia$Data parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Belrenia$Data parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static DataBuilder newBuilder() {
    return (DataBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static DataBuilder newBuilder(Belrenia$Data prototype) {
    return (DataBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Parser<Belrenia$Data> parser() {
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
          "type_",
          Belrenia$Data.Type.TypeVerifier.INSTANCE,
          "data_",
          "filesize_",
          "blocksizes_",
          "hashType_",
          "fanout_",
        };
        String info =
            "\u0001\u0006\u0000\u0001\u0001\u0006\u0006\u0000\u0001\u0001" +
            "\u0001\u050c\u0000\u0002\n\u0001\u0003\u0003\u0002\u0004\u0015" +
            "\u0005\u0003\u0003\u0006\u0003\u0004";
        return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new Belrenia$Data();
      }
      case 4: {
        return new DataBuilder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<Belrenia$Data> parser = PARSER;
        if (parser == null) {
          synchronized (Belrenia$Data.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<
                  Belrenia$Data>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case 0: {
        return memoizedIsInitialized;
      }
      case 1: {
        memoizedIsInitialized = (byte) (arg0 == null ? 0 : 1);
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final Belrenia$Data DEFAULT_INSTANCE;
  static {
    Belrenia$Data defaultInstance = new Belrenia$Data();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
      Belrenia$Data.class, defaultInstance);
  }

  public static Belrenia$Data defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Belrenia$Data getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private int bitField0_;
  private byte memoizedIsInitialized = 2;

  private static volatile Parser<Belrenia$Data> PARSER;


  // Static accessors that let builders reach the private mutators.
  public static void addBlocksizesTo(
      Belrenia$Data builder, long value) {
    builder.addBlocksizes(value);
  }
  public static void applyData(
      Belrenia$Data builder, ByteString value) {
    builder.setData(value);
  }
  public static void clearBlocksizesTo(
      Belrenia$Data builder) {
    builder.clearBlocksizes();
    }
  public static void applyFilesize(
      Belrenia$Data builder, long value) {
    builder.setFilesize(value);
  }
  public static void applyType(
      Belrenia$Data builder, Type value) {
    builder.setType(value);
  }
}
