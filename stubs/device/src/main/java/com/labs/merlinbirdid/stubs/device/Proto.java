/*
 * Hand-encodes protobuf wire format: Writer appends tagged fields, and parse splits bytes into
 * varints and length-delimited bodies that Message reads back, with the last occurrence winning.
 */
package com.labs.merlinbirdid.stubs.device;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The few protobuf wire-format pieces the devices' messages use: varint and length-delimited fields. */
final class Proto {

    private Proto() {
    }

    static final class Writer {
        private final ByteArrayOutputStream out = new ByteArrayOutputStream();

        Writer varint(int field, long value) {
            if (value == 0) return this;
            writeVarint((long) field << 3);
            writeVarint(value);
            return this;
        }

        Writer message(int field, byte[] body) {
            writeVarint(((long) field << 3) | 2);
            writeVarint(body.length);
            out.writeBytes(body);
            return this;
        }

        Writer string(int field, String value) {
            return message(field, value.getBytes(StandardCharsets.UTF_8));
        }

        byte[] bytes() {
            return out.toByteArray();
        }

        private void writeVarint(long value) {
            while ((value & ~0x7FL) != 0) {
                out.write((int) ((value & 0x7F) | 0x80));
                value >>>= 7;
            }
            out.write((int) value);
        }
    }

    static final class Message {
        private final Map<Integer, Long> varints = new HashMap<>();
        private final Map<Integer, List<byte[]>> fields = new HashMap<>();

        private byte[] last(int field) {
            List<byte[]> all = fields.get(field);
            return all == null ? new byte[0] : all.get(all.size() - 1);
        }

        /** Every occurrence of a repeated message field, in order. */
        List<Message> messages(int field) {
            List<Message> all = new ArrayList<>();
            for (byte[] body : fields.getOrDefault(field, List.of())) all.add(parse(body));
            return all;
        }

        long varint(int field) {
            return varints.getOrDefault(field, 0L);
        }

        Message message(int field) {
            return parse(last(field));
        }

        String string(int field) {
            return new String(last(field), StandardCharsets.UTF_8);
        }
    }

    static Message parse(byte[] bytes) {
        Message message = new Message();
        int[] pos = {0};
        while (pos[0] < bytes.length) {
            long key = readVarint(bytes, pos);
            int field = (int) (key >>> 3);
            switch ((int) (key & 7)) {
                case 0:
                    message.varints.put(field, readVarint(bytes, pos));
                    break;
                case 2: {
                    int length = (int) readVarint(bytes, pos);
                    byte[] body = new byte[length];
                    System.arraycopy(bytes, pos[0], body, 0, length);
                    pos[0] += length;
                    message.fields.computeIfAbsent(field, k -> new ArrayList<>()).add(body);
                    break;
                }
                case 1:
                    pos[0] += 8;
                    break;
                case 5:
                    pos[0] += 4;
                    break;
                // Groups and invalid wire types end parsing and return what was read so far,
                // whereas protobuf's parsers read groups and throw on invalid wire types.
                default:
                    return message;
            }
        }
        return message;
    }

    private static long readVarint(byte[] bytes, int[] pos) {
        long value = 0;
        int shift = 0;
        while (pos[0] < bytes.length) {
            int b = bytes[pos[0]++] & 0xFF;
            value |= (long) (b & 0x7F) << shift;
            if ((b & 0x80) == 0) break;
            shift += 7;
        }
        return value;
    }
}
