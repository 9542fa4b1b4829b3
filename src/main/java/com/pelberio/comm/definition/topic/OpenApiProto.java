package com.pelberio.comm.definition.topic;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

final class OpenApiProto {
    private OpenApiProto() {
    }

    public static void registerAllExtensions(
            com.google.protobuf.ExtensionRegistryLite registry) {
    }

    interface RenderPixelGraphicParamOrBuilder extends
            // @@protoc_insertion_point(interface_extends:RenderPixelGraphicParam)
            MessageLiteOrBuilder {

        /**
         * <code>int32 duration = 1;</code>
         */
        int getDuration();

        /**
         * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
         */
        boolean getRotatedWithKnickbridgeAngle();

        /**
         * <code>bytes graphic = 3;</code>
         */
        ByteString getGraphic();
    }

    /**
     * Protobuf type {@code RenderPixelGraphicParam}
     */
    static final class RenderPixelGraphicParam extends
            GeneratedMessageLite<
                    RenderPixelGraphicParam, RenderPixelGraphicParam.Builder> implements
            // @@protoc_insertion_point(message_implements:RenderPixelGraphicParam)
            RenderPixelGraphicParamOrBuilder {
        private RenderPixelGraphicParam() {
            graphic_ = ByteString.EMPTY;
        }

        public static final int DURATION_FIELD_NUMBER = 1;
        private int duration_;
        /**
         * <code>int32 duration = 1;</code>
         */
        @Override
        public int getDuration() {
            return duration_;
        }

        /**
         * <code>int32 duration = 1;</code>
         */
        private void setDuration(int value) {

            duration_ = value;
        }

        /**
         * <code>int32 duration = 1;</code>
         */
        private void clearDuration() {

            duration_ = 0;
        }

        public static final int ROTATEDWITHKNICKBRIDGEANGLE_FIELD_NUMBER = 2;
        private boolean rotatedWithKnickbridgeAngle_;
        /**
         * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
         */
        @Override
        public boolean getRotatedWithKnickbridgeAngle() {
            return rotatedWithKnickbridgeAngle_;
        }

        /**
         * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
         */
        private void setRotatedWithKnickbridgeAngle(boolean value) {

            rotatedWithKnickbridgeAngle_ = value;
        }

        /**
         * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
         */
        private void clearRotatedWithKnickbridgeAngle() {

            rotatedWithKnickbridgeAngle_ = false;
        }

        public static final int GRAPHIC_FIELD_NUMBER = 3;
        private ByteString graphic_;
        /**
         * <code>bytes graphic = 3;</code>
         */
        @Override
        public ByteString getGraphic() {
            return graphic_;
        }

        /**
         * <code>bytes graphic = 3;</code>
         */
        private void setGraphic(ByteString value) {
            value.getClass();

            graphic_ = value;
        }

        /**
         * <code>bytes graphic = 3;</code>
         */
        private void clearGraphic() {

            graphic_ = getDefaultInstance().getGraphic();
        }

        public static RenderPixelGraphicParam parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RenderPixelGraphicParam parseFrom(ByteBuffer data,
                                                        ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenderPixelGraphicParam parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RenderPixelGraphicParam parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenderPixelGraphicParam parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RenderPixelGraphicParam parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenderPixelGraphicParam parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RenderPixelGraphicParam parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RenderPixelGraphicParam parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RenderPixelGraphicParam parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RenderPixelGraphicParam parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RenderPixelGraphicParam parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(RenderPixelGraphicParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code RenderPixelGraphicParam}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        RenderPixelGraphicParam, Builder> implements
                // @@protoc_insertion_point(builder_implements:RenderPixelGraphicParam)
                RenderPixelGraphicParamOrBuilder {
            // Construct using OpenApiProto.RenderPixelGraphicParam.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 duration = 1;</code>
             */
            @Override
            public int getDuration() {
                return instance.getDuration();
            }

            /**
             * <code>int32 duration = 1;</code>
             */
            public Builder setDuration(int value) {
                copyOnWrite();
                instance.setDuration(value);
                return this;
            }

            /**
             * <code>int32 duration = 1;</code>
             */
            public Builder clearDuration() {
                copyOnWrite();
                instance.clearDuration();
                return this;
            }

            /**
             * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
             */
            @Override
            public boolean getRotatedWithKnickbridgeAngle() {
                return instance.getRotatedWithKnickbridgeAngle();
            }

            /**
             * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
             */
            public Builder setRotatedWithKnickbridgeAngle(boolean value) {
                copyOnWrite();
                instance.setRotatedWithKnickbridgeAngle(value);
                return this;
            }

            /**
             * <code>bool rotatedWithKnickbridgeAngle = 2;</code>
             */
            public Builder clearRotatedWithKnickbridgeAngle() {
                copyOnWrite();
                instance.clearRotatedWithKnickbridgeAngle();
                return this;
            }

            /**
             * <code>bytes graphic = 3;</code>
             */
            @Override
            public ByteString getGraphic() {
                return instance.getGraphic();
            }

            /**
             * <code>bytes graphic = 3;</code>
             */
            public Builder setGraphic(ByteString value) {
                copyOnWrite();
                instance.setGraphic(value);
                return this;
            }

            /**
             * <code>bytes graphic = 3;</code>
             */
            public Builder clearGraphic() {
                copyOnWrite();
                instance.clearGraphic();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:RenderPixelGraphicParam)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RenderPixelGraphicParam();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "duration_",
                            "rotatedWithKnickbridgeAngle_",
                            "graphic_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u0007\u0003\n";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<RenderPixelGraphicParam> parser = PARSER;
                    if (parser == null) {
                        synchronized (RenderPixelGraphicParam.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RenderPixelGraphicParam>(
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


        // @@protoc_insertion_point(class_scope:RenderPixelGraphicParam)
        private static final RenderPixelGraphicParam DEFAULT_INSTANCE;

        static {
            RenderPixelGraphicParam defaultInstance = new RenderPixelGraphicParam();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RenderPixelGraphicParam.class, defaultInstance);
        }

        public static RenderPixelGraphicParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<RenderPixelGraphicParam> PARSER;

        public static Parser<RenderPixelGraphicParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface DisplayResolutionStatusDataOrBuilder extends
            // @@protoc_insertion_point(interface_extends:DisplayResolutionStatusData)
            MessageLiteOrBuilder {

        /**
         * <code>int32 width = 1;</code>
         */
        int getWidth();

        /**
         * <code>int32 height = 2;</code>
         */
        int getHeight();
    }

    /**
     * Protobuf type {@code DisplayResolutionStatusData}
     */
    static final class DisplayResolutionStatusData extends
            GeneratedMessageLite<
                    DisplayResolutionStatusData, DisplayResolutionStatusData.Builder> implements
            // @@protoc_insertion_point(message_implements:DisplayResolutionStatusData)
            DisplayResolutionStatusDataOrBuilder {
        private DisplayResolutionStatusData() {
        }

        public static final int WIDTH_FIELD_NUMBER = 1;
        private int width_;
        /**
         * <code>int32 width = 1;</code>
         */
        @Override
        public int getWidth() {
            return width_;
        }

        /**
         * <code>int32 width = 1;</code>
         */
        private void setWidth(int value) {

            width_ = value;
        }

        /**
         * <code>int32 width = 1;</code>
         */
        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 2;
        private int height_;
        /**
         * <code>int32 height = 2;</code>
         */
        @Override
        public int getHeight() {
            return height_;
        }

        /**
         * <code>int32 height = 2;</code>
         */
        private void setHeight(int value) {

            height_ = value;
        }

        /**
         * <code>int32 height = 2;</code>
         */
        private void clearHeight() {

            height_ = 0;
        }

        public static DisplayResolutionStatusData parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DisplayResolutionStatusData parseFrom(ByteBuffer data,
                                                            ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DisplayResolutionStatusData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DisplayResolutionStatusData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DisplayResolutionStatusData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DisplayResolutionStatusData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DisplayResolutionStatusData parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DisplayResolutionStatusData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DisplayResolutionStatusData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DisplayResolutionStatusData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DisplayResolutionStatusData parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DisplayResolutionStatusData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DisplayResolutionStatusData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code DisplayResolutionStatusData}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        DisplayResolutionStatusData, Builder> implements
                // @@protoc_insertion_point(builder_implements:DisplayResolutionStatusData)
                DisplayResolutionStatusDataOrBuilder {
            // Construct using OpenApiProto.DisplayResolutionStatusData.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 width = 1;</code>
             */
            @Override
            public int getWidth() {
                return instance.getWidth();
            }

            /**
             * <code>int32 width = 1;</code>
             */
            public Builder setWidth(int value) {
                copyOnWrite();
                instance.setWidth(value);
                return this;
            }

            /**
             * <code>int32 width = 1;</code>
             */
            public Builder clearWidth() {
                copyOnWrite();
                instance.clearWidth();
                return this;
            }

            /**
             * <code>int32 height = 2;</code>
             */
            @Override
            public int getHeight() {
                return instance.getHeight();
            }

            /**
             * <code>int32 height = 2;</code>
             */
            public Builder setHeight(int value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }

            /**
             * <code>int32 height = 2;</code>
             */
            public Builder clearHeight() {
                copyOnWrite();
                instance.clearHeight();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:DisplayResolutionStatusData)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DisplayResolutionStatusData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "width_",
                            "height_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DisplayResolutionStatusData> parser = PARSER;
                    if (parser == null) {
                        synchronized (DisplayResolutionStatusData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DisplayResolutionStatusData>(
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


        // @@protoc_insertion_point(class_scope:DisplayResolutionStatusData)
        private static final DisplayResolutionStatusData DEFAULT_INSTANCE;

        static {
            DisplayResolutionStatusData defaultInstance = new DisplayResolutionStatusData();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DisplayResolutionStatusData.class, defaultInstance);
        }

        public static DisplayResolutionStatusData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<DisplayResolutionStatusData> PARSER;

        public static Parser<DisplayResolutionStatusData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface RenderTextDataOrBuilder extends
            // @@protoc_insertion_point(interface_extends:RenderTextData)
            MessageLiteOrBuilder {

        /**
         * <code>string text = 1;</code>
         */
        String getText();

        /**
         * <code>string text = 1;</code>
         */
        ByteString
        getTextBytes();

        /**
         * <code>int32 positionX = 2;</code>
         */
        int getPositionX();

        /**
         * <code>int32 positionY = 3;</code>
         */
        int getPositionY();

        /**
         * <code>int32 duration = 4;</code>
         */
        int getDuration();

        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        int getFontTypeValue();

        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        RenderTextData.FontType getFontType();

        /**
         * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
         */
        boolean getRotatedWithKnickbridgeAngle();
    }

    /**
     * Protobuf type {@code RenderTextData}
     */
    static final class RenderTextData extends
            GeneratedMessageLite<
                    RenderTextData, RenderTextData.Builder> implements
            // @@protoc_insertion_point(message_implements:RenderTextData)
            RenderTextDataOrBuilder {
        private RenderTextData() {
            text_ = "";
        }

        /**
         * Protobuf enum {@code RenderTextData.FontType}
         */
        public enum FontType implements Internal.EnumLite {
            /**
             * <code>Primary = 0;</code>
             */
            Primary(0),
            /**
             * <code>Secondary = 1;</code>
             */
            Secondary(1),
            UNRECOGNIZED(-1),
            ;

            /**
             * <code>Primary = 0;</code>
             */
            public static final int Primary_VALUE = 0;
            /**
             * <code>Secondary = 1;</code>
             */
            public static final int Secondary_VALUE = 1;


            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static FontType valueOf(int value) {
                return forNumber(value);
            }

            public static FontType forNumber(int value) {
                switch (value) {
                    case 0:
                        return Primary;
                    case 1:
                        return Secondary;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<FontType>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    FontType> internalValueMap =
                    new Internal.EnumLiteMap<FontType>() {
                        @Override
                        public FontType findValueByNumber(int number) {
                            return FontType.forNumber(number);
                        }
                    };

            public static Internal.EnumVerifier
            internalGetVerifier() {
                return FontTypeVerifier.INSTANCE;
            }

            private static final class FontTypeVerifier implements
                    Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new FontTypeVerifier();

                @Override
                public boolean isInRange(int number) {
                    return FontType.forNumber(number) != null;
                }
            }

            private final int value;

            private FontType(int value) {
                this.value = value;
            }

            // @@protoc_insertion_point(enum_scope:RenderTextData.FontType)
        }


        public static final int TEXT_FIELD_NUMBER = 1;
        private String text_;
        /**
         * <code>string text = 1;</code>
         */
        @Override
        public String getText() {
            return text_;
        }

        /**
         * <code>string text = 1;</code>
         */
        @Override
        public ByteString
        getTextBytes() {
            return ByteString.copyFromUtf8(text_);
        }

        /**
         * <code>string text = 1;</code>
         */
        private void setText(
                String value) {
            value.getClass();

            text_ = value;
        }

        /**
         * <code>string text = 1;</code>
         */
        private void clearText() {

            text_ = getDefaultInstance().getText();
        }

        /**
         * <code>string text = 1;</code>
         */
        private void setTextBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);

            text_ = value.toStringUtf8();
        }

        public static final int POSITIONX_FIELD_NUMBER = 2;
        private int positionX_;
        /**
         * <code>int32 positionX = 2;</code>
         */
        @Override
        public int getPositionX() {
            return positionX_;
        }

        /**
         * <code>int32 positionX = 2;</code>
         */
        private void setPositionX(int value) {

            positionX_ = value;
        }

        /**
         * <code>int32 positionX = 2;</code>
         */
        private void clearPositionX() {

            positionX_ = 0;
        }

        public static final int POSITIONY_FIELD_NUMBER = 3;
        private int positionY_;
        /**
         * <code>int32 positionY = 3;</code>
         */
        @Override
        public int getPositionY() {
            return positionY_;
        }

        /**
         * <code>int32 positionY = 3;</code>
         */
        private void setPositionY(int value) {

            positionY_ = value;
        }

        /**
         * <code>int32 positionY = 3;</code>
         */
        private void clearPositionY() {

            positionY_ = 0;
        }

        public static final int DURATION_FIELD_NUMBER = 4;
        private int duration_;
        /**
         * <code>int32 duration = 4;</code>
         */
        @Override
        public int getDuration() {
            return duration_;
        }

        /**
         * <code>int32 duration = 4;</code>
         */
        private void setDuration(int value) {

            duration_ = value;
        }

        /**
         * <code>int32 duration = 4;</code>
         */
        private void clearDuration() {

            duration_ = 0;
        }

        public static final int FONTTYPE_FIELD_NUMBER = 5;
        private int fontType_;
        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        @Override
        public int getFontTypeValue() {
            return fontType_;
        }

        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        @Override
        public FontType getFontType() {
            FontType result = FontType.forNumber(fontType_);
            return result == null ? FontType.UNRECOGNIZED : result;
        }

        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        private void setFontTypeValue(int value) {
            fontType_ = value;
        }

        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        private void setFontType(FontType value) {
            fontType_ = value.getNumber();

        }

        /**
         * <code>.RenderTextData.FontType fontType = 5;</code>
         */
        private void clearFontType() {

            fontType_ = 0;
        }

        public static final int ROTATEDWITHKNICKBRIDGEANGLE_FIELD_NUMBER = 6;
        private boolean rotatedWithKnickbridgeAngle_;
        /**
         * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
         */
        @Override
        public boolean getRotatedWithKnickbridgeAngle() {
            return rotatedWithKnickbridgeAngle_;
        }

        /**
         * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
         */
        private void setRotatedWithKnickbridgeAngle(boolean value) {

            rotatedWithKnickbridgeAngle_ = value;
        }

        /**
         * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
         */
        private void clearRotatedWithKnickbridgeAngle() {

            rotatedWithKnickbridgeAngle_ = false;
        }

        public static RenderTextData parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RenderTextData parseFrom(ByteBuffer data,
                                               ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenderTextData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RenderTextData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenderTextData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static RenderTextData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static RenderTextData parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RenderTextData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RenderTextData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static RenderTextData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static RenderTextData parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static RenderTextData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(RenderTextData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code RenderTextData}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        RenderTextData, Builder> implements
                // @@protoc_insertion_point(builder_implements:RenderTextData)
                RenderTextDataOrBuilder {
            // Construct using OpenApiProto.RenderTextData.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string text = 1;</code>
             */
            @Override
            public String getText() {
                return instance.getText();
            }

            /**
             * <code>string text = 1;</code>
             */
            @Override
            public ByteString
            getTextBytes() {
                return instance.getTextBytes();
            }

            /**
             * <code>string text = 1;</code>
             */
            public Builder setText(
                    String value) {
                copyOnWrite();
                instance.setText(value);
                return this;
            }

            /**
             * <code>string text = 1;</code>
             */
            public Builder clearText() {
                copyOnWrite();
                instance.clearText();
                return this;
            }

            /**
             * <code>string text = 1;</code>
             */
            public Builder setTextBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setTextBytes(value);
                return this;
            }

            /**
             * <code>int32 positionX = 2;</code>
             */
            @Override
            public int getPositionX() {
                return instance.getPositionX();
            }

            /**
             * <code>int32 positionX = 2;</code>
             */
            public Builder setPositionX(int value) {
                copyOnWrite();
                instance.setPositionX(value);
                return this;
            }

            /**
             * <code>int32 positionX = 2;</code>
             */
            public Builder clearPositionX() {
                copyOnWrite();
                instance.clearPositionX();
                return this;
            }

            /**
             * <code>int32 positionY = 3;</code>
             */
            @Override
            public int getPositionY() {
                return instance.getPositionY();
            }

            /**
             * <code>int32 positionY = 3;</code>
             */
            public Builder setPositionY(int value) {
                copyOnWrite();
                instance.setPositionY(value);
                return this;
            }

            /**
             * <code>int32 positionY = 3;</code>
             */
            public Builder clearPositionY() {
                copyOnWrite();
                instance.clearPositionY();
                return this;
            }

            /**
             * <code>int32 duration = 4;</code>
             */
            @Override
            public int getDuration() {
                return instance.getDuration();
            }

            /**
             * <code>int32 duration = 4;</code>
             */
            public Builder setDuration(int value) {
                copyOnWrite();
                instance.setDuration(value);
                return this;
            }

            /**
             * <code>int32 duration = 4;</code>
             */
            public Builder clearDuration() {
                copyOnWrite();
                instance.clearDuration();
                return this;
            }

            /**
             * <code>.RenderTextData.FontType fontType = 5;</code>
             */
            @Override
            public int getFontTypeValue() {
                return instance.getFontTypeValue();
            }

            /**
             * <code>.RenderTextData.FontType fontType = 5;</code>
             */
            public Builder setFontTypeValue(int value) {
                copyOnWrite();
                instance.setFontTypeValue(value);
                return this;
            }

            /**
             * <code>.RenderTextData.FontType fontType = 5;</code>
             */
            @Override
            public FontType getFontType() {
                return instance.getFontType();
            }

            /**
             * <code>.RenderTextData.FontType fontType = 5;</code>
             */
            public Builder setFontType(FontType value) {
                copyOnWrite();
                instance.setFontType(value);
                return this;
            }

            /**
             * <code>.RenderTextData.FontType fontType = 5;</code>
             */
            public Builder clearFontType() {
                copyOnWrite();
                instance.clearFontType();
                return this;
            }

            /**
             * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
             */
            @Override
            public boolean getRotatedWithKnickbridgeAngle() {
                return instance.getRotatedWithKnickbridgeAngle();
            }

            /**
             * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
             */
            public Builder setRotatedWithKnickbridgeAngle(boolean value) {
                copyOnWrite();
                instance.setRotatedWithKnickbridgeAngle(value);
                return this;
            }

            /**
             * <code>bool rotatedWithKnickbridgeAngle = 6;</code>
             */
            public Builder clearRotatedWithKnickbridgeAngle() {
                copyOnWrite();
                instance.clearRotatedWithKnickbridgeAngle();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:RenderTextData)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new RenderTextData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "text_",
                            "positionX_",
                            "positionY_",
                            "duration_",
                            "fontType_",
                            "rotatedWithKnickbridgeAngle_",
                    };
                    String info =
                            "\u0000\u0006\u0000\u0000\u0001\u0006\u0006\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\u0004\u0003\u0004\u0004\u0004\u0005\f\u0006\u0007";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<RenderTextData> parser = PARSER;
                    if (parser == null) {
                        synchronized (RenderTextData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<RenderTextData>(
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


        // @@protoc_insertion_point(class_scope:RenderTextData)
        private static final RenderTextData DEFAULT_INSTANCE;

        static {
            RenderTextData defaultInstance = new RenderTextData();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    RenderTextData.class, defaultInstance);
        }

        public static RenderTextData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<RenderTextData> PARSER;

        public static Parser<RenderTextData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface DistanceOfObjectStatusDataOrBuilder extends
            // @@protoc_insertion_point(interface_extends:DistanceOfObjectStatusData)
            MessageLiteOrBuilder {

        /**
         * <code>int32 distance = 1;</code>
         */
        int getDistance();
    }

    /**
     * Protobuf type {@code DistanceOfObjectStatusData}
     */
    static final class DistanceOfObjectStatusData extends
            GeneratedMessageLite<
                    DistanceOfObjectStatusData, DistanceOfObjectStatusData.Builder> implements
            // @@protoc_insertion_point(message_implements:DistanceOfObjectStatusData)
            DistanceOfObjectStatusDataOrBuilder {
        private DistanceOfObjectStatusData() {
        }

        public static final int DISTANCE_FIELD_NUMBER = 1;
        private int distance_;
        /**
         * <code>int32 distance = 1;</code>
         */
        @Override
        public int getDistance() {
            return distance_;
        }

        /**
         * <code>int32 distance = 1;</code>
         */
        private void setDistance(int value) {

            distance_ = value;
        }

        /**
         * <code>int32 distance = 1;</code>
         */
        private void clearDistance() {

            distance_ = 0;
        }

        public static DistanceOfObjectStatusData parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DistanceOfObjectStatusData parseFrom(ByteBuffer data,
                                                           ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DistanceOfObjectStatusData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DistanceOfObjectStatusData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DistanceOfObjectStatusData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static DistanceOfObjectStatusData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static DistanceOfObjectStatusData parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DistanceOfObjectStatusData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DistanceOfObjectStatusData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static DistanceOfObjectStatusData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static DistanceOfObjectStatusData parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static DistanceOfObjectStatusData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(DistanceOfObjectStatusData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code DistanceOfObjectStatusData}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        DistanceOfObjectStatusData, Builder> implements
                // @@protoc_insertion_point(builder_implements:DistanceOfObjectStatusData)
                DistanceOfObjectStatusDataOrBuilder {
            // Construct using OpenApiProto.DistanceOfObjectStatusData.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 distance = 1;</code>
             */
            @Override
            public int getDistance() {
                return instance.getDistance();
            }

            /**
             * <code>int32 distance = 1;</code>
             */
            public Builder setDistance(int value) {
                copyOnWrite();
                instance.setDistance(value);
                return this;
            }

            /**
             * <code>int32 distance = 1;</code>
             */
            public Builder clearDistance() {
                copyOnWrite();
                instance.clearDistance();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:DistanceOfObjectStatusData)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new DistanceOfObjectStatusData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "distance_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<DistanceOfObjectStatusData> parser = PARSER;
                    if (parser == null) {
                        synchronized (DistanceOfObjectStatusData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<DistanceOfObjectStatusData>(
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


        // @@protoc_insertion_point(class_scope:DistanceOfObjectStatusData)
        private static final DistanceOfObjectStatusData DEFAULT_INSTANCE;

        static {
            DistanceOfObjectStatusData defaultInstance = new DistanceOfObjectStatusData();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    DistanceOfObjectStatusData.class, defaultInstance);
        }

        public static DistanceOfObjectStatusData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<DistanceOfObjectStatusData> PARSER;

        public static Parser<DistanceOfObjectStatusData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface FocusShiftCameraStatusDataOrBuilder extends
            // @@protoc_insertion_point(interface_extends:FocusShiftCameraStatusData)
            MessageLiteOrBuilder {

        /**
         * <code>int32 shiftHorizontal = 1;</code>
         */
        int getShiftHorizontal();

        /**
         * <code>int32 shiftVertical = 2;</code>
         */
        int getShiftVertical();
    }

    /**
     * Protobuf type {@code FocusShiftCameraStatusData}
     */
    static final class FocusShiftCameraStatusData extends
            GeneratedMessageLite<
                    FocusShiftCameraStatusData, FocusShiftCameraStatusData.Builder> implements
            // @@protoc_insertion_point(message_implements:FocusShiftCameraStatusData)
            FocusShiftCameraStatusDataOrBuilder {
        private FocusShiftCameraStatusData() {
        }

        public static final int SHIFTHORIZONTAL_FIELD_NUMBER = 1;
        private int shiftHorizontal_;
        /**
         * <code>int32 shiftHorizontal = 1;</code>
         */
        @Override
        public int getShiftHorizontal() {
            return shiftHorizontal_;
        }

        /**
         * <code>int32 shiftHorizontal = 1;</code>
         */
        private void setShiftHorizontal(int value) {

            shiftHorizontal_ = value;
        }

        /**
         * <code>int32 shiftHorizontal = 1;</code>
         */
        private void clearShiftHorizontal() {

            shiftHorizontal_ = 0;
        }

        public static final int SHIFTVERTICAL_FIELD_NUMBER = 2;
        private int shiftVertical_;
        /**
         * <code>int32 shiftVertical = 2;</code>
         */
        @Override
        public int getShiftVertical() {
            return shiftVertical_;
        }

        /**
         * <code>int32 shiftVertical = 2;</code>
         */
        private void setShiftVertical(int value) {

            shiftVertical_ = value;
        }

        /**
         * <code>int32 shiftVertical = 2;</code>
         */
        private void clearShiftVertical() {

            shiftVertical_ = 0;
        }

        public static FocusShiftCameraStatusData parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FocusShiftCameraStatusData parseFrom(ByteBuffer data,
                                                           ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FocusShiftCameraStatusData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FocusShiftCameraStatusData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FocusShiftCameraStatusData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FocusShiftCameraStatusData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FocusShiftCameraStatusData parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FocusShiftCameraStatusData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FocusShiftCameraStatusData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FocusShiftCameraStatusData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FocusShiftCameraStatusData parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FocusShiftCameraStatusData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(FocusShiftCameraStatusData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code FocusShiftCameraStatusData}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        FocusShiftCameraStatusData, Builder> implements
                // @@protoc_insertion_point(builder_implements:FocusShiftCameraStatusData)
                FocusShiftCameraStatusDataOrBuilder {
            // Construct using OpenApiProto.FocusShiftCameraStatusData.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 shiftHorizontal = 1;</code>
             */
            @Override
            public int getShiftHorizontal() {
                return instance.getShiftHorizontal();
            }

            /**
             * <code>int32 shiftHorizontal = 1;</code>
             */
            public Builder setShiftHorizontal(int value) {
                copyOnWrite();
                instance.setShiftHorizontal(value);
                return this;
            }

            /**
             * <code>int32 shiftHorizontal = 1;</code>
             */
            public Builder clearShiftHorizontal() {
                copyOnWrite();
                instance.clearShiftHorizontal();
                return this;
            }

            /**
             * <code>int32 shiftVertical = 2;</code>
             */
            @Override
            public int getShiftVertical() {
                return instance.getShiftVertical();
            }

            /**
             * <code>int32 shiftVertical = 2;</code>
             */
            public Builder setShiftVertical(int value) {
                copyOnWrite();
                instance.setShiftVertical(value);
                return this;
            }

            /**
             * <code>int32 shiftVertical = 2;</code>
             */
            public Builder clearShiftVertical() {
                copyOnWrite();
                instance.clearShiftVertical();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:FocusShiftCameraStatusData)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new FocusShiftCameraStatusData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "shiftHorizontal_",
                            "shiftVertical_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<FocusShiftCameraStatusData> parser = PARSER;
                    if (parser == null) {
                        synchronized (FocusShiftCameraStatusData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<FocusShiftCameraStatusData>(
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


        // @@protoc_insertion_point(class_scope:FocusShiftCameraStatusData)
        private static final FocusShiftCameraStatusData DEFAULT_INSTANCE;

        static {
            FocusShiftCameraStatusData defaultInstance = new FocusShiftCameraStatusData();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    FocusShiftCameraStatusData.class, defaultInstance);
        }

        public static FocusShiftCameraStatusData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<FocusShiftCameraStatusData> PARSER;

        public static Parser<FocusShiftCameraStatusData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface ConfigureCorrectedCropPictureParamsOrBuilder extends
            // @@protoc_insertion_point(interface_extends:ConfigureCorrectedCropPictureParams)
            MessageLiteOrBuilder {

        /**
         * <code>int32 width = 1;</code>
         */
        int getWidth();

        /**
         * <code>int32 height = 2;</code>
         */
        int getHeight();
    }

    /**
     * Protobuf type {@code ConfigureCorrectedCropPictureParams}
     */
    static final class ConfigureCorrectedCropPictureParams extends
            GeneratedMessageLite<
                    ConfigureCorrectedCropPictureParams, ConfigureCorrectedCropPictureParams.Builder> implements
            // @@protoc_insertion_point(message_implements:ConfigureCorrectedCropPictureParams)
            ConfigureCorrectedCropPictureParamsOrBuilder {
        private ConfigureCorrectedCropPictureParams() {
        }

        public static final int WIDTH_FIELD_NUMBER = 1;
        private int width_;
        /**
         * <code>int32 width = 1;</code>
         */
        @Override
        public int getWidth() {
            return width_;
        }

        /**
         * <code>int32 width = 1;</code>
         */
        private void setWidth(int value) {

            width_ = value;
        }

        /**
         * <code>int32 width = 1;</code>
         */
        private void clearWidth() {

            width_ = 0;
        }

        public static final int HEIGHT_FIELD_NUMBER = 2;
        private int height_;
        /**
         * <code>int32 height = 2;</code>
         */
        @Override
        public int getHeight() {
            return height_;
        }

        /**
         * <code>int32 height = 2;</code>
         */
        private void setHeight(int value) {

            height_ = value;
        }

        /**
         * <code>int32 height = 2;</code>
         */
        private void clearHeight() {

            height_ = 0;
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(ByteBuffer data,
                                                                    ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConfigureCorrectedCropPictureParams parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ConfigureCorrectedCropPictureParams parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ConfigureCorrectedCropPictureParams parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(ConfigureCorrectedCropPictureParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code ConfigureCorrectedCropPictureParams}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        ConfigureCorrectedCropPictureParams, Builder> implements
                // @@protoc_insertion_point(builder_implements:ConfigureCorrectedCropPictureParams)
                ConfigureCorrectedCropPictureParamsOrBuilder {
            // Construct using OpenApiProto.ConfigureCorrectedCropPictureParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>int32 width = 1;</code>
             */
            @Override
            public int getWidth() {
                return instance.getWidth();
            }

            /**
             * <code>int32 width = 1;</code>
             */
            public Builder setWidth(int value) {
                copyOnWrite();
                instance.setWidth(value);
                return this;
            }

            /**
             * <code>int32 width = 1;</code>
             */
            public Builder clearWidth() {
                copyOnWrite();
                instance.clearWidth();
                return this;
            }

            /**
             * <code>int32 height = 2;</code>
             */
            @Override
            public int getHeight() {
                return instance.getHeight();
            }

            /**
             * <code>int32 height = 2;</code>
             */
            public Builder setHeight(int value) {
                copyOnWrite();
                instance.setHeight(value);
                return this;
            }

            /**
             * <code>int32 height = 2;</code>
             */
            public Builder clearHeight() {
                copyOnWrite();
                instance.clearHeight();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:ConfigureCorrectedCropPictureParams)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ConfigureCorrectedCropPictureParams();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "width_",
                            "height_",
                    };
                    String info =
                            "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0004\u0002" +
                                    "\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ConfigureCorrectedCropPictureParams> parser = PARSER;
                    if (parser == null) {
                        synchronized (ConfigureCorrectedCropPictureParams.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<ConfigureCorrectedCropPictureParams>(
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


        // @@protoc_insertion_point(class_scope:ConfigureCorrectedCropPictureParams)
        private static final ConfigureCorrectedCropPictureParams DEFAULT_INSTANCE;

        static {
            ConfigureCorrectedCropPictureParams defaultInstance = new ConfigureCorrectedCropPictureParams();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    ConfigureCorrectedCropPictureParams.class, defaultInstance);
        }

        public static ConfigureCorrectedCropPictureParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<ConfigureCorrectedCropPictureParams> PARSER;

        public static Parser<ConfigureCorrectedCropPictureParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    /**
     * Protobuf enum {@code KeyAction}
     */
    public enum KeyAction implements Internal.EnumLite {
        Down(0),
        Up(1),
        UNRECOGNIZED(-1),
        ;

        /**
         * <code>Down = 0;</code>
         */
        public static final int Down_VALUE = 0;
        /**
         * <code>Up = 1;</code>
         */
        public static final int Up_VALUE = 1;

        @Override
        public final int getNumber() {
            if (this == UNRECOGNIZED) {
                throw new IllegalArgumentException(
                        "Can't get the number of an unknown enum value.");
            }
            return value;
        }

        /**
         * @deprecated Use {@link #forNumber(int)} instead.
         */
        @Deprecated
        public static KeyAction valueOf(int value) {
            return forNumber(value);
        }

        public static KeyAction forNumber(int value) {
            switch (value) {
                case 0:
                    return Down;
                case 1:
                    return Up;
                default:
                    return null;
            }
        }

        public static Internal.EnumLiteMap<KeyAction>
        internalGetValueMap() {
            return internalValueMap;
        }

        private static final Internal.EnumLiteMap<
                KeyAction> internalValueMap =
                new Internal.EnumLiteMap<KeyAction>() {
                    @Override
                    public KeyAction findValueByNumber(int number) {
                        return KeyAction.forNumber(number);
                    }
                };

        public static Internal.EnumVerifier
        internalGetVerifier() {
            return KeyActionVerifier.INSTANCE;
        }

        private static final class KeyActionVerifier implements
                Internal.EnumVerifier {
            static final Internal.EnumVerifier INSTANCE = new KeyActionVerifier();

            @Override
            public boolean isInRange(int number) {
                return KeyAction.forNumber(number) != null;
            }
        }

        private final int value;

        private KeyAction(int value) {
            this.value = value;
        }

        // @@protoc_insertion_point(enum_scope:KeyAction)
    }

    interface KeyListenerParamOrBuilder extends
            // @@protoc_insertion_point(interface_extends:KeyListenerParam)
            MessageLiteOrBuilder {

        /**
         * <code>string keyCode = 1;</code>
         */
        String getKeyCode();

        /**
         * <code>string keyCode = 1;</code>
         */
        ByteString
        getKeyCodeBytes();
    }

    /**
     * Protobuf type {@code KeyListenerParam}
     */
    static final class KeyListenerParam extends
            GeneratedMessageLite<
                    KeyListenerParam, KeyListenerParam.Builder> implements
            // @@protoc_insertion_point(message_implements:KeyListenerParam)
            KeyListenerParamOrBuilder {
        private KeyListenerParam() {
            keyCode_ = "";
        }

        public static final int KEYCODE_FIELD_NUMBER = 1;
        private String keyCode_;
        /**
         * <code>string keyCode = 1;</code>
         */
        @Override
        public String getKeyCode() {
            return keyCode_;
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        @Override
        public ByteString
        getKeyCodeBytes() {
            return ByteString.copyFromUtf8(keyCode_);
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void setKeyCode(
                String value) {
            value.getClass();

            keyCode_ = value;
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void clearKeyCode() {

            keyCode_ = getDefaultInstance().getKeyCode();
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void setKeyCodeBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);

            keyCode_ = value.toStringUtf8();
        }

        public static KeyListenerParam parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyListenerParam parseFrom(ByteBuffer data,
                                                 ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyListenerParam parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyListenerParam parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyListenerParam parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyListenerParam parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyListenerParam parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyListenerParam parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyListenerParam parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyListenerParam parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyListenerParam parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyListenerParam parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(KeyListenerParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code KeyListenerParam}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        KeyListenerParam, Builder> implements
                // @@protoc_insertion_point(builder_implements:KeyListenerParam)
                KeyListenerParamOrBuilder {
            // Construct using OpenApiProto.KeyListenerParam.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string keyCode = 1;</code>
             */
            @Override
            public String getKeyCode() {
                return instance.getKeyCode();
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            @Override
            public ByteString
            getKeyCodeBytes() {
                return instance.getKeyCodeBytes();
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder setKeyCode(
                    String value) {
                copyOnWrite();
                instance.setKeyCode(value);
                return this;
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder clearKeyCode() {
                copyOnWrite();
                instance.clearKeyCode();
                return this;
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder setKeyCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyCodeBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:KeyListenerParam)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KeyListenerParam();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "keyCode_",
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<KeyListenerParam> parser = PARSER;
                    if (parser == null) {
                        synchronized (KeyListenerParam.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<KeyListenerParam>(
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


        // @@protoc_insertion_point(class_scope:KeyListenerParam)
        private static final KeyListenerParam DEFAULT_INSTANCE;

        static {
            KeyListenerParam defaultInstance = new KeyListenerParam();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    KeyListenerParam.class, defaultInstance);
        }

        public static KeyListenerParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<KeyListenerParam> PARSER;

        public static Parser<KeyListenerParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface KeyActionProcedureParamOrBuilder extends
            // @@protoc_insertion_point(interface_extends:KeyActionProcedureParam)
            MessageLiteOrBuilder {

        /**
         * <code>string keyCode = 1;</code>
         */
        String getKeyCode();

        /**
         * <code>string keyCode = 1;</code>
         */
        ByteString
        getKeyCodeBytes();

        /**
         * <code>.KeyAction action = 2;</code>
         */
        int getActionValue();

        /**
         * <code>.KeyAction action = 2;</code>
         */
        KeyAction getAction();

        /**
         * <code>string procedure = 3;</code>
         */
        String getProcedure();

        /**
         * <code>string procedure = 3;</code>
         */
        ByteString
        getProcedureBytes();
    }

    /**
     * Protobuf type {@code KeyActionProcedureParam}
     */
    static final class KeyActionProcedureParam extends
            GeneratedMessageLite<
                    KeyActionProcedureParam, KeyActionProcedureParam.Builder> implements
            // @@protoc_insertion_point(message_implements:KeyActionProcedureParam)
            KeyActionProcedureParamOrBuilder {
        private KeyActionProcedureParam() {
            keyCode_ = "";
            procedure_ = "";
        }

        public static final int KEYCODE_FIELD_NUMBER = 1;
        private String keyCode_;
        /**
         * <code>string keyCode = 1;</code>
         */
        @Override
        public String getKeyCode() {
            return keyCode_;
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        @Override
        public ByteString
        getKeyCodeBytes() {
            return ByteString.copyFromUtf8(keyCode_);
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void setKeyCode(
                String value) {
            value.getClass();

            keyCode_ = value;
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void clearKeyCode() {

            keyCode_ = getDefaultInstance().getKeyCode();
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void setKeyCodeBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);

            keyCode_ = value.toStringUtf8();
        }

        public static final int ACTION_FIELD_NUMBER = 2;
        private int action_;
        /**
         * <code>.KeyAction action = 2;</code>
         */
        @Override
        public int getActionValue() {
            return action_;
        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        @Override
        public KeyAction getAction() {
            KeyAction result = KeyAction.forNumber(action_);
            return result == null ? KeyAction.UNRECOGNIZED : result;
        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        private void setActionValue(int value) {
            action_ = value;
        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        private void setAction(KeyAction value) {
            action_ = value.getNumber();

        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        private void clearAction() {

            action_ = 0;
        }

        public static final int PROCEDURE_FIELD_NUMBER = 3;
        private String procedure_;
        /**
         * <code>string procedure = 3;</code>
         */
        @Override
        public String getProcedure() {
            return procedure_;
        }

        /**
         * <code>string procedure = 3;</code>
         */
        @Override
        public ByteString
        getProcedureBytes() {
            return ByteString.copyFromUtf8(procedure_);
        }

        /**
         * <code>string procedure = 3;</code>
         */
        private void setProcedure(
                String value) {
            value.getClass();

            procedure_ = value;
        }

        /**
         * <code>string procedure = 3;</code>
         */
        private void clearProcedure() {

            procedure_ = getDefaultInstance().getProcedure();
        }

        /**
         * <code>string procedure = 3;</code>
         */
        private void setProcedureBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);

            procedure_ = value.toStringUtf8();
        }

        public static KeyActionProcedureParam parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyActionProcedureParam parseFrom(ByteBuffer data,
                                                        ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyActionProcedureParam parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyActionProcedureParam parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyActionProcedureParam parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyActionProcedureParam parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyActionProcedureParam parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyActionProcedureParam parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyActionProcedureParam parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyActionProcedureParam parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyActionProcedureParam parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyActionProcedureParam parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(KeyActionProcedureParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code KeyActionProcedureParam}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        KeyActionProcedureParam, Builder> implements
                // @@protoc_insertion_point(builder_implements:KeyActionProcedureParam)
                KeyActionProcedureParamOrBuilder {
            // Construct using OpenApiProto.KeyActionProcedureParam.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string keyCode = 1;</code>
             */
            @Override
            public String getKeyCode() {
                return instance.getKeyCode();
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            @Override
            public ByteString
            getKeyCodeBytes() {
                return instance.getKeyCodeBytes();
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder setKeyCode(
                    String value) {
                copyOnWrite();
                instance.setKeyCode(value);
                return this;
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder clearKeyCode() {
                copyOnWrite();
                instance.clearKeyCode();
                return this;
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder setKeyCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyCodeBytes(value);
                return this;
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            @Override
            public int getActionValue() {
                return instance.getActionValue();
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            public Builder setActionValue(int value) {
                copyOnWrite();
                instance.setActionValue(value);
                return this;
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            @Override
            public KeyAction getAction() {
                return instance.getAction();
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            public Builder setAction(KeyAction value) {
                copyOnWrite();
                instance.setAction(value);
                return this;
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }

            /**
             * <code>string procedure = 3;</code>
             */
            @Override
            public String getProcedure() {
                return instance.getProcedure();
            }

            /**
             * <code>string procedure = 3;</code>
             */
            @Override
            public ByteString
            getProcedureBytes() {
                return instance.getProcedureBytes();
            }

            /**
             * <code>string procedure = 3;</code>
             */
            public Builder setProcedure(
                    String value) {
                copyOnWrite();
                instance.setProcedure(value);
                return this;
            }

            /**
             * <code>string procedure = 3;</code>
             */
            public Builder clearProcedure() {
                copyOnWrite();
                instance.clearProcedure();
                return this;
            }

            /**
             * <code>string procedure = 3;</code>
             */
            public Builder setProcedureBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setProcedureBytes(value);
                return this;
            }

            // @@protoc_insertion_point(builder_scope:KeyActionProcedureParam)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KeyActionProcedureParam();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "keyCode_",
                            "action_",
                            "procedure_",
                    };
                    String info =
                            "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\f\u0003\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<KeyActionProcedureParam> parser = PARSER;
                    if (parser == null) {
                        synchronized (KeyActionProcedureParam.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<KeyActionProcedureParam>(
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


        // @@protoc_insertion_point(class_scope:KeyActionProcedureParam)
        private static final KeyActionProcedureParam DEFAULT_INSTANCE;

        static {
            KeyActionProcedureParam defaultInstance = new KeyActionProcedureParam();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    KeyActionProcedureParam.class, defaultInstance);
        }

        public static KeyActionProcedureParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<KeyActionProcedureParam> PARSER;

        public static Parser<KeyActionProcedureParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    interface KeyEventDataOrBuilder extends
            // @@protoc_insertion_point(interface_extends:KeyEventData)
            MessageLiteOrBuilder {

        /**
         * <code>string keyCode = 1;</code>
         */
        String getKeyCode();

        /**
         * <code>string keyCode = 1;</code>
         */
        ByteString
        getKeyCodeBytes();

        /**
         * <code>.KeyAction action = 2;</code>
         */
        int getActionValue();

        /**
         * <code>.KeyAction action = 2;</code>
         */
        KeyAction getAction();

        /**
         * <code>int64 downTime = 3;</code>
         */
        long getDownTime();

        /**
         * <code>int64 eventTime = 4;</code>
         */
        long getEventTime();
    }

    /**
     * Protobuf type {@code KeyEventData}
     */
    static final class KeyEventData extends
            GeneratedMessageLite<
                    KeyEventData, KeyEventData.Builder> implements
            // @@protoc_insertion_point(message_implements:KeyEventData)
            KeyEventDataOrBuilder {
        private KeyEventData() {
            keyCode_ = "";
        }

        public static final int KEYCODE_FIELD_NUMBER = 1;
        private String keyCode_;
        /**
         * <code>string keyCode = 1;</code>
         */
        @Override
        public String getKeyCode() {
            return keyCode_;
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        @Override
        public ByteString
        getKeyCodeBytes() {
            return ByteString.copyFromUtf8(keyCode_);
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void setKeyCode(
                String value) {
            value.getClass();

            keyCode_ = value;
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void clearKeyCode() {

            keyCode_ = getDefaultInstance().getKeyCode();
        }

        /**
         * <code>string keyCode = 1;</code>
         */
        private void setKeyCodeBytes(
                ByteString value) {
            checkByteStringIsUtf8(value);

            keyCode_ = value.toStringUtf8();
        }

        public static final int ACTION_FIELD_NUMBER = 2;
        private int action_;
        /**
         * <code>.KeyAction action = 2;</code>
         */
        @Override
        public int getActionValue() {
            return action_;
        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        @Override
        public KeyAction getAction() {
            KeyAction result = KeyAction.forNumber(action_);
            return result == null ? KeyAction.UNRECOGNIZED : result;
        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        private void setActionValue(int value) {
            action_ = value;
        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        private void setAction(KeyAction value) {
            action_ = value.getNumber();

        }

        /**
         * <code>.KeyAction action = 2;</code>
         */
        private void clearAction() {

            action_ = 0;
        }

        public static final int DOWNTIME_FIELD_NUMBER = 3;
        private long downTime_;
        /**
         * <code>int64 downTime = 3;</code>
         */
        @Override
        public long getDownTime() {
            return downTime_;
        }

        /**
         * <code>int64 downTime = 3;</code>
         */
        private void setDownTime(long value) {

            downTime_ = value;
        }

        /**
         * <code>int64 downTime = 3;</code>
         */
        private void clearDownTime() {

            downTime_ = 0L;
        }

        public static final int EVENTTIME_FIELD_NUMBER = 4;
        private long eventTime_;
        /**
         * <code>int64 eventTime = 4;</code>
         */
        @Override
        public long getEventTime() {
            return eventTime_;
        }

        /**
         * <code>int64 eventTime = 4;</code>
         */
        private void setEventTime(long value) {

            eventTime_ = value;
        }

        /**
         * <code>int64 eventTime = 4;</code>
         */
        private void clearEventTime() {

            eventTime_ = 0L;
        }

        public static KeyEventData parseFrom(ByteBuffer data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyEventData parseFrom(ByteBuffer data,
                                             ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyEventData parseFrom(ByteString data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyEventData parseFrom(
                ByteString data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyEventData parseFrom(byte[] data)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static KeyEventData parseFrom(
                byte[] data, ExtensionRegistryLite extensionRegistry)
                throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static KeyEventData parseFrom(InputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyEventData parseFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyEventData parseDelimitedFrom(InputStream input)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyEventData parseDelimitedFrom(
                InputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static KeyEventData parseFrom(CodedInputStream input)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static KeyEventData parseFrom(
                CodedInputStream input, ExtensionRegistryLite extensionRegistry)
                throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(KeyEventData prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        /**
         * Protobuf type {@code KeyEventData}
         */
        static final class Builder extends
                GeneratedMessageLite.Builder<
                        KeyEventData, Builder> implements
                // @@protoc_insertion_point(builder_implements:KeyEventData)
                KeyEventDataOrBuilder {
            // Construct using OpenApiProto.KeyEventData.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            /**
             * <code>string keyCode = 1;</code>
             */
            @Override
            public String getKeyCode() {
                return instance.getKeyCode();
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            @Override
            public ByteString
            getKeyCodeBytes() {
                return instance.getKeyCodeBytes();
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder setKeyCode(
                    String value) {
                copyOnWrite();
                instance.setKeyCode(value);
                return this;
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder clearKeyCode() {
                copyOnWrite();
                instance.clearKeyCode();
                return this;
            }

            /**
             * <code>string keyCode = 1;</code>
             */
            public Builder setKeyCodeBytes(
                    ByteString value) {
                copyOnWrite();
                instance.setKeyCodeBytes(value);
                return this;
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            @Override
            public int getActionValue() {
                return instance.getActionValue();
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            public Builder setActionValue(int value) {
                copyOnWrite();
                instance.setActionValue(value);
                return this;
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            @Override
            public KeyAction getAction() {
                return instance.getAction();
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            public Builder setAction(KeyAction value) {
                copyOnWrite();
                instance.setAction(value);
                return this;
            }

            /**
             * <code>.KeyAction action = 2;</code>
             */
            public Builder clearAction() {
                copyOnWrite();
                instance.clearAction();
                return this;
            }

            /**
             * <code>int64 downTime = 3;</code>
             */
            @Override
            public long getDownTime() {
                return instance.getDownTime();
            }

            /**
             * <code>int64 downTime = 3;</code>
             */
            public Builder setDownTime(long value) {
                copyOnWrite();
                instance.setDownTime(value);
                return this;
            }

            /**
             * <code>int64 downTime = 3;</code>
             */
            public Builder clearDownTime() {
                copyOnWrite();
                instance.clearDownTime();
                return this;
            }

            /**
             * <code>int64 eventTime = 4;</code>
             */
            @Override
            public long getEventTime() {
                return instance.getEventTime();
            }

            /**
             * <code>int64 eventTime = 4;</code>
             */
            public Builder setEventTime(long value) {
                copyOnWrite();
                instance.setEventTime(value);
                return this;
            }

            /**
             * <code>int64 eventTime = 4;</code>
             */
            public Builder clearEventTime() {
                copyOnWrite();
                instance.clearEventTime();
                return this;
            }

            // @@protoc_insertion_point(builder_scope:KeyEventData)
        }

        @Override
        @SuppressWarnings({"unchecked", "fallthrough"})
        protected final Object dynamicMethod(
                MethodToInvoke method,
                Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new KeyEventData();
                }
                case NEW_BUILDER: {
                    return new Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "keyCode_",
                            "action_",
                            "downTime_",
                            "eventTime_",
                    };
                    String info =
                            "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0208\u0002" +
                                    "\f\u0003\u0002\u0004\u0002";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<KeyEventData> parser = PARSER;
                    if (parser == null) {
                        synchronized (KeyEventData.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser =
                                        new DefaultInstanceBasedParser<KeyEventData>(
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


        // @@protoc_insertion_point(class_scope:KeyEventData)
        private static final KeyEventData DEFAULT_INSTANCE;

        static {
            KeyEventData defaultInstance = new KeyEventData();
            // New instances are implicitly immutable so no need to make
            // immutable.
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(
                    KeyEventData.class, defaultInstance);
        }

        public static KeyEventData getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        private static volatile Parser<KeyEventData> PARSER;

        public static Parser<KeyEventData> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }
    }

    // @@protoc_insertion_point(outer_class_scope)
}
