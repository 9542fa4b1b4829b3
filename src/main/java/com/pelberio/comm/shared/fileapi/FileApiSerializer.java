package com.pelberio.comm.shared.fileapi;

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

final class FileApiSerializer {

    private FileApiSerializer() {
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    interface FileApiUUIDOrBuilder extends MessageLiteOrBuilder {

        long getLsb();

        long getMsb();

    }

    static final class FileApiUUID extends GeneratedMessageLite<FileApiUUID, FileApiUUID.Builder> implements FileApiUUIDOrBuilder {
        public static final int LSB_FIELD_NUMBER = 2;
        public static final int MSB_FIELD_NUMBER = 1;
        private static final FileApiUUID DEFAULT_INSTANCE;
        private static volatile Parser<FileApiUUID> PARSER;
        private long lsb_;
        private long msb_;

        private FileApiUUID() {
        }

        public static FileApiUUID parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FileApiUUID parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FileApiUUID parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FileApiUUID parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FileApiUUID parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static FileApiUUID parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static FileApiUUID parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FileApiUUID parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FileApiUUID parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static FileApiUUID parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static FileApiUUID parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static FileApiUUID parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(FileApiUUID prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static FileApiUUID getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<FileApiUUID> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        @Override
        public long getLsb() {
            return this.lsb_;
        }

        private void setLsb(long value) {
            this.lsb_ = value;
        }

        private void clearLsb() {
            this.lsb_ = 0L;
        }

        @Override
        public long getMsb() {
            return this.msb_;
        }

        private void setMsb(long value) {
            this.msb_ = value;
        }

        private void clearMsb() {
            this.msb_ = 0L;
        }

        @Override
        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new FileApiUUID();
                case BUILD_MESSAGE_INFO:
                    // field names in the order of the encoded schema descriptor below
                    Object[] objects = new Object[]{"msb_", "lsb_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0002\u0002\u0002", objects);
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<FileApiUUID> parser = PARSER;
                    if (parser == null) {
                        synchronized (FileApiUUID.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            FileApiUUID defaultInstance = new FileApiUUID();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(FileApiUUID.class, defaultInstance);
        }

        static final class Builder extends GeneratedMessageLite.Builder<FileApiUUID, Builder> implements FileApiUUIDOrBuilder {
            private Builder() {
                super(FileApiUUID.DEFAULT_INSTANCE);
            }

            @Override
            public long getLsb() {
                return this.instance.getLsb();
            }

            public Builder setLsb(long value) {
                copyOnWrite();
                ((FileApiUUID) this.instance).setLsb(value);
                return this;
            }

            public Builder clearLsb() {
                copyOnWrite();
                ((FileApiUUID) this.instance).clearLsb();
                return this;
            }

            @Override
            public long getMsb() {
                return this.instance.getMsb();
            }

            public Builder setMsb(long value) {
                copyOnWrite();
                ((FileApiUUID) this.instance).setMsb(value);
                return this;
            }

            public Builder clearMsb() {
                copyOnWrite();
                ((FileApiUUID) this.instance).clearMsb();
                return this;
            }
        }
    }

    interface OutOrBuilder extends MessageLiteOrBuilder {
        FileApiUUID getClientIdentifier();

        String getFileName();

        ByteString getFileNameBytes();

        FileApiUUID getFileUUID();

        Out.Type getType();

        int getTypeValue();

        boolean hasClientIdentifier();

        boolean hasFileUUID();
    }

    static final class Out extends GeneratedMessageLite<Out, Out.Builder> implements OutOrBuilder {
        public static final int CLIENTIDENTIFIER_FIELD_NUMBER = 2;
        public static final int FILENAME_FIELD_NUMBER = 4;
        public static final int FILEUUID_FIELD_NUMBER = 3;
        private static final Out DEFAULT_INSTANCE;
        public static final int TYPE_FIELD_NUMBER = 1;
        private static volatile Parser<Out> PARSER;
        private FileApiUUID clientIdentifier_;
        private String fileName_;
        private FileApiUUID fileUUID_;
        private int type_;

        private Out() {
            this.fileName_ = "";
        }

        public enum Type implements Internal.EnumLite {
            TellSdkToDownloadFile(0),
            UNRECOGNIZED(-1);
            
            public static final int TellSdkToDownloadFile_VALUE = 0;
            private static final Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
                public Type findValueByNumber(int number) {
                    return Type.forNumber(number);
                }
            };
            private final int value;

            private static final class TypeVerifier implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new TypeVerifier();

                private TypeVerifier() {
                }

                public boolean isInRange(int number) {
                    return Type.forNumber(number) != null;
                }
            }

            public final int getNumber() {
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }

            @Deprecated
            public static Type valueOf(int value) {
                return forNumber(value);
            }

            public static Type forNumber(int value) {
                switch (value) {
                    case 0:
                        return TellSdkToDownloadFile;
                    default:
                        return null;
                }
            }

            public static Internal.EnumLiteMap<Type> internalGetValueMap() {
                return internalValueMap;
            }

            public static Internal.EnumVerifier internalGetVerifier() {
                return TypeVerifier.INSTANCE;
            }

            private Type(int value) {
                this.value = value;
            }
        }

        public int getTypeValue() {
            return this.type_;
        }

        public Type getType() {
            Type result = Type.forNumber(this.type_);
            return result == null ? Type.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            this.type_ = value;
        }

        private void setType(Type value) {
            this.type_ = value.getNumber();
        }

        private void clearType() {
            this.type_ = 0;
        }

        public boolean hasClientIdentifier() {
            return this.clientIdentifier_ != null;
        }

        public FileApiUUID getClientIdentifier() {
            FileApiUUID fileApiUUID = this.clientIdentifier_;
            return fileApiUUID == null ? FileApiUUID.getDefaultInstance() : fileApiUUID;
        }

        private void setClientIdentifier(FileApiUUID value) {
            value.getClass();
            this.clientIdentifier_ = value;
        }

        private void mergeClientIdentifier(FileApiUUID value) {
            value.getClass();
            FileApiUUID fileApiUUID = this.clientIdentifier_;
            if (fileApiUUID == null || fileApiUUID == FileApiUUID.getDefaultInstance()) {
                this.clientIdentifier_ = value;
            } else {
                this.clientIdentifier_ = FileApiUUID.newBuilder(this.clientIdentifier_).mergeFrom(value).buildPartial();
            }
        }

        private void clearClientIdentifier() {
            this.clientIdentifier_ = null;
        }

        public boolean hasFileUUID() {
            return this.fileUUID_ != null;
        }

        public FileApiUUID getFileUUID() {
            FileApiUUID fileApiUUID = this.fileUUID_;
            return fileApiUUID == null ? FileApiUUID.getDefaultInstance() : fileApiUUID;
        }

        private void setFileUUID(FileApiUUID value) {
            value.getClass();
            this.fileUUID_ = value;
        }

        private void mergeFileUUID(FileApiUUID value) {
            value.getClass();
            FileApiUUID fileApiUUID = this.fileUUID_;
            if (fileApiUUID == null || fileApiUUID == FileApiUUID.getDefaultInstance()) {
                this.fileUUID_ = value;
            } else {
                this.fileUUID_ = FileApiUUID.newBuilder(this.fileUUID_).mergeFrom(value).buildPartial();
            }
        }

        private void clearFileUUID() {
            this.fileUUID_ = null;
        }

        public String getFileName() {
            return this.fileName_;
        }

        public ByteString getFileNameBytes() {
            return ByteString.copyFromUtf8(this.fileName_);
        }

        private void setFileName(String value) {
            value.getClass();
            this.fileName_ = value;
        }

        private void clearFileName() {
            this.fileName_ = getDefaultInstance().getFileName();
        }

        private void setFileNameBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.fileName_ = value.toStringUtf8();
        }

        public static Out parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Out parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Out parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Out parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Out parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static Out parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static Out parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Out parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Out parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static Out parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Out parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static Out parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(Out prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static Out getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Out> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new Out();
                case BUILD_MESSAGE_INFO:
                    // field names in the order of the encoded schema descriptor below
                    Object[] objects = new Object[]{"type_", "clientIdentifier_", "fileUUID_", "fileName_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\t\u0003\t\u0004Ȉ", objects);
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<Out> parser = PARSER;
                    if (parser == null) {
                        synchronized (Out.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            Out defaultInstance = new Out();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(Out.class, defaultInstance);
        }

        static final class Builder extends GeneratedMessageLite.Builder<Out, Builder> implements OutOrBuilder {
            private Builder() {
                super(Out.DEFAULT_INSTANCE);
            }

            @Override
            public int getTypeValue() {
                return this.instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                ((Out) this.instance).setTypeValue(value);
                return this;
            }

            @Override
            public Type getType() {
                return this.instance.getType();
            }

            public Builder setType(Type value) {
                copyOnWrite();
                ((Out) this.instance).setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                ((Out) this.instance).clearType();
                return this;
            }

            @Override
            public boolean hasClientIdentifier() {
                return this.instance.hasClientIdentifier();
            }

            @Override
            public FileApiUUID getClientIdentifier() {
                return this.instance.getClientIdentifier();
            }

            public Builder setClientIdentifier(FileApiUUID value) {
                copyOnWrite();
                ((Out) this.instance).setClientIdentifier(value);
                return this;
            }

            public Builder setClientIdentifier(FileApiUUID.Builder builderForValue) {
                copyOnWrite();
                ((Out) this.instance).setClientIdentifier(builderForValue.build());
                return this;
            }

            public Builder mergeClientIdentifier(FileApiUUID value) {
                copyOnWrite();
                ((Out) this.instance).mergeClientIdentifier(value);
                return this;
            }

            public Builder clearClientIdentifier() {
                copyOnWrite();
                ((Out) this.instance).clearClientIdentifier();
                return this;
            }

            @Override
            public boolean hasFileUUID() {
                return this.instance.hasFileUUID();
            }

            @Override
            public FileApiUUID getFileUUID() {
                return this.instance.getFileUUID();
            }

            public Builder setFileUUID(FileApiUUID value) {
                copyOnWrite();
                ((Out) this.instance).setFileUUID(value);
                return this;
            }

            public Builder setFileUUID(FileApiUUID.Builder builderForValue) {
                copyOnWrite();
                ((Out) this.instance).setFileUUID(builderForValue.build());
                return this;
            }

            public Builder mergeFileUUID(FileApiUUID value) {
                copyOnWrite();
                ((Out) this.instance).mergeFileUUID(value);
                return this;
            }

            public Builder clearFileUUID() {
                copyOnWrite();
                ((Out) this.instance).clearFileUUID();
                return this;
            }

            @Override
            public String getFileName() {
                return this.instance.getFileName();
            }

            @Override
            public ByteString getFileNameBytes() {
                return this.instance.getFileNameBytes();
            }

            public Builder setFileName(String value) {
                copyOnWrite();
                ((Out) this.instance).setFileName(value);
                return this;
            }

            public Builder clearFileName() {
                copyOnWrite();
                ((Out) this.instance).clearFileName();
                return this;
            }

            public Builder setFileNameBytes(ByteString value) {
                copyOnWrite();
                ((Out) this.instance).setFileNameBytes(value);
                return this;
            }
        }
    }

    interface InOrBuilder extends MessageLiteOrBuilder {
        FileApiUUID getClientIdentifier();

        String getFileName();

        ByteString getFileNameBytes();

        FileApiUUID getFileUUID();

        In.Type getType();

        int getTypeValue();

        boolean hasClientIdentifier();

        boolean hasFileUUID();
    }

    static final class In extends GeneratedMessageLite<In, In.Builder> implements InOrBuilder {
        public static final int CLIENTIDENTIFIER_FIELD_NUMBER = 2;
        public static final int FILENAME_FIELD_NUMBER = 4;
        public static final int FILEUUID_FIELD_NUMBER = 3;
        private static final In DEFAULT_INSTANCE;
        public static final int TYPE_FIELD_NUMBER = 1;
        private static volatile Parser<In> PARSER;
        private FileApiUUID clientIdentifier_;
        private String fileName_;
        private FileApiUUID fileUUID_;
        private int type_;

        private In() {
            this.fileName_ = "";
        }

        public enum Type implements Internal.EnumLite {
            NotifyFileUploaded(0),
            NotifyFileDownloadComplete(1),
            UNRECOGNIZED(-1);
            
            public static final int NotifyFileDownloadComplete_VALUE = 1;
            public static final int NotifyFileUploaded_VALUE = 0;
            private static final Internal.EnumLiteMap<Type> internalValueMap = new Internal.EnumLiteMap<Type>() {
                public Type findValueByNumber(int number) {
                    return Type.forNumber(number);
                }
            };
            private final int value;

            private static final class TypeVerifier implements Internal.EnumVerifier {
                static final Internal.EnumVerifier INSTANCE = new TypeVerifier();

                private TypeVerifier() {
                }

                public boolean isInRange(int number) {
                    return Type.forNumber(number) != null;
                }
            }

            public final int getNumber() {
                if (this != UNRECOGNIZED) {
                    return this.value;
                }
                throw new IllegalArgumentException("Can't get the number of an unknown enum value.");
            }

            @Deprecated
            public static Type valueOf(int value) {
                return forNumber(value);
            }

            public static Type forNumber(int value) {
                if (value == 0) {
                    return NotifyFileUploaded;
                }
                if (value != 1) {
                    return null;
                }
                return NotifyFileDownloadComplete;
            }

            public static Internal.EnumLiteMap<Type> internalGetValueMap() {
                return internalValueMap;
            }

            public static Internal.EnumVerifier internalGetVerifier() {
                return TypeVerifier.INSTANCE;
            }

            private Type(int value) {
                this.value = value;
            }
        }

        public int getTypeValue() {
            return this.type_;
        }

        public Type getType() {
            Type result = Type.forNumber(this.type_);
            return result == null ? Type.UNRECOGNIZED : result;
        }

        private void setTypeValue(int value) {
            this.type_ = value;
        }

        private void setType(Type value) {
            this.type_ = value.getNumber();
        }

        private void clearType() {
            this.type_ = 0;
        }

        public boolean hasClientIdentifier() {
            return this.clientIdentifier_ != null;
        }

        public FileApiUUID getClientIdentifier() {
            FileApiUUID fileApiUUID = this.clientIdentifier_;
            return fileApiUUID == null ? FileApiUUID.getDefaultInstance() : fileApiUUID;
        }

        private void setClientIdentifier(FileApiUUID value) {
            value.getClass();
            this.clientIdentifier_ = value;
        }

        private void mergeClientIdentifier(FileApiUUID value) {
            value.getClass();
            FileApiUUID fileApiUUID = this.clientIdentifier_;
            if (fileApiUUID == null || fileApiUUID == FileApiUUID.getDefaultInstance()) {
                this.clientIdentifier_ = value;
            } else {
                this.clientIdentifier_ = FileApiUUID.newBuilder(this.clientIdentifier_).mergeFrom(value).buildPartial();
            }
        }

        private void clearClientIdentifier() {
            this.clientIdentifier_ = null;
        }

        public boolean hasFileUUID() {
            return this.fileUUID_ != null;
        }

        public FileApiUUID getFileUUID() {
            FileApiUUID fileApiUUID = this.fileUUID_;
            return fileApiUUID == null ? FileApiUUID.getDefaultInstance() : fileApiUUID;
        }

        private void setFileUUID(FileApiUUID value) {
            value.getClass();
            this.fileUUID_ = value;
        }

        private void mergeFileUUID(FileApiUUID value) {
            value.getClass();
            FileApiUUID fileApiUUID = this.fileUUID_;
            if (fileApiUUID == null || fileApiUUID == FileApiUUID.getDefaultInstance()) {
                this.fileUUID_ = value;
            } else {
                this.fileUUID_ = FileApiUUID.newBuilder(this.fileUUID_).mergeFrom(value).buildPartial();
            }
        }

        private void clearFileUUID() {
            this.fileUUID_ = null;
        }

        public String getFileName() {
            return this.fileName_;
        }

        public ByteString getFileNameBytes() {
            return ByteString.copyFromUtf8(this.fileName_);
        }

        private void setFileName(String value) {
            value.getClass();
            this.fileName_ = value;
        }

        private void clearFileName() {
            this.fileName_ = getDefaultInstance().getFileName();
        }

        private void setFileNameBytes(ByteString value) {
            checkByteStringIsUtf8(value);
            this.fileName_ = value.toStringUtf8();
        }

        public static In parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static In parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static In parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static In parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static In parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data);
        }

        public static In parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
        }

