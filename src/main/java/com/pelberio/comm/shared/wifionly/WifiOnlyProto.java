package com.pelberio.comm.shared.wifionly;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

final class WifiOnlyProto {

    private WifiOnlyProto() {}

    public static void registerAllExtensions(
            ExtensionRegistryLite registry) {
        }

    /**
     * Protobuf type {@code ContextAvailabilityChanged}
     */
    static final class ContextAvailabilityChanged extends
            GeneratedMessageLite<
                    ContextAvailabilityChanged, ContextAvailabilityChanged.Builder> implements
            ContextAvailabilityChangedOrBuilder {

        private ContextAvailabilityChanged() {
            context_ = "";
        }

        public static final int CONTEXT_FIELD_NUMBER = 1;
        private String context_;

        /**
         * <code>string context = 1;</code>
         * @return The context.
         */
        @Override
        public String getContext() {
            return context_;
        }

        /**
         * <code>string context = 1;</code>
         * @return The bytes for context.
         */
        @Override
        public ByteString
        getContextBytes() {
            return ByteString.copyFromUtf8(context_);
        }
        /**
         * <code>string context = 1;</code>
         * @param value The context to set.
         */
        private void setContext(
                String value) {
            value.getClass();

            context_ = value;
        }
        /**
         * <code>string context = 1;</code>
         */
        private void clearContext() {

            context_ = getDefaultInstance().getContext();
        }
        /**
         * <code>string context = 1;</code>
         * @param value The bytes for context to set.
         */
        private void setContextBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);
            context_ = value.toStringUtf8();

        }

        public static final int ISNOWAVAILABLE_FIELD_NUMBER = 2;
        private boolean isNowAvailable_;

        /**
         * <code>bool isNowAvailable = 2;</code>
         * @return The isNowAvailable.
         */
        @Override
        public boolean getIsNowAvailable() {
            return isNowAvailable_;
        }
        /**
         * <code>bool isNowAvailable = 2;</code>
         * @param value The isNowAvailable to set.
         */
        private void setIsNowAvailable(boolean value) {

            isNowAvailable_ = value;
        }
        /**
         * <code>bool isNowAvailable = 2;</code>
         */
        private void clearIsNowAvailable() {

            isNowAvailable_ = false;
        }

        public static ContextAvailabilityChanged parseFrom(
                ByteBuffer data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ContextAvailabilityChanged parseFrom(
                ByteBuffer data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextAvailabilityChanged parseFrom(
                ByteString data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ContextAvailabilityChanged parseFrom(
                ByteString data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextAvailabilityChanged parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
        }
        public static ContextAvailabilityChanged parseFrom(
                byte[] data,
                ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, data, extensionRegistry);
        }
        public static ContextAvailabilityChanged parseFrom(InputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ContextAvailabilityChanged parseFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ContextAvailabilityChanged parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }
        public static ContextAvailabilityChanged parseDelimitedFrom(
                InputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }
        public static ContextAvailabilityChanged parseFrom(
                CodedInputStream input)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input);
        }
        public static ContextAvailabilityChanged parseFrom(
                CodedInputStream input,
                ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return GeneratedMessageLite.parseFrom(
                    DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }
        public static Builder newBuilder(ContextAvailabilityChanged prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code ContextAvailabilityChanged}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        ContextAvailabilityChanged, Builder> implements
                ContextAvailabilityChangedOrBuilder {

            // Construct using WifiOnlyProto.ContextAvailabilityChanged.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string context = 1;</code>
             * @return The context.
             */
            @Override
            public String getContext() {
                return instance.getContext();
            }
            /**
             * <code>string context = 1;</code>
             * @return The bytes for context.
             */
            @Override
            public ByteString
            getContextBytes() {
                return instance.getContextBytes();
            }
            /**
             * <code>string context = 1;</code>
             * @param value The context to set.
             * @return This builder for chaining.
             */
            public Builder setContext(
                    String value) {
                copyOnWrite();
                instance.setContext(value);
                return this;
            }
            /**
             * <code>string context = 1;</code>
             * @return This builder for chaining.
             */
            public Builder clearContext() {
                copyOnWrite();
                instance.clearContext();
                return this;
            }
            /**
             * <code>string context = 1;</code>
             * @param value The bytes for context to set.
             * @return This builder for chaining.
             */
            public Builder setContextBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setContextBytes(value);
                return this;
            }

            /**
             * <code>bool isNowAvailable = 2;</code>
             * @return The isNowAvailable.
             */
            @Override
            public boolean getIsNowAvailable() {
                return instance.getIsNowAvailable();
            }
            /**
             * <code>bool isNowAvailable = 2;</code>
             * @param value The isNowAvailable to set.
             * @return This builder for chaining.
             */
            public Builder setIsNowAvailable(boolean value) {
                copyOnWrite();
                instance.setIsNowAvailable(value);
                return this;
            }
            /**
             * <code>bool isNowAvailable = 2;</code>
             * @return This builder for chaining.
             */
            public Builder clearIsNowAvailable() {
                copyOnWrite();
                instance.clearIsNowAvailable();
                return this;
            }
        }
        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ContextAvailabilityChanged();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[] {
                            "context_",
                            "isNowAvailable_",
                    };
                    String info =
                            "\0\u0002\0\0\u0001\u0002\u0002\0\0\0\u0001\u0208\u0002\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ContextAvailabilityChanged> parser = PARSER;
                    if (parser == null) {
                        synchronized (ContextAvailabilityChanged.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<>(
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


        private static final ContextAvailabilityChanged DEFAULT_INSTANCE;
        static {
            ContextAvailabilityChanged defaultInstance = new ContextAvailabilityChanged();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    ContextAvailabilityChanged.class, defaultInstance);
        }

        public static ContextAvailabilityChanged getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ContextAvailabilityChanged> PARSER;

        public static Parser<ContextAvailabilityChanged> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface ContextAvailabilityChangedOrBuilder extends
            MessageLiteOrBuilder {

        /**
         * <code>string context = 1;</code>
         * @return The context.
         */
        String getContext();
        /**
         * <code>string context = 1;</code>
         * @return The bytes for context.
         */
        ByteString
        getContextBytes();

        /**
         * <code>bool isNowAvailable = 2;</code>
         * @return The isNowAvailable.
         */
        boolean getIsNowAvailable();
    }
}
