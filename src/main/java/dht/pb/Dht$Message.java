package dht.pb;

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

/**
 * Protobuf type {@code Message}
 */
public final class Dht$Message extends
            GeneratedMessageLite<Dht$Message, Dht$Message.Builder> implements
            MessageLiteOrBuilder {
        public static final int TYPE_FIELD_NUMBER = 1;
        public static final int KEY_FIELD_NUMBER = 2;
        public static final int RECORD_FIELD_NUMBER = 3;
        public static final int CLOSERPEERS_FIELD_NUMBER = 8;
        public static final int PROVIDERPEERS_FIELD_NUMBER = 9;
        public static final int CLUSTERLEVELRAW_FIELD_NUMBER = 10;

        private static volatile Parser<Dht$Message> PARSER;
        private static final Dht$Message DEFAULT_INSTANCE;
        static {
            Dht$Message defaultInstance = new Dht$Message();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    Dht$Message.class, defaultInstance);
        }

        private int type_;
        private ByteString key_;
        private Record record_;
        private Internal.ProtobufList<Peer> closerPeers_;
        private Internal.ProtobufList<Peer> providerPeers_;
        private int clusterLevelRaw_;

        private Dht$Message() {
            key_ = ByteString.EMPTY;
            closerPeers_ = emptyProtobufList();
            providerPeers_ = emptyProtobufList();
        }

        public static void resetClusterLevelRaw(Dht$Message message) {
            message.setClusterLevelRaw(0);
        }

        public static void setMessageKey(Dht$Message message, ByteString value) {
            message.setKey(value);
        }

        public static void setMessageType(Dht$Message message, MessageType value) {
            message.setType(value);
        }

        public static Dht$Message defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Dht$Message getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Dht$Message prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Dht$Message parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Dht$Message parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Dht$Message parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Dht$Message parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Dht$Message parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Dht$Message parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Dht$Message parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Dht$Message parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Dht$Message parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Dht$Message parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Dht$Message parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Dht$Message parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Parser<Dht$Message> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        /**
         * Protobuf enum {@code Message.MessageType}
         */
        public enum MessageType
                implements Internal.EnumLite {
            PUT_VALUE(0),
            GET_VALUE(1),
            ADD_PROVIDER(2),
            GET_PROVIDERS(3),
            FIND_NODE(4),
            PING(5),
            UNRECOGNIZED(-1),
            ;

            public final int value;

            MessageType(int value) {
                this.value = value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number, or null if there is none.
             */
            public static MessageType forNumber(int value) {
                switch (value) {
                    case 0: return PUT_VALUE;
                    case 1: return GET_VALUE;
                    case 2: return ADD_PROVIDER;
                    case 3: return GET_PROVIDERS;
                    case 4: return FIND_NODE;
                    case 5: return PING;
                    default: return null;
                }
            }

            @java.lang.Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new java.lang.IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }
        }

        /**
         * Protobuf enum {@code Message.ConnectionType}
         */
        public enum ConnectionType
                implements Internal.EnumLite {
            NOT_CONNECTED(0),
            CONNECTED(1),
            CAN_CONNECT(2),
            CANNOT_CONNECT(3),
            UNRECOGNIZED(-1),
            ;

            public final int value;

            ConnectionType(int value) {
                this.value = value;
            }

            @java.lang.Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new java.lang.IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }
        }

    public interface PeerOrBuilder extends
        MessageLiteOrBuilder {
    }

    /**
     * Protobuf type {@code Message.Peer}
     */
    public static final class Peer extends
            GeneratedMessageLite<Peer, Peer.Builder> implements
            PeerOrBuilder {
        public static final int ID_FIELD_NUMBER = 1;
        public static final int ADDRS_FIELD_NUMBER = 2;
        public static final int CONNECTION_FIELD_NUMBER = 3;

        private static volatile Parser<Peer> PARSER;
        private static final Peer DEFAULT_INSTANCE;
        static {
            Peer defaultInstance = new Peer();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    Peer.class, defaultInstance);
        }

        private int connection_;
        private ByteString id_;
        private Internal.ProtobufList<ByteString> addrs_;

        private Peer() {
            id_ = ByteString.EMPTY;
            addrs_ = emptyProtobufList();
        }

        public static Peer defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Peer getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Peer prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Peer parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Peer parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Peer parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Peer parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Peer parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Peer parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Peer parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Peer parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Peer parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Peer parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Peer parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Peer parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Parser<Peer> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public ByteString getId() {
            return id_;
        }

        private void setId(ByteString value) {
            value.getClass();
            this.id_ = value;
        }

        private void clearId() {
            id_ = getDefaultInstance().getId();
        }

    public java.util.List<ByteString>
        getAddrsList() {
      return addrs_;
    }

    public int getAddrsCount() {
      return addrs_.size();
    }

    public ByteString getAddrs(int index) {
      return addrs_.get(index);
    }

    private void ensureAddrsIsMutable() {
      Internal.ProtobufList<ByteString> tmp = addrs_;
      if (!tmp.isModifiable()) {
        addrs_ =
            GeneratedMessageLite.mutableCopy(tmp);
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

    /**
     * @return The enum numeric value on the wire for connection.
     */
    public int getConnectionValue() {
        return connection_;
    }

    /**
     * @return The connection, or UNRECOGNIZED for an unknown number.
     */
    public ConnectionType getConnection() {
        ConnectionType result;
        switch (connection_) {
            case 0: result = ConnectionType.NOT_CONNECTED; break;
            case 1: result = ConnectionType.CONNECTED; break;
            case 2: result = ConnectionType.CAN_CONNECT; break;
            case 3: result = ConnectionType.CANNOT_CONNECT; break;
            default: result = null; break;
        }
        return result == null ? ConnectionType.UNRECOGNIZED : result;
    }

    private void setConnectionValue(int value) {
        connection_ = value;
    }

    private void setConnection(ConnectionType value) {
        value.getClass();
        connection_ = value.getNumber();
    }

    private void clearConnection() {
        connection_ = 0;
    }

    // Dispatches on the ordinal of the requested operation.
    @java.lang.Override
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return (byte) 1;
        case 1:
          return null;
        case 2: {
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0001\u0000\u0001\n\u0002\u001c" +
                      "\u0003\f",
              new Object[] {
              "id_",
              "addrs_",
              "connection_",
              });
        }
        case 3:
          return new Peer();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6: {
          Parser<Peer> parser = PARSER;
          if (parser == null) {
            synchronized (Peer.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

      /**
       * Protobuf type {@code Message.Peer}
       */
      public static final class Builder extends
              GeneratedMessageLite.Builder<
                      Peer, Peer.Builder> implements
              PeerOrBuilder {
          public Builder() {
              super(Peer.defaultInstance());
          }

          public Builder setId(ByteString value) {
              copyOnWrite();
              instance.setId(value);
              return this;
          }

          public Builder addAddrs(ByteString value) {
              copyOnWrite();
              instance.addAddrs(value);
              return this;
          }
      }
    }

    /**
     * Protobuf type {@code Record}
     */
    public static final class Record extends
            GeneratedMessageLite<Record, Record.Builder> implements
            MessageLiteOrBuilder {
        public static final int KEY_FIELD_NUMBER = 1;
        public static final int VALUE_FIELD_NUMBER = 2;
        public static final int TIMERECEIVED_FIELD_NUMBER = 5;

        private static volatile Parser<Record> PARSER;
        private static final Record DEFAULT_INSTANCE;
        static {
            Record defaultInstance = new Record();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    Record.class, defaultInstance);
        }

        private ByteString key_;
        private ByteString value_;
        private String timeReceived_;

        private Record() {
            key_ = ByteString.EMPTY;
            value_ = ByteString.EMPTY;
            timeReceived_ = "";
        }

        public static void setRecordKey(Record record, ByteString value) {
            record.setKey(value);
        }

        public static void setRecordTimeReceived(Record record, String value) {
            record.setTimeReceived(value);
        }

        public static void setRecordValue(Record record, ByteString value) {
            record.setValue(value);
        }

        public static Record defaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Record getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Record prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Record parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Record parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Record parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Record parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Record parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Record parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Record parseFrom(InputStream input) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Record parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Record parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Record parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Record parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Record parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Parser<Record> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

    public ByteString getKey() {
      return key_;
    }

    private void setKey(ByteString value) {
        value.getClass();
        key_ = value;
    }

    private void clearKey() {
        key_ = getDefaultInstance().getKey();
    }

    public ByteString getValue() {
      return value_;
    }

    private void setValue(ByteString value) {
        value.getClass();
        this.value_ = value;
    }

    private void clearValue() {
        value_ = getDefaultInstance().getValue();
    }

    public String getTimeReceived() {
        return timeReceived_;
    }

    /**
     * @return The UTF-8 bytes for timeReceived.
     */
    public ByteString
        getTimeReceivedBytes() {
        return ByteString.copyFromUtf8(timeReceived_);
    }

    private void setTimeReceived(
            String value) {
        value.getClass();
        timeReceived_ = value;
    }

    private void clearTimeReceived() {
        timeReceived_ = getDefaultInstance().getTimeReceived();
    }

    /**
     * @param value UTF-8 bytes for timeReceived; rejected if not valid UTF-8.
     */
    private void setTimeReceivedBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        timeReceived_ = value.toStringUtf8();
    }

    // Dispatches on the ordinal of the requested operation.
    @java.lang.Override
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return (byte) 1;
        case 1:
          return null;
        case 2: {
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0003\u0000\u0000\u0001\u0005\u0003\u0000\u0000\u0000\u0001\n\u0002\n\u0005" +
                      "\u0208",
              new Object[] {
              "key_",
              "value_",
              "timeReceived_",
              });
        }
        case 3:
          return new Record();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6: {
          Parser<Record> parser = PARSER;
          if (parser == null) {
            synchronized (Record.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    /**
     * Protobuf type {@code Record}
     */
    public static final class Builder extends
            GeneratedMessageLite.Builder<
                    Record, Record.Builder> implements
            MessageLiteOrBuilder {
            public Builder() {
                super(Record.defaultInstance());
            }
        }
    }

    /**
     * @return The enum numeric value on the wire for type.
     */
    public int getTypeValue() {
        return this.type_;
    }

    /**
     * @return The type, or UNRECOGNIZED for an unknown number.
     */
    public MessageType getType() {
        MessageType result = MessageType.forNumber(this.type_);
        return result == null ? MessageType.UNRECOGNIZED : result;
    }

    private void setTypeValue(int value) {
        this.type_ = value;
    }

    private void setType(MessageType value) {
        value.getClass();
        this.type_ = value.getNumber();
    }

    private void clearType() {
        this.type_ = 0;
    }

    public ByteString getKey() {
        return key_;
    }

    private void setKey(ByteString value) {
        value.getClass();
        key_ = value;
    }

    private void clearKey() {
        key_ = Dht$Message.getDefaultInstance().getKey();
    }

    public boolean hasRecord() {
        return null != record_;
    }

    public Record getRecord() {
        return (record_ == null) ? Record.getDefaultInstance() : record_;
    }

    private void setRecord(Record value) {
        value.getClass();
        record_ = value;
    }

    private void setRecord(
            Record.Builder builderForValue) {
        record_ = builderForValue.build();
    }

    // Merges into an existing non-default record, otherwise replaces it.
    private void mergeRecord(Record value) {
        value.getClass();
        if (record_ != null &&
                record_ != Record.getDefaultInstance()) {
            record_ =
                    Record.newBuilder(record_).mergeFrom(value)
                            .buildPartial();
        } else {
            record_ = value;
        }
    }

    private void clearRecord() {
        record_ = null;
    }

  public java.util.List<Peer> getCloserPeersList() {
    return closerPeers_;
  }

  public java.util.List<? extends PeerOrBuilder>
      getCloserPeersOrBuilderList() {
    return closerPeers_;
  }

  public int getCloserPeersCount() {
    return closerPeers_.size();
  }

  public Peer getCloserPeers(int index) {
    return closerPeers_.get(index);
  }

  public PeerOrBuilder getCloserPeersOrBuilder(
      int index) {
    return closerPeers_.get(index);
  }

  private void ensureCloserPeersIsMutable() {
    Internal.ProtobufList<Peer> tmp = closerPeers_;
    if (!tmp.isModifiable()) {
      closerPeers_ = GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setCloserPeers(
          int index, Peer value) {
      value.getClass();
      ensureCloserPeersIsMutable();
      closerPeers_.set(index, value);
  }

  private void setCloserPeers(
          int index, Peer.Builder builderForValue) {
      ensureCloserPeersIsMutable();
      closerPeers_.set(index, builderForValue.build());
  }

  private void addCloserPeers(Peer value) {
      value.getClass();
      ensureCloserPeersIsMutable();
      closerPeers_.add(value);
  }

  private void addCloserPeers(
          int index, Peer value) {
      value.getClass();
      ensureCloserPeersIsMutable();
      closerPeers_.add(index, value);
  }

  private void addCloserPeers(
          Peer.Builder builderForValue) {
      ensureCloserPeersIsMutable();
      closerPeers_.add(builderForValue.build());
  }

  private void addCloserPeers(
          int index, Peer.Builder builderForValue) {
      ensureCloserPeersIsMutable();
      closerPeers_.add(index, builderForValue.build());
  }

  private void addAllCloserPeers(
          Iterable<? extends Peer> values) {
      ensureCloserPeersIsMutable();
      AbstractMessageLite.addAll(
              values, closerPeers_);
  }

  private void clearCloserPeers() {
      closerPeers_ = emptyProtobufList();
  }

  private void removeCloserPeers(int index) {
      ensureCloserPeersIsMutable();
      closerPeers_.remove(index);
  }

  public java.util.List<Peer> getProviderPeersList() {
    return providerPeers_;
  }

  public java.util.List<? extends PeerOrBuilder>
      getProviderPeersOrBuilderList() {
    return providerPeers_;
  }

  public int getProviderPeersCount() {
    return providerPeers_.size();
  }

  public Peer getProviderPeers(int index) {
    return providerPeers_.get(index);
  }

  public PeerOrBuilder getProviderPeersOrBuilder(
      int index) {
    return providerPeers_.get(index);
  }

  private void ensureProviderPeersIsMutable() {
    Internal.ProtobufList<Peer> tmp = providerPeers_;
    if (!tmp.isModifiable()) {
      providerPeers_ = GeneratedMessageLite.mutableCopy(tmp);
     }
  }

  private void setProviderPeers(
          int index, Peer value) {
      value.getClass();
      ensureProviderPeersIsMutable();
      providerPeers_.set(index, value);
  }

  private void setProviderPeers(
          int index, Peer.Builder builderForValue) {
      ensureProviderPeersIsMutable();
      providerPeers_.set(index, builderForValue.build());
  }

  private void addProviderPeers(Peer value) {
      value.getClass();
      ensureProviderPeersIsMutable();
      providerPeers_.add(value);
  }

  private void addProviderPeers(
          int index, Peer value) {
      value.getClass();
      ensureProviderPeersIsMutable();
      providerPeers_.add(index, value);
  }

  private void addProviderPeers(
          Peer.Builder builderForValue) {
      ensureProviderPeersIsMutable();
      providerPeers_.add(builderForValue.build());
  }

  private void addProviderPeers(
          int index, Peer.Builder builderForValue) {
      ensureProviderPeersIsMutable();
      providerPeers_.add(index, builderForValue.build());
  }

  private void addAllProviderPeers(
          Iterable<? extends Peer> values) {
      ensureProviderPeersIsMutable();
      AbstractMessageLite.addAll(
              values, providerPeers_);
  }

  private void clearProviderPeers() {
      providerPeers_ = emptyProtobufList();
  }

  private void removeProviderPeers(int index) {
      ensureProviderPeersIsMutable();
      providerPeers_.remove(index);
  }

  public int getClusterLevelRaw() {
    return clusterLevelRaw_;
  }

  private void setClusterLevelRaw(int value) {
    clusterLevelRaw_ = value;
  }

  private void clearClusterLevelRaw() {
    clusterLevelRaw_ = 0;
  }

    // Dispatches on the ordinal of the requested operation.
    @java.lang.Override
    public final Object dynamicMethod(
        MethodToInvoke method,
        Object arg0, Object arg1) {
      switch (method.ordinal()) {
        case 0:
          return (byte) 1;
        case 1:
          return null;
        case 2: {
          return newMessageInfo(
              DEFAULT_INSTANCE,
              "\u0000\u0006\u0000\u0000\u0001\n\u0006\u0000\u0002\u0000\u0001\f\u0002\n\u0003\t" +
                      "\b\u001b\t\u001b\n\u0004",
              new Object[] {
              "type_",
              "key_",
              "record_",
              "closerPeers_",
              Peer.class,
              "providerPeers_",
              Peer.class,
              "clusterLevelRaw_",
              });
        }
        case 3:
          return new Dht$Message();
        case 4:
          return new Builder();
        case 5:
          return DEFAULT_INSTANCE;
        case 6: {
          Parser<Dht$Message> parser = PARSER;
          if (parser == null) {
            synchronized (Dht$Message.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

  /**
   * Protobuf type {@code Message}
   */
  public static final class Builder extends
          GeneratedMessageLite.Builder<
                  Dht$Message, Dht$Message.Builder> implements
          MessageLiteOrBuilder {
      public Builder() {
          super(Dht$Message.defaultInstance());
      }

      public Builder setType(MessageType value) {
          copyOnWrite();
          setMessageType(instance, value);
          return this;
      }

      public Builder setKey(ByteString value) {
          copyOnWrite();
          setMessageKey(instance, value);
          return this;
      }

      public Builder setClusterLevelRaw(int value) {
          copyOnWrite();
          instance.setClusterLevelRaw(value);
          return this;
      }

      public Builder addCloserPeers(Peer value) {
          copyOnWrite();
          instance.addCloserPeers(value);
          return this;
      }

      public Builder addProviderPeers(Peer value) {
          copyOnWrite();
          instance.addProviderPeers(value);
          return this;
      }
  }
}