        public static In parseFrom(InputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static In parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static In parseDelimitedFrom(InputStream input) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input);
        }

        public static In parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static In parseFrom(CodedInputStream input) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input);
        }

        public static In parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
        }

        public static Builder newBuilder() {
            return (Builder) DEFAULT_INSTANCE.createBuilder();
        }

        public static Builder newBuilder(In prototype) {
            return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
        }

        public static In getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<In> parser() {
            return DEFAULT_INSTANCE.getParserForType();
        }

        protected final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
            switch (method) {
                case NEW_MUTABLE_INSTANCE:
                    return new In();
                case BUILD_MESSAGE_INFO:
                    // field names in the order of the encoded schema descriptor below
                    Object[] objects = new Object[]{"type_", "clientIdentifier_", "fileUUID_", "fileName_"};
                    return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\f\u0002\t\u0003\t\u0004Ȉ", objects);
                case NEW_BUILDER:
                    return new Builder();
                case GET_DEFAULT_INSTANCE:
                    return DEFAULT_INSTANCE;
                case GET_PARSER:
                    Parser<In> parser = PARSER;
                    if (parser == null) {
                        synchronized (In.class) {
                            parser = PARSER;
                            if (parser == null) {
                                parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                                PARSER = parser;
                            }
                        }
                    }
                    return parser;
                case GET_MEMOIZED_IS_INITIALIZED:
                    return (byte) 1;
                case SET_MEMOIZED_IS_INITIALIZED:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        static {
            In defaultInstance = new In();
            DEFAULT_INSTANCE = defaultInstance;
            GeneratedMessageLite.registerDefaultInstance(In.class, defaultInstance);
        }

        static final class Builder extends GeneratedMessageLite.Builder<In, Builder> implements InOrBuilder {
            private Builder() {
                super(In.DEFAULT_INSTANCE);
            }

            @Override
            public int getTypeValue() {
                return this.instance.getTypeValue();
            }

            public Builder setTypeValue(int value) {
                copyOnWrite();
                ((In) this.instance).setTypeValue(value);
                return this;
            }

            @Override
            public Type getType() {
                return this.instance.getType();
            }

            public Builder setType(Type value) {
                copyOnWrite();
                ((In) this.instance).setType(value);
                return this;
            }

            public Builder clearType() {
                copyOnWrite();
                ((In) this.instance).clearType();
                return this;
            }

            @Override
            public boolean hasClientIdentifier() {
                return this.instance.hasClientIdentifier();
            }

            @Override
            public FileApiUUID getClientIdentifier() {
                return this.instance.getClientIdentifier();
            }

            public Builder setClientIdentifier(FileApiUUID value) {
                copyOnWrite();
                ((In) this.instance).setClientIdentifier(value);
                return this;
            }

            public Builder setClientIdentifier(FileApiUUID.Builder builderForValue) {
                copyOnWrite();
                ((In) this.instance).setClientIdentifier(builderForValue.build());
                return this;
            }

            public Builder mergeClientIdentifier(FileApiUUID value) {
                copyOnWrite();
                ((In) this.instance).mergeClientIdentifier(value);
                return this;
            }

            public Builder clearClientIdentifier() {
                copyOnWrite();
                ((In) this.instance).clearClientIdentifier();
                return this;
            }

            @Override
            public boolean hasFileUUID() {
                return this.instance.hasFileUUID();
            }

            @Override
            public FileApiUUID getFileUUID() {
                return this.instance.getFileUUID();
            }

            public Builder setFileUUID(FileApiUUID value) {
                copyOnWrite();
                ((In) this.instance).setFileUUID(value);
                return this;
            }

            public Builder setFileUUID(FileApiUUID.Builder builderForValue) {
                copyOnWrite();
                ((In) this.instance).setFileUUID(builderForValue.build());
                return this;
            }

            public Builder mergeFileUUID(FileApiUUID value) {
                copyOnWrite();
                ((In) this.instance).mergeFileUUID(value);
                return this;
            }

            public Builder clearFileUUID() {
                copyOnWrite();
                ((In) this.instance).clearFileUUID();
                return this;
            }

            @Override
            public String getFileName() {
                return this.instance.getFileName();
            }

            @Override
            public ByteString getFileNameBytes() {
                return this.instance.getFileNameBytes();
            }

            public Builder setFileName(String value) {
                copyOnWrite();
                ((In) this.instance).setFileName(value);
                return this;
            }

            public Builder clearFileName() {
                copyOnWrite();
                ((In) this.instance).clearFileName();
                return this;
            }

            public Builder setFileNameBytes(ByteString value) {
                copyOnWrite();
                ((In) this.instance).setFileNameBytes(value);
                return this;
            }
        }
    }
}
