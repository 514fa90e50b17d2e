package autonat.pb;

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

public final class Autonat$Message extends
    GeneratedMessageLite<Autonat$Message, Autonat$Message.Builder> implements
    MessageLiteOrBuilder {
  private Autonat$Message() {
  }

  public static final class Dial extends
      GeneratedMessageLite<Dial, Dial.Builder> implements
      MessageLiteOrBuilder {
    private Dial() {
    }
    private int bitField0_;
    public static final int PEER_FIELD_NUMBER = 1;
    private PeerInfo peer_;
    /**
     * @return Whether the peer field is set.
     */
    public boolean hasPeer() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The peer, or the default instance if it is not set.
     */
    public PeerInfo getPeer() {
      return peer_ == null ? PeerInfo.getDefaultInstance() : peer_;
    }
    private void setPeer(PeerInfo value) {
      value.getClass();
  peer_ = value;
      bitField0_ |= 0x00000001;
      }
    private void setPeer(PeerInfo.Builder builderForValue) {
      peer_ = builderForValue.build();
      bitField0_ |= 0x00000001;
    }
    @SuppressWarnings({"ReferenceEquality"})
    private void mergePeer(PeerInfo value) {
      value.getClass();
  if (peer_ != null &&
          peer_ != PeerInfo.getDefaultInstance()) {
        peer_ =
          PeerInfo.newBuilder(peer_).mergeFrom(value).buildPartial();
      } else {
        peer_ = value;
      }
      bitField0_ |= 0x00000001;
    }
    private void clearPeer() {  peer_ = null;
      bitField0_ = (bitField0_ & ~0x00000001);
    }

    // Sets the peer of the given dial request.
    public static void assignPeer(Dial dial, PeerInfo info) {
      dial.setPeer(info);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Dial dial) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(dial);
    }

    public static Dial parseDelimitedFrom(
            InputStream stream)
            throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static Dial parseDelimitedFrom(
            InputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Dial parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Dial parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Dial parseFrom(
            CodedInputStream data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Dial parseFrom(
            CodedInputStream data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Dial parseFrom(
            InputStream stream)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static Dial parseFrom(
            InputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static Dial parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Dial parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Dial parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Dial parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Dial> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          Dial, Builder> implements
        MessageLiteOrBuilder {
      public Builder() {
        super(Dial.defaultInstance());
      }

      public Builder setPeer(PeerInfo value) {
        copyOnWrite();
        assignPeer(instance, value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0: {
          // memoized isInitialized value
          return (byte) 1;
        }
        case 1: {
          // storing the memoized isInitialized value
          return null;
        }
        case 2: {
            // message layout
            Object[] objects = new Object[] {
              "bitField0_",
              "peer_",
            };
            String info =
                "\u0001\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t\u0000";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new Dial();
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        case 6: {
          Parser<Dial> parser = PARSER;
          if (parser == null) {
            synchronized (Dial.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Dial>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    private static final Dial DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new Dial();
      GeneratedMessageLite.registerDefaultInstance(Dial.class, DEFAULT_INSTANCE);
    }

    public static Dial defaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static Dial getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Dial> PARSER;

  }

  public enum Status implements Internal.EnumLite {
    OK(0),
    E_DIAL_ERROR(100),
    E_DIAL_REFUSED(101),
    E_BAD_REQUEST(200),
    E_INTERNAL_ERROR(300),
    ;

    public final int value;

    @Override
    public final int getNumber() {
      return value;
    }

    /**
     * @param value The numeric wire value of the corresponding enum entry.
     * @return The enum associated with the given numeric wire value, or null if there is none.
     */
    public static Status forNumber(int value) {
      
      if (value != 0) {
        if (value != 200) {
          if (value != 300) {
            if (value != 100) {
              if (value != 101) {
                return null;
              } else {
                return E_DIAL_REFUSED;
              }
            } else {
              return E_DIAL_ERROR;
            }
          } else {
              return E_INTERNAL_ERROR;
          }
        } else {
            return E_BAD_REQUEST;
        }
      } else {
          return OK;
      }
    }

    public static final class StatusVerifier implements
            Internal.EnumVerifier {
      public static final StatusVerifier INSTANCE = new StatusVerifier();

      @Override
      public final boolean isInRange(int number) {
        return Status.forNumber(number) != null;
      }
    }

    private Status(int value) {
      this.value = value;
    }
  }

  public static final class DialResponse extends
      GeneratedMessageLite<DialResponse, DialResponse.Builder> implements
      MessageLiteOrBuilder {
    private DialResponse() {
      statusText_ = "";
      addr_ = ByteString.EMPTY;
    }
    private int bitField0_;
    public static final int STATUS_FIELD_NUMBER = 1;
    private int status_;
    /**
     * @return Whether the status field is set.
     */
    public boolean hasStatus() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The status, or OK if the stored number is unknown.
     */
    public Status getStatus() {
      Status result = Status.forNumber(status_);
      return result == null ? Status.OK : result;
    }
    private void setStatus(Status value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      status_ = value.getNumber();
    }
    private void clearStatus() {
      bitField0_ = (bitField0_ & ~0x00000001);
      status_ = 0;
    }

    public static final int STATUSTEXT_FIELD_NUMBER = 2;
    private String statusText_;
    /**
     * @return Whether the statusText field is set.
     */
    public boolean hasStatusText() {
      return ((bitField0_ & 0x00000002) != 0);
    }
    /**
     * @return The statusText.
     */
    public String getStatusText() {
      return statusText_;
    }
    /**
     * @return The bytes for statusText.
     */
    public ByteString
        getStatusTextBytes() {
      return ByteString.copyFromUtf8(statusText_);
    }
    private void setStatusText(
        String value) {
      value.getClass();
  bitField0_ |= 0x00000002;
      statusText_ = value;
      }
    private void clearStatusText() {
      bitField0_ = (bitField0_ & ~0x00000002);
      statusText_ = getDefaultInstance().getStatusText();
    }
    private void setStatusTextBytes(
        ByteString value) {
      value.getClass();
      statusText_ = value.toStringUtf8();
      bitField0_ |= 0x00000002;
    }

    public static final int ADDR_FIELD_NUMBER = 3;
    private ByteString addr_;
    /**
     * @return Whether the addr field is set.
     */
    public boolean hasAddr() {
      return ((bitField0_ & 0x00000004) != 0);
    }
    /**
     * @return The addr.
     */
    public ByteString getAddr() {
      return addr_;
    }
    private void setAddr(ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000004;
      addr_ = value;
    }
    private void clearAddr() {
      bitField0_ = (bitField0_ & ~0x00000004);
      addr_ = getDefaultInstance().getAddr();
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(DialResponse response) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(response);
    }

    public static DialResponse parseDelimitedFrom(
            InputStream stream)
            throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static DialResponse parseDelimitedFrom(
            InputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static DialResponse parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialResponse parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DialResponse parseFrom(
            CodedInputStream data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialResponse parseFrom(
            CodedInputStream data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DialResponse parseFrom(
            InputStream stream)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static DialResponse parseFrom(
            InputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static DialResponse parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialResponse parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static DialResponse parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static DialResponse parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<DialResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          DialResponse, Builder> implements
        MessageLiteOrBuilder {
      public Builder() {
        super(DialResponse.defaultInstance());
      }

      public Builder setStatus(Status value) {
        copyOnWrite();
        instance.setStatus(value);
        return this;
      }

      public Builder setStatusText(String value) {
        copyOnWrite();
        instance.setStatusText(value);
        return this;
      }

      public Builder setAddr(ByteString value) {
        copyOnWrite();
        instance.setAddr(value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0: {
          // memoized isInitialized value
          return (byte) 1;
        }
        case 1: {
          // storing the memoized isInitialized value
          return null;
        }
        case 2: {
            // message layout
            Object[] objects = new Object[] {
              "bitField0_",
              "status_",
              Status.StatusVerifier.INSTANCE,
              "statusText_",
              "addr_",
            };
            String info =
                "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0000\u0002" +
                "\b\u0001\u0003\n\u0002";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new DialResponse();
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        case 6: {
          Parser<DialResponse> parser = PARSER;
          if (parser == null) {
            synchronized (DialResponse.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<DialResponse>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    private static final DialResponse DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new DialResponse();
      GeneratedMessageLite.registerDefaultInstance(DialResponse.class, DEFAULT_INSTANCE);
    }

    public static DialResponse defaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static DialResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<DialResponse> PARSER;

  }

  public static final class PeerInfo extends
      GeneratedMessageLite<PeerInfo, PeerInfo.Builder> implements
      MessageLiteOrBuilder {
    private PeerInfo() {
      id_ = ByteString.EMPTY;
      addrs_ = emptyProtobufList();
    }
    private int bitField0_;
    public static final int ID_FIELD_NUMBER = 1;
    private ByteString id_;
    /**
     * @return Whether the id field is set.
     */
    public boolean hasId() {
      return ((bitField0_ & 0x00000001) != 0);
    }
    /**
     * @return The id.
     */
    public ByteString getId() {
      return id_;
    }
    private void setId(ByteString value) {
      value.getClass();
  bitField0_ |= 0x00000001;
      id_ = value;
    }
    private void clearId() {
      bitField0_ = (bitField0_ & ~0x00000001);
      id_ = getDefaultInstance().getId();
    }

    public static final int ADDRS_FIELD_NUMBER = 2;
    private Internal.ProtobufList<ByteString> addrs_;
    /**
     * @return A list containing the addrs.
     */
    public List<ByteString>
        getAddrsList() {
      return addrs_;
    }
    /**
     * @return The count of addrs.
     */
    public int getAddrsCount() {
      return addrs_.size();
    }
    /**
     * @param index The index of the element to return.
     * @return The addrs at the given index.
     */
    public ByteString getAddrs(int index) {
      return addrs_.get(index);
    }
    private void ensureAddrsIsMutable() {
      Internal.ProtobufList<ByteString> tmp = addrs_;
      if (!tmp.isModifiable()) {
        addrs_ = GeneratedMessageLite.mutableCopy(tmp);
      }
    }
    private void setAddrs(
        int index, ByteString value) {
      value.getClass();
  ensureAddrsIsMutable();
      addrs_.set(index, value);
    }
    private void addAddrs(ByteString value) {
      value.getClass();
  ensureAddrsIsMutable();
      addrs_.add(value);
    }
    private void addAllAddrs(
        Iterable<? extends ByteString> values) {
      ensureAddrsIsMutable();
      AbstractMessageLite.addAll(
          values, addrs_);
    }
    private void clearAddrs() {
      addrs_ = emptyProtobufList();
    }

    // Appends an address to the given peer info.
    public static void appendAddr(PeerInfo info, ByteString addr) {
      info.addAddrs(addr);
    }

    // Sets the id of the given peer info.
    public static void assignId(PeerInfo info, ByteString id) {
      info.setId(id);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(PeerInfo info) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(info);
    }

    public static PeerInfo parseDelimitedFrom(
            InputStream stream)
            throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
    }

    public static PeerInfo parseDelimitedFrom(
            InputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static PeerInfo parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PeerInfo parseFrom(
            ByteString data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PeerInfo parseFrom(
            CodedInputStream data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PeerInfo parseFrom(
            CodedInputStream data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PeerInfo parseFrom(
            InputStream stream)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, stream);
    }

    public static PeerInfo parseFrom(
            InputStream stream, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
    }

    public static PeerInfo parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PeerInfo parseFrom(
            ByteBuffer data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static PeerInfo parseFrom(
            byte[] data)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data);
    }

    public static PeerInfo parseFrom(
            byte[] data, ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
      return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<PeerInfo> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    public static final class Builder extends
        GeneratedMessageLite.Builder<
          PeerInfo, Builder> implements
        MessageLiteOrBuilder {
      public Builder() {
        super(PeerInfo.defaultInstance());
      }

      public Builder setId(ByteString value) {
        copyOnWrite();
        assignId(instance, value);
        return this;
      }

      public Builder addAddrs(ByteString value) {
        copyOnWrite();
        appendAddr(instance, value);
        return this;
      }
    }
    @Override
    @SuppressWarnings({"unchecked"})
    public final Object dynamicMethod(
        GeneratedMessageLite.MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0: {
          // memoized isInitialized value
          return (byte) 1;
        }
        case 1: {
          // storing the memoized isInitialized value
          return null;
        }
        case 2: {
            // message layout
            Object[] objects = new Object[] {
              "bitField0_",
              "id_",
              "addrs_",
            };
            String info =
                "\u0001\u0002\u0000\u0001\u0001\u0002\u0002\u0000\u0001\u0000\u0001\n\u0000\u0002" +
                "\u001c";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }
        case 3: {
          return new PeerInfo();
        }
        case 4: {
          return new Builder();
        }
        case 5: {
          return DEFAULT_INSTANCE;
        }
        case 6: {
          Parser<PeerInfo> parser = PARSER;
          if (parser == null) {
            synchronized (PeerInfo.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<PeerInfo>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
          return parser;
        }
        default:
          throw new UnsupportedOperationException();
      }
    }


    private static final PeerInfo DEFAULT_INSTANCE;
    static {
      DEFAULT_INSTANCE = new PeerInfo();
      GeneratedMessageLite.registerDefaultInstance(PeerInfo.class, DEFAULT_INSTANCE);
    }

    public static PeerInfo defaultInstance() {
      return DEFAULT_INSTANCE;
    }

    public static PeerInfo getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static volatile Parser<PeerInfo> PARSER;

  }

  public enum Type implements Internal.EnumLite {
    DIAL(0),
    DIAL_RESPONSE(1),
    ;

    public final int value;

    @Override
    public final int getNumber() {
      return value;
    }

    public static final class TypeVerifier implements
            Internal.EnumVerifier {
      public static final TypeVerifier INSTANCE = new TypeVerifier();

      @Override
      public final boolean isInRange(int number) {
        Type type;
        if (number != 0) {
          if (number != 1) {
            type = null;
          } else {
            type = Type.DIAL_RESPONSE;
          }
        } else {
          type = Type.DIAL;
        }
        return type != null;
      }
    }

    private Type(int value) {
      this.value = value;
    }
  }

  private int bitField0_;
  public static final int TYPE_FIELD_NUMBER = 1;
  private int type_;
  /**
   * @return Whether the type field is set.
   */
  public boolean hasType() {
    return ((bitField0_ & 0x00000001) != 0);
  }
  /**
   * @return The type, or DIAL if the stored number is unknown.
   */
  public Type getType() {
    Type result;
    if (type_ != 0) {
      if (type_ != 1) {
        result = null;
      } else {
        result = Type.DIAL_RESPONSE;
      }
    } else {
      result = Type.DIAL;
    }
    return result == null ? Type.DIAL : result;
  }
  private void setType(Type value) {
    value.getClass();
  bitField0_ |= 0x00000001;
    type_ = value.getNumber();
  }
  private void clearType() {
    bitField0_ = (bitField0_ & ~0x00000001);
    type_ = 0;
  }

  public static final int DIAL_FIELD_NUMBER = 2;
  private Dial dial_;
  /**
   * @return Whether the dial field is set.
   */
  public boolean hasDial() {
    return ((bitField0_ & 0x00000002) != 0);
  }
  /**
   * @return The dial, or the default instance if it is not set.
   */
  public Dial getDial() {
    return dial_ == null ? Dial.getDefaultInstance() : dial_;
  }
  private void setDial(Dial value) {
    value.getClass();
  dial_ = value;
    bitField0_ |= 0x00000002;
    }
  private void setDial(Dial.Builder builderForValue) {
    dial_ = builderForValue.build();
    bitField0_ |= 0x00000002;
  }
  @SuppressWarnings({"ReferenceEquality"})
  private void mergeDial(Dial value) {
    value.getClass();
  if (dial_ != null &&
        dial_ != Dial.getDefaultInstance()) {
      dial_ =
        Dial.newBuilder(dial_).mergeFrom(value).buildPartial();
    } else {
      dial_ = value;
    }
    bitField0_ |= 0x00000002;
  }
  private void clearDial() {  dial_ = null;
    bitField0_ = (bitField0_ & ~0x00000002);
  }

  public static final int DIALRESPONSE_FIELD_NUMBER = 3;
  private DialResponse dialResponse_;
  /**
   * @return Whether the dialResponse field is set.
   */
  public boolean hasDialResponse() {
    return ((bitField0_ & 0x00000004) != 0);
  }
  /**
   * @return The dialResponse, or the default instance if it is not set.
   */
  public DialResponse getDialResponse() {
    return dialResponse_ == null ? DialResponse.getDefaultInstance() : dialResponse_;
  }
  private void setDialResponse(DialResponse value) {
    value.getClass();
  dialResponse_ = value;
    bitField0_ |= 0x00000004;
    }
  private void setDialResponse(DialResponse.Builder builderForValue) {
    dialResponse_ = builderForValue.build();
    bitField0_ |= 0x00000004;
  }
  @SuppressWarnings({"ReferenceEquality"})
  private void mergeDialResponse(DialResponse value) {
    value.getClass();
  if (dialResponse_ != null &&
        dialResponse_ != DialResponse.getDefaultInstance()) {
      dialResponse_ =
        DialResponse.newBuilder(dialResponse_).mergeFrom(value).buildPartial();
    } else {
      dialResponse_ = value;
    }
    bitField0_ |= 0x00000004;
  }
  private void clearDialResponse() {  dialResponse_ = null;
    bitField0_ = (bitField0_ & ~0x00000004);
  }

  // Sets the dial field of the given message.
  public static void assignDial(Autonat$Message message, Dial dial) {
    message.setDial(dial);
  }

  // Marks the given message as a dial request.
  public static void setTypeDial(Autonat$Message message) {
    message.setType(Type.DIAL);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilder(Autonat$Message message) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(message);
  }

  public static Autonat$Message parseDelimitedFrom(
          InputStream stream)
          throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, stream);
  }

  public static Autonat$Message parseDelimitedFrom(
          InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
  }

  public static Autonat$Message parseFrom(
          ByteString data)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Autonat$Message parseFrom(
          ByteString data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Autonat$Message parseFrom(
          CodedInputStream data)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Autonat$Message parseFrom(
          CodedInputStream data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Autonat$Message parseFrom(
          InputStream stream)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, stream);
  }

  public static Autonat$Message parseFrom(
          InputStream stream, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, stream, extensionRegistry);
  }

  public static Autonat$Message parseFrom(
          ByteBuffer data)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Autonat$Message parseFrom(
          ByteBuffer data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Autonat$Message parseFrom(
          byte[] data)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Autonat$Message parseFrom(
          byte[] data, ExtensionRegistryLite extensionRegistry)
          throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Parser<Autonat$Message> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Autonat$Message, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(Autonat$Message.defaultInstance());
    }

    public Builder setType(Type value) {
      copyOnWrite();
      instance.setType(value);
      return this;
    }

    public Builder setDial(Dial value) {
      copyOnWrite();
      assignDial(instance, value);
      return this;
    }

    public Builder setDialResponse(DialResponse value) {
      copyOnWrite();
      instance.setDialResponse(value);
      return this;
    }
  }
  @Override
  @SuppressWarnings({"unchecked"})
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method.ordinal()) {
      case 0: {
        // memoized isInitialized value
        return (byte) 1;
      }
      case 1: {
        // storing the memoized isInitialized value
        return null;
      }
      case 2: {
          // message layout
          Object[] objects = new Object[] {
            "bitField0_",
            "type_",
            Type.TypeVerifier.INSTANCE,
            "dial_",
            "dialResponse_",
          };
          String info =
              "\u0001\u0003\u0000\u0001\u0001\u0003\u0003\u0000\u0000\u0000\u0001\f\u0000\u0002" +
              "\t\u0001\u0003\t\u0002";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case 3: {
        return new Autonat$Message();
      }
      case 4: {
        return new Builder();
      }
      case 5: {
        return DEFAULT_INSTANCE;
      }
      case 6: {
        Parser<Autonat$Message> parser = PARSER;
          if (parser == null) {
              synchronized (Autonat$Message.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<Autonat$Message>(
                        DEFAULT_INSTANCE);
                PARSER = parser;
              }
            }
          }
        return parser;
      }
      default:
        throw new UnsupportedOperationException();
    }
  }


  private static final Autonat$Message DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Autonat$Message();
    GeneratedMessageLite.registerDefaultInstance(Autonat$Message.class, DEFAULT_INSTANCE);
  }

  public static Autonat$Message defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Autonat$Message getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Autonat$Message> PARSER;


}
