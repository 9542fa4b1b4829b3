package edu.nornedor.birds.swarovski.falke.definitions.topic;

import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;

import java.io.IOException;
import java.io.InputStream;

final class DebugOutProto {
  private DebugOutProto() {}

  public static void registerAllExtensions(
      com.google.protobuf.ExtensionRegistryLite registry) {
  }
  interface DebugOutOrBuilder extends
      com.google.protobuf.MessageLiteOrBuilder {
    String getDebugMessage();
    ByteString getDebugMessageBytes();
  }
  static final class DebugOut extends
      GeneratedMessageLite<
          DebugOut, DebugOut.Builder> implements
      DebugOutOrBuilder {
    private DebugOut() {
      debugMessage_ = "";
    }
    public static final int DEBUGMESSAGE_FIELD_NUMBER = 1;
    private static volatile com.google.protobuf.Parser<DebugOut> PARSER;
    private String debugMessage_;
    public String getDebugMessage() {
      return debugMessage_;
    }
    public ByteString
        getDebugMessageBytes() {
      return ByteString.copyFromUtf8(debugMessage_);
    }
    private void setDebugMessage(
        String value) {
      value.getClass();
      debugMessage_ = value;
    }
    private void clearDebugMessage() {

      debugMessage_ = getDefaultInstance().getDebugMessage();
    }
    private void setDebugMessageBytes(
        ByteString value) {
      checkByteStringIsUtf8(value);
      debugMessage_ = value.toStringUtf8();
    }

    public static DebugOut parseFrom(
        java.nio.ByteBuffer data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DebugOut parseFrom(
        java.nio.ByteBuffer data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DebugOut parseFrom(
        ByteString data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DebugOut parseFrom(
        ByteString data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DebugOut parseFrom(byte[] data)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data);
    }
    public static DebugOut parseFrom(
        byte[] data,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws com.google.protobuf.InvalidProtocolBufferException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, data, extensionRegistry);
    }
    public static DebugOut parseFrom(InputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DebugOut parseFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DebugOut parseDelimitedFrom(InputStream input)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }
    public static DebugOut parseDelimitedFrom(
        InputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }
    public static DebugOut parseFrom(
        com.google.protobuf.CodedInputStream input)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input);
    }
    public static DebugOut parseFrom(
        com.google.protobuf.CodedInputStream input,
        com.google.protobuf.ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return GeneratedMessageLite.parseFrom(
          DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Builder newBuilder() {
      return (Builder) DEFAULT_INSTANCE.createBuilder();
    }
    public static Builder newBuilder(DebugOut prototype) {
      return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    @Override
    protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch (method) {
        case NEW_MUTABLE_INSTANCE: {
          return new DebugOut();
        }
        case NEW_BUILDER: {
          return new Builder();
        }
        case BUILD_MESSAGE_INFO: {
            Object[] objects = new Object[] {
              "debugMessage_",
            };
            String info =
                "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
            return newMessageInfo(DEFAULT_INSTANCE, info, objects);
        }

        case GET_DEFAULT_INSTANCE: {
          return DEFAULT_INSTANCE;
        }
        case GET_PARSER: {
          com.google.protobuf.Parser<DebugOut> parser = PARSER;
          if (parser == null) {
            synchronized (DebugOut.class) {
              parser = PARSER;
              if (parser == null) {
                parser =
                    new GeneratedMessageLite.DefaultInstanceBasedParser<DebugOut>(DEFAULT_INSTANCE);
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
    public static DebugOut getDefaultInstance() {
      return DEFAULT_INSTANCE;
    }

    private static final DebugOut DEFAULT_INSTANCE;
    static {
      DebugOut defaultInstance = new DebugOut();
      DEFAULT_INSTANCE = defaultInstance;
      com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
        DebugOut.class, defaultInstance);
    }

    public static com.google.protobuf.Parser<DebugOut> parser() {
      return DEFAULT_INSTANCE.getParserForType();
    }

    static final class Builder extends
        com.google.protobuf.GeneratedMessageLite.Builder<
          DebugOut, Builder> implements
        DebugOutOrBuilder {
      private Builder() {
        super(DEFAULT_INSTANCE);
      }

      public String getDebugMessage() {
        return instance.getDebugMessage();
      }
      public ByteString
          getDebugMessageBytes() {
        return instance.getDebugMessageBytes();
      }
      public Builder setDebugMessage(
          String value) {
        copyOnWrite();
        instance.setDebugMessage(value);
        return this;
      }
      public Builder clearDebugMessage() {
        copyOnWrite();
        instance.clearDebugMessage();
        return this;
      }
      public Builder setDebugMessageBytes(
          ByteString value) {
        copyOnWrite();
        instance.setDebugMessageBytes(value);
        return this;
      }
    }
  }
}
