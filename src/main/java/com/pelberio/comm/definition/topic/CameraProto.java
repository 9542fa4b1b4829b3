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

final class CameraProto {
    private CameraProto() {
    }

    static final class StillCaptureResolution extends GeneratedMessageLite<StillCaptureResolution, StillCaptureResolution.Builder> implements StillCaptureResolutionOrBuilder {
        private static final StillCaptureResolution DEFAULT_INSTANCE = new StillCaptureResolution();
        private static volatile Parser<StillCaptureResolution> PARSER;

        public static final int RESOLUTION_FIELD_NUMBER = 1;
        private String resolution_ = "";

        private StillCaptureResolution() {
        }

        public static Parser<StillCaptureResolution> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static StillCaptureResolution getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public String getResolution() {
            return resolution_;
        }

        @Override
        public ByteString getResolutionBytes() {
            return ByteString.copyFromUtf8(resolution_);
        }

        private void setResolution(String value) {
            value.getClass();

            resolution_ = value;
        }

        private void clearResolution() {

            resolution_ = getDefaultInstance().getResolution();
        }

        private void setResolutionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            resolution_ = value.toStringUtf8();
        }

        public static StillCaptureResolution parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StillCaptureResolution parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StillCaptureResolution parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StillCaptureResolution parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static StillCaptureResolution parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static StillCaptureResolution parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StillCaptureResolution parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static StillCaptureResolution parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StillCaptureResolution parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static StillCaptureResolution parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static StillCaptureResolution.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static StillCaptureResolution.Builder newBuilder(StillCaptureResolution prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static StillCaptureResolution parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static StillCaptureResolution parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new StillCaptureResolution();
                }
                case NEW_BUILDER: {
                    return new StillCaptureResolution.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "resolution_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<StillCaptureResolution> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (StillCaptureResolution.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(StillCaptureResolution.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<StillCaptureResolution, StillCaptureResolution.Builder>
                implements StillCaptureResolutionOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.StillCaptureResolution.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getResolution() {
                return instance.getResolution();
            }

            @Override
            public ByteString getResolutionBytes() {
                return instance.getResolutionBytes();
            }

            public StillCaptureResolution.Builder setResolution(String value) {
                copyOnWrite();
                instance.setResolution(value);
                return this;
            }

            public StillCaptureResolution.Builder clearResolution() {
                copyOnWrite();
                instance.clearResolution();
                return this;
            }

            public StillCaptureResolution.Builder setResolutionBytes(ByteString value) {
                copyOnWrite();
                instance.setResolutionBytes(value);
                return this;
            }
        }
    }

    interface StillCaptureResolutionOrBuilder extends MessageLiteOrBuilder {

        public String getResolution();

        public ByteString getResolutionBytes();
    }

    static final class VideoRecordResolution extends GeneratedMessageLite<VideoRecordResolution, VideoRecordResolution.Builder> implements VideoRecordResolutionOrBuilder {
        private static final VideoRecordResolution DEFAULT_INSTANCE = new VideoRecordResolution();
        private static volatile Parser<VideoRecordResolution> PARSER;

        public static final int RESOLUTION_FIELD_NUMBER = 1;
        private String resolution_ = "";

        private VideoRecordResolution() {
        }

        public static Parser<VideoRecordResolution> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static VideoRecordResolution getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public String getResolution() {
            return resolution_;
        }

        @Override
        public ByteString getResolutionBytes() {
            return ByteString.copyFromUtf8(resolution_);
        }

        private void setResolution(String value) {
            value.getClass();

            resolution_ = value;
        }

        private void clearResolution() {

            resolution_ = getDefaultInstance().getResolution();
        }

        private void setResolutionBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            resolution_ = value.toStringUtf8();
        }

        public static VideoRecordResolution parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VideoRecordResolution parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VideoRecordResolution parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VideoRecordResolution parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VideoRecordResolution parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VideoRecordResolution parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VideoRecordResolution parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static VideoRecordResolution parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VideoRecordResolution parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VideoRecordResolution parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VideoRecordResolution.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static VideoRecordResolution.Builder newBuilder(VideoRecordResolution prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static VideoRecordResolution parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VideoRecordResolution parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VideoRecordResolution();
                }
                case NEW_BUILDER: {
                    return new VideoRecordResolution.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "resolution_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<VideoRecordResolution> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (VideoRecordResolution.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(VideoRecordResolution.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<VideoRecordResolution, VideoRecordResolution.Builder>
                implements VideoRecordResolutionOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.VideoRecordResolution.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public String getResolution() {
                return instance.getResolution();
            }

            @Override
            public ByteString getResolutionBytes() {
                return instance.getResolutionBytes();
            }

            public VideoRecordResolution.Builder setResolution(String value) {
                copyOnWrite();
                instance.setResolution(value);
                return this;
            }

            public VideoRecordResolution.Builder clearResolution() {
                copyOnWrite();
                instance.clearResolution();
                return this;
            }

            public VideoRecordResolution.Builder setResolutionBytes(ByteString value) {
                copyOnWrite();
                instance.setResolutionBytes(value);
                return this;
            }
        }
    }

    interface VideoRecordResolutionOrBuilder extends MessageLiteOrBuilder {

        public String getResolution();

        public ByteString getResolutionBytes();
    }

    static final class VideoRecordFrameRate extends GeneratedMessageLite<VideoRecordFrameRate, VideoRecordFrameRate.Builder> implements VideoRecordFrameRateOrBuilder {
        private static final VideoRecordFrameRate DEFAULT_INSTANCE = new VideoRecordFrameRate();
        private static volatile Parser<VideoRecordFrameRate> PARSER;

        public static final int FRAMERATE_FIELD_NUMBER = 1;
        private int frameRate_;

        private VideoRecordFrameRate() {
        }

        public static Parser<VideoRecordFrameRate> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static VideoRecordFrameRate getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getFrameRate() {
            return frameRate_;
        }

        private void setFrameRate(int value) {

            frameRate_ = value;
        }

        private void clearFrameRate() {

            frameRate_ = 0;
        }

        public static VideoRecordFrameRate parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VideoRecordFrameRate parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VideoRecordFrameRate parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VideoRecordFrameRate parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static VideoRecordFrameRate parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VideoRecordFrameRate parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VideoRecordFrameRate parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static VideoRecordFrameRate parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VideoRecordFrameRate parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static VideoRecordFrameRate parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static VideoRecordFrameRate.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static VideoRecordFrameRate.Builder newBuilder(VideoRecordFrameRate prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static VideoRecordFrameRate parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static VideoRecordFrameRate parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new VideoRecordFrameRate();
                }
                case NEW_BUILDER: {
                    return new VideoRecordFrameRate.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "frameRate_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<VideoRecordFrameRate> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (VideoRecordFrameRate.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(VideoRecordFrameRate.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<VideoRecordFrameRate, VideoRecordFrameRate.Builder>
                implements VideoRecordFrameRateOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.VideoRecordFrameRate.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getFrameRate() {
                return instance.getFrameRate();
            }

            public VideoRecordFrameRate.Builder setFrameRate(int value) {
                copyOnWrite();
                instance.setFrameRate(value);
                return this;
            }

            public VideoRecordFrameRate.Builder clearFrameRate() {
                copyOnWrite();
                instance.clearFrameRate();
                return this;
            }
        }
    }

    interface VideoRecordFrameRateOrBuilder extends MessageLiteOrBuilder {

        public int getFrameRate();
    }

    static final class PictureSharpnessParams extends GeneratedMessageLite<PictureSharpnessParams, PictureSharpnessParams.Builder> implements PictureSharpnessParamsOrBuilder {
        private static final PictureSharpnessParams DEFAULT_INSTANCE = new PictureSharpnessParams();
        private static volatile Parser<PictureSharpnessParams> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private PictureSharpnessParams() {
        }

        public static Parser<PictureSharpnessParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PictureSharpnessParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static PictureSharpnessParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureSharpnessParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureSharpnessParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureSharpnessParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureSharpnessParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureSharpnessParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureSharpnessParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureSharpnessParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureSharpnessParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureSharpnessParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureSharpnessParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PictureSharpnessParams.Builder newBuilder(PictureSharpnessParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PictureSharpnessParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureSharpnessParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PictureSharpnessParams();
                }
                case NEW_BUILDER: {
                    return new PictureSharpnessParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<PictureSharpnessParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (PictureSharpnessParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(PictureSharpnessParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<PictureSharpnessParams, PictureSharpnessParams.Builder>
                implements PictureSharpnessParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.PictureSharpnessParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public PictureSharpnessParams.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public PictureSharpnessParams.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface PictureSharpnessParamsOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class PictureSaturationParams extends GeneratedMessageLite<PictureSaturationParams, PictureSaturationParams.Builder> implements PictureSaturationParamsOrBuilder {
        private static final PictureSaturationParams DEFAULT_INSTANCE = new PictureSaturationParams();
        private static volatile Parser<PictureSaturationParams> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private PictureSaturationParams() {
        }

        public static Parser<PictureSaturationParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PictureSaturationParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static PictureSaturationParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureSaturationParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureSaturationParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureSaturationParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureSaturationParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureSaturationParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureSaturationParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureSaturationParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureSaturationParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureSaturationParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureSaturationParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PictureSaturationParams.Builder newBuilder(PictureSaturationParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PictureSaturationParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureSaturationParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PictureSaturationParams();
                }
                case NEW_BUILDER: {
                    return new PictureSaturationParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<PictureSaturationParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (PictureSaturationParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(PictureSaturationParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<PictureSaturationParams, PictureSaturationParams.Builder>
                implements PictureSaturationParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.PictureSaturationParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public PictureSaturationParams.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public PictureSaturationParams.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface PictureSaturationParamsOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class PictureGammaParams extends GeneratedMessageLite<PictureGammaParams, PictureGammaParams.Builder> implements PictureGammaParamsOrBuilder {
        private static final PictureGammaParams DEFAULT_INSTANCE = new PictureGammaParams();
        private static volatile Parser<PictureGammaParams> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private PictureGammaParams() {
        }

        public static Parser<PictureGammaParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PictureGammaParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static PictureGammaParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureGammaParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureGammaParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureGammaParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureGammaParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureGammaParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureGammaParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureGammaParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureGammaParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureGammaParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureGammaParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PictureGammaParams.Builder newBuilder(PictureGammaParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PictureGammaParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureGammaParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PictureGammaParams();
                }
                case NEW_BUILDER: {
                    return new PictureGammaParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<PictureGammaParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (PictureGammaParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(PictureGammaParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<PictureGammaParams, PictureGammaParams.Builder>
                implements PictureGammaParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.PictureGammaParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public PictureGammaParams.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public PictureGammaParams.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface PictureGammaParamsOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class PictureContrastParams extends GeneratedMessageLite<PictureContrastParams, PictureContrastParams.Builder> implements PictureContrastParamsOrBuilder {
        private static final PictureContrastParams DEFAULT_INSTANCE = new PictureContrastParams();
        private static volatile Parser<PictureContrastParams> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private PictureContrastParams() {
        }

        public static Parser<PictureContrastParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PictureContrastParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static PictureContrastParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureContrastParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureContrastParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureContrastParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureContrastParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureContrastParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureContrastParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureContrastParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureContrastParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureContrastParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureContrastParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PictureContrastParams.Builder newBuilder(PictureContrastParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PictureContrastParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureContrastParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PictureContrastParams();
                }
                case NEW_BUILDER: {
                    return new PictureContrastParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<PictureContrastParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (PictureContrastParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(PictureContrastParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<PictureContrastParams, PictureContrastParams.Builder>
                implements PictureContrastParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.PictureContrastParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public PictureContrastParams.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public PictureContrastParams.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface PictureContrastParamsOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class PictureBrightnessParams extends GeneratedMessageLite<PictureBrightnessParams, PictureBrightnessParams.Builder> implements PictureBrightnessParamsOrBuilder {
        private static final PictureBrightnessParams DEFAULT_INSTANCE = new PictureBrightnessParams();
        private static volatile Parser<PictureBrightnessParams> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private PictureBrightnessParams() {
        }

        public static Parser<PictureBrightnessParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static PictureBrightnessParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static PictureBrightnessParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureBrightnessParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureBrightnessParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureBrightnessParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static PictureBrightnessParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureBrightnessParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureBrightnessParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureBrightnessParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureBrightnessParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static PictureBrightnessParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static PictureBrightnessParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static PictureBrightnessParams.Builder newBuilder(PictureBrightnessParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static PictureBrightnessParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static PictureBrightnessParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new PictureBrightnessParams();
                }
                case NEW_BUILDER: {
                    return new PictureBrightnessParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<PictureBrightnessParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (PictureBrightnessParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(PictureBrightnessParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<PictureBrightnessParams, PictureBrightnessParams.Builder>
                implements PictureBrightnessParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.PictureBrightnessParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public PictureBrightnessParams.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public PictureBrightnessParams.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface PictureBrightnessParamsOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class WhiteBalanceManualValueParams extends GeneratedMessageLite<WhiteBalanceManualValueParams, WhiteBalanceManualValueParams.Builder> implements WhiteBalanceManualValueParamsOrBuilder {
        private static final WhiteBalanceManualValueParams DEFAULT_INSTANCE = new WhiteBalanceManualValueParams();
        private static volatile Parser<WhiteBalanceManualValueParams> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private WhiteBalanceManualValueParams() {
        }

        public static Parser<WhiteBalanceManualValueParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static WhiteBalanceManualValueParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static WhiteBalanceManualValueParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WhiteBalanceManualValueParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WhiteBalanceManualValueParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WhiteBalanceManualValueParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WhiteBalanceManualValueParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WhiteBalanceManualValueParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WhiteBalanceManualValueParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WhiteBalanceManualValueParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WhiteBalanceManualValueParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WhiteBalanceManualValueParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WhiteBalanceManualValueParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static WhiteBalanceManualValueParams.Builder newBuilder(WhiteBalanceManualValueParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static WhiteBalanceManualValueParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WhiteBalanceManualValueParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WhiteBalanceManualValueParams();
                }
                case NEW_BUILDER: {
                    return new WhiteBalanceManualValueParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<WhiteBalanceManualValueParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (WhiteBalanceManualValueParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(WhiteBalanceManualValueParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<WhiteBalanceManualValueParams, WhiteBalanceManualValueParams.Builder>
                implements WhiteBalanceManualValueParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.WhiteBalanceManualValueParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public WhiteBalanceManualValueParams.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public WhiteBalanceManualValueParams.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface WhiteBalanceManualValueParamsOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class WhiteBalanceModeParams extends GeneratedMessageLite<WhiteBalanceModeParams, WhiteBalanceModeParams.Builder> implements WhiteBalanceModeParamsOrBuilder {
        private static final WhiteBalanceModeParams DEFAULT_INSTANCE = new WhiteBalanceModeParams();
        private static volatile Parser<WhiteBalanceModeParams> PARSER;

        public static final int MODE_FIELD_NUMBER = 1;
        private int mode_;

        private WhiteBalanceModeParams() {
        }

        public static Parser<WhiteBalanceModeParams> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static WhiteBalanceModeParams getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getModeValue() {
            return mode_;
        }

        @Override
        public Mode getMode() {
            Mode result = Mode.forNumber(mode_);
            return result == null ? Mode.UNRECOGNIZED : result;
        }

        private void setModeValue(int value) {
            mode_ = value;
        }

        private void setMode(Mode value) {
            mode_ = value.getNumber();

        }

        private void clearMode() {

            mode_ = 0;
        }

        public static WhiteBalanceModeParams parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WhiteBalanceModeParams parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WhiteBalanceModeParams parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WhiteBalanceModeParams parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static WhiteBalanceModeParams parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WhiteBalanceModeParams parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WhiteBalanceModeParams parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static WhiteBalanceModeParams parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WhiteBalanceModeParams parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static WhiteBalanceModeParams parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static WhiteBalanceModeParams.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static WhiteBalanceModeParams.Builder newBuilder(WhiteBalanceModeParams prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static WhiteBalanceModeParams parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static WhiteBalanceModeParams parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new WhiteBalanceModeParams();
                }
                case NEW_BUILDER: {
                    return new WhiteBalanceModeParams.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "mode_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<WhiteBalanceModeParams> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (WhiteBalanceModeParams.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(WhiteBalanceModeParams.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<WhiteBalanceModeParams, WhiteBalanceModeParams.Builder>
                implements WhiteBalanceModeParamsOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.WhiteBalanceModeParams.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getModeValue() {
                return instance.getModeValue();
            }

            public WhiteBalanceModeParams.Builder setModeValue(int value) {
                copyOnWrite();
                instance.setModeValue(value);
                return this;
            }

            @Override
            public Mode getMode() {
                return instance.getMode();
            }

            public WhiteBalanceModeParams.Builder setMode(Mode value) {
                copyOnWrite();
                instance.setMode(value);
                return this;
            }

            public WhiteBalanceModeParams.Builder clearMode() {
                copyOnWrite();
                instance.clearMode();
                return this;
            }
        }

        public enum Mode
                implements Internal.EnumLite {
            Manual(0),
            Auto(1),
            Fluorescent(2),
            Incandescent(3),
            Daylight(4),
            Cloudy(5),
            Shade(6),
            UNRECOGNIZED(-1),
            ;

            public static final int Manual_VALUE = 0;
            public static final int Auto_VALUE = 1;
            public static final int Fluorescent_VALUE = 2;
            public static final int Incandescent_VALUE = 3;
            public static final int Daylight_VALUE = 4;
            public static final int Cloudy_VALUE = 5;
            public static final int Shade_VALUE = 6;


            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Mode valueOf(int value) {
                return forNumber(value);
            }

            public static Mode forNumber(int value) {
                switch (value) {
                    case 0:
                        return Manual;
                    case 1:
                        return Auto;
                    case 2:
                        return Fluorescent;
                    case 3:
                        return Incandescent;
                    case 4:
                        return Daylight;
                    case 5:
                        return Cloudy;
                    case 6:
                        return Shade;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Mode>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    Mode> internalValueMap =
                    new Internal.EnumLiteMap<Mode>() {
                        @Override
                        public Mode findValueByNumber(int number) {
                            return Mode.forNumber(number);
                        }
                    };

            public static Internal.EnumVerifier
            internalGetVerifier() {
                return ModeVerifier.INSTANCE;
            }

            private static final class ModeVerifier implements
                    Internal.EnumVerifier {
                static final Internal.EnumVerifier
                        INSTANCE = new ModeVerifier();

                @Override
                public boolean isInRange(int number) {
                    return Mode.forNumber(number) != null;
                }
            }

            private final int value;

            private Mode(int value) {
                this.value = value;
            }

        }
    }

    interface WhiteBalanceModeParamsOrBuilder extends MessageLiteOrBuilder {

        public WhiteBalanceModeParams.Mode getMode();

        public int getModeValue();
    }

    static final class ExposureCompensationValue extends GeneratedMessageLite<ExposureCompensationValue, ExposureCompensationValue.Builder> implements ExposureCompensationValueOrBuilder {
        private static final ExposureCompensationValue DEFAULT_INSTANCE = new ExposureCompensationValue();
        private static volatile Parser<ExposureCompensationValue> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private ExposureCompensationValue() {
        }

        public static Parser<ExposureCompensationValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ExposureCompensationValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static ExposureCompensationValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExposureCompensationValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExposureCompensationValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExposureCompensationValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ExposureCompensationValue parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ExposureCompensationValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExposureCompensationValue parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ExposureCompensationValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExposureCompensationValue parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ExposureCompensationValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ExposureCompensationValue.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static ExposureCompensationValue.Builder newBuilder(ExposureCompensationValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ExposureCompensationValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ExposureCompensationValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ExposureCompensationValue();
                }
                case NEW_BUILDER: {
                    return new ExposureCompensationValue.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ExposureCompensationValue> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (ExposureCompensationValue.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(ExposureCompensationValue.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<ExposureCompensationValue, ExposureCompensationValue.Builder>
                implements ExposureCompensationValueOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.ExposureCompensationValue.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public ExposureCompensationValue.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public ExposureCompensationValue.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface ExposureCompensationValueOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class ManualExposureValue extends GeneratedMessageLite<ManualExposureValue, ManualExposureValue.Builder> implements ManualExposureValueOrBuilder {
        private static final ManualExposureValue DEFAULT_INSTANCE = new ManualExposureValue();
        private static volatile Parser<ManualExposureValue> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private ManualExposureValue() {
        }

        public static Parser<ManualExposureValue> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static ManualExposureValue getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static ManualExposureValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ManualExposureValue parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ManualExposureValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ManualExposureValue parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static ManualExposureValue parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ManualExposureValue parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ManualExposureValue parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static ManualExposureValue parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ManualExposureValue parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static ManualExposureValue parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static ManualExposureValue.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static ManualExposureValue.Builder newBuilder(ManualExposureValue prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static ManualExposureValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static ManualExposureValue parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new ManualExposureValue();
                }
                case NEW_BUILDER: {
                    return new ManualExposureValue.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<ManualExposureValue> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (ManualExposureValue.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(ManualExposureValue.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<ManualExposureValue, ManualExposureValue.Builder>
                implements ManualExposureValueOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.ManualExposureValue.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public ManualExposureValue.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public ManualExposureValue.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface ManualExposureValueOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class IsoValueParam extends GeneratedMessageLite<IsoValueParam, IsoValueParam.Builder> implements IsoValueParamOrBuilder {
        private static final IsoValueParam DEFAULT_INSTANCE = new IsoValueParam();
        private static volatile Parser<IsoValueParam> PARSER;

        public static final int VALUE_FIELD_NUMBER = 1;
        private int value_;

        private IsoValueParam() {
        }

        public static Parser<IsoValueParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static IsoValueParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getValue() {
            return value_;
        }

        private void setValue(int value) {

            value_ = value;
        }

        private void clearValue() {

            value_ = 0;
        }

        public static IsoValueParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static IsoValueParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static IsoValueParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static IsoValueParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static IsoValueParam parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static IsoValueParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static IsoValueParam parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static IsoValueParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static IsoValueParam parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static IsoValueParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static IsoValueParam.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static IsoValueParam.Builder newBuilder(IsoValueParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static IsoValueParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static IsoValueParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new IsoValueParam();
                }
                case NEW_BUILDER: {
                    return new IsoValueParam.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "value_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0004";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<IsoValueParam> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (IsoValueParam.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(IsoValueParam.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<IsoValueParam, IsoValueParam.Builder>
                implements IsoValueParamOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.IsoValueParam.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getValue() {
                return instance.getValue();
            }

            public IsoValueParam.Builder setValue(int value) {
                copyOnWrite();
                instance.setValue(value);
                return this;
            }

            public IsoValueParam.Builder clearValue() {
                copyOnWrite();
                instance.clearValue();
                return this;
            }
        }
    }

    interface IsoValueParamOrBuilder extends MessageLiteOrBuilder {

        public int getValue();
    }

    static final class AutoExposurePriorityParam extends GeneratedMessageLite<AutoExposurePriorityParam, AutoExposurePriorityParam.Builder> implements AutoExposurePriorityParamOrBuilder {
        private static final AutoExposurePriorityParam DEFAULT_INSTANCE = new AutoExposurePriorityParam();
        private static volatile Parser<AutoExposurePriorityParam> PARSER;

        public static final int PRIORITY_FIELD_NUMBER = 1;
        private int priority_;

        private AutoExposurePriorityParam() {
        }

        public static Parser<AutoExposurePriorityParam> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        public static AutoExposurePriorityParam getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        @Override
        public int getPriorityValue() {
            return priority_;
        }

        @Override
        public Priority getPriority() {
            Priority result = Priority.forNumber(priority_);
            return result == null ? Priority.UNRECOGNIZED : result;
        }

        private void setPriorityValue(int value) {
            priority_ = value;
        }

        private void setPriority(Priority value) {
            priority_ = value.getNumber();

        }

        private void clearPriority() {

            priority_ = 0;
        }

        public static AutoExposurePriorityParam parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AutoExposurePriorityParam parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AutoExposurePriorityParam parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AutoExposurePriorityParam parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static AutoExposurePriorityParam parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AutoExposurePriorityParam parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AutoExposurePriorityParam parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static AutoExposurePriorityParam parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AutoExposurePriorityParam parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static AutoExposurePriorityParam parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static AutoExposurePriorityParam.Builder newBuilder() {
            return DEFAULT_INSTANCE.createBuilder();
        }

        public static AutoExposurePriorityParam.Builder newBuilder(AutoExposurePriorityParam prototype) {
            return DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static AutoExposurePriorityParam parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static AutoExposurePriorityParam parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE: {
                    return new AutoExposurePriorityParam();
                }
                case NEW_BUILDER: {
                    return new AutoExposurePriorityParam.Builder();
                }
                case BUILD_MESSAGE_INFO: {
                    Object[] objects = new Object[]{
                            "priority_"
                    };
                    String info =
                            "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\f";
                    return newMessageInfo(DEFAULT_INSTANCE, info, objects);
                }
                case GET_DEFAULT_INSTANCE: {
                    return DEFAULT_INSTANCE;
                }
                case GET_PARSER: {
                    Parser<AutoExposurePriorityParam> prevParser = PARSER;
                    if (prevParser == null) {
                        synchronized (AutoExposurePriorityParam.class) {
                            prevParser = PARSER;
                            if (prevParser == null) {
                                PARSER = prevParser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            }
                        }
                    }
                    return prevParser;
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

        static {
            GeneratedMessageLite.registerDefaultInstance(AutoExposurePriorityParam.class, DEFAULT_INSTANCE);
        }

        static final class Builder extends GeneratedMessageLite.Builder<AutoExposurePriorityParam, AutoExposurePriorityParam.Builder>
                implements AutoExposurePriorityParamOrBuilder {
            // Construct using com.pelberio.comm.definition.topic.CameraProto.AutoExposurePriorityParam.newBuilder()
            private Builder() {
                super(DEFAULT_INSTANCE);
            }


            @Override
            public int getPriorityValue() {
                return instance.getPriorityValue();
            }

            public AutoExposurePriorityParam.Builder setPriorityValue(int value) {
                copyOnWrite();
                instance.setPriorityValue(value);
                return this;
            }

            @Override
            public Priority getPriority() {
                return instance.getPriority();
            }

            public AutoExposurePriorityParam.Builder setPriority(Priority value) {
                copyOnWrite();
                instance.setPriority(value);
                return this;
            }

            public AutoExposurePriorityParam.Builder clearPriority() {
                copyOnWrite();
                instance.clearPriority();
                return this;
            }
        }

        public enum Priority
                implements Internal.EnumLite {
            Auto(0),
            FixedGain(1),
            FixedExposure(2),
            UNRECOGNIZED(-1),
            ;

            public static final int Auto_VALUE = 0;
            public static final int FixedGain_VALUE = 1;
            public static final int FixedExposure_VALUE = 2;


            @Override
            public final int getNumber() {
                if (this == UNRECOGNIZED) {
                    throw new IllegalArgumentException(
                            "Can't get the number of an unknown enum value.");
                }
                return value;
            }

            /**
             * @param value The number of the enum to look for.
             * @return The enum associated with the given number.
             * @deprecated Use {@link #forNumber(int)} instead.
             */
            @Deprecated
            public static Priority valueOf(int value) {
                return forNumber(value);
            }

            public static Priority forNumber(int value) {
                switch (value) {
                    case 0:
                        return Auto;
                    case 1:
                        return FixedGain;
                    case 2:
                        return FixedExposure;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Priority>
            internalGetValueMap() {
                return internalValueMap;
            }

            private static final Internal.EnumLiteMap<
                    Priority> internalValueMap =
                    new Internal.EnumLiteMap<Priority>() {
                        @Override
                        public Priority findValueByNumber(int number) {
                            return Priority.forNumber(number);
                        }
                    };

            public static Internal.EnumVerifier
            internalGetVerifier() {
                return PriorityVerifier.INSTANCE;
            }

            private static final class PriorityVerifier implements
                    Internal.EnumVerifier {
                static final Internal.EnumVerifier
                        INSTANCE = new PriorityVerifier();

                @Override
                public boolean isInRange(int number) {
                    return Priority.forNumber(number) != null;
                }
            }

            private final int value;

            private Priority(int value) {
                this.value = value;
            }

        }
    }

    interface AutoExposurePriorityParamOrBuilder extends MessageLiteOrBuilder {

        public AutoExposurePriorityParam.Priority getPriority();

        public int getPriorityValue();
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }
}
