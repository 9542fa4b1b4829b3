package com.labs.merlinbirdid.stubs.device;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * The AX VISIO binocular's GATT side of the SDK's BLE protocol, for one link (one client): what the
 * phone reads from and writes to the binocular's characteristics. A test hands these reads and
 * writes over from the emulated Bluetooth stack.
 *
 * <p>Welcome service: the client writes {@code welcome}, then reads its client identifier (a UUID
 * string). Administration service (its UUID carries the identifier's second group): the client
 * writes a command as transmission batches (request id, batch index and count, payload) and reads
 * the answer's batches, acknowledging each ({@code 0x01}, request id, batch index) before the next
 * is offered; an empty read means nothing is waiting. Commands are answered by {@link Binocular}.
 */
public final class BinocularBle {

    private static final String BASE = "-0053-7761-726F76736B69";
    public static final UUID WELCOME_SERVICE = UUID.fromString("0000FA0F-0000" + BASE);
    public static final UUID WELCOME_READ = UUID.fromString("0000FC1B-0000" + BASE);
    public static final UUID WELCOME_WRITE = UUID.fromString("0000FC1C-0000" + BASE);
    public static final UUID ADMINISTRATION_READ = UUID.fromString("0000FC1D-0000" + BASE);
    public static final UUID ADMINISTRATION_WRITE = UUID.fromString("0000FC1E-0000" + BASE);

    private static final byte ACK = 0x01;
    private static final int ACK_SIZE = 1 + 8 + 4;

    private final Binocular binocular;
    private final String name;
    private final UUID clientId = UUID.randomUUID();
    private final Map<Long, TreeMap<Integer, byte[]>> incoming = new LinkedHashMap<>();
    private final Set<Long> answered = new LinkedHashSet<>();
    private final Deque<byte[]> outgoing = new ArrayDeque<>();
    private boolean welcomed;

    BinocularBle(Binocular binocular, String name) {
        this.binocular = binocular;
        this.name = name;
    }

    /** The name the binocular advertises. */
    public String name() {
        return name;
    }

    /** The services the binocular offers on this link, each with its read and write characteristic. */
    public Map<UUID, List<UUID>> services() {
        String second = clientId.toString().split("-")[1];
        return Map.of(
                WELCOME_SERVICE, List.of(WELCOME_READ, WELCOME_WRITE),
                UUID.fromString("0000FA10-" + second + BASE), List.of(ADMINISTRATION_READ, ADMINISTRATION_WRITE));
    }

    /** The client's link is gone: it no longer uses any context. */
    public void disconnected() {
        binocular.onClientGone(clientId.toString());
    }

    public synchronized byte[] read(UUID characteristic) {
        if (WELCOME_READ.equals(characteristic)) {
            return welcomed ? clientId.toString().getBytes(StandardCharsets.UTF_8) : new byte[0];
        }
        if (ADMINISTRATION_READ.equals(characteristic)) {
            byte[] next = outgoing.peek();
            return next == null ? new byte[0] : next;
        }
        return new byte[0];
    }

    public void write(UUID characteristic, byte[] value) {
        if (WELCOME_WRITE.equals(characteristic)) {
            synchronized (this) {
                welcomed = "welcome".equals(new String(value, StandardCharsets.UTF_8));
            }
        } else if (ADMINISTRATION_WRITE.equals(characteristic)) {
            if (value.length == ACK_SIZE && value[0] == ACK) {
                acknowledged(ByteBuffer.wrap(value, 1, ACK_SIZE - 1));
            } else {
                batch(ByteBuffer.wrap(value));
            }
        }
    }

    private synchronized void acknowledged(ByteBuffer ack) {
        long requestId = ack.getLong();
        int index = ack.getInt();
        byte[] next = outgoing.peek();
        if (next == null) return;
        ByteBuffer head = ByteBuffer.wrap(next);
        if (head.getLong() == requestId && head.getInt() == index) outgoing.poll();
    }

    private void batch(ByteBuffer batch) {
        long requestId = batch.getLong();
        int index = batch.getInt();
        int count = batch.getInt();
        byte[] payload = new byte[batch.getInt()];
        batch.get(payload);
        byte[] command;
        synchronized (this) {
            if (answered.contains(requestId)) return;
            TreeMap<Integer, byte[]> parts = incoming.computeIfAbsent(requestId, k -> new TreeMap<>());
            parts.put(index, payload);
            if (parts.size() < count) return;
            incoming.remove(requestId);
            answered.add(requestId);
            command = parts.values().stream()
                    .reduce(new byte[0], (a, b) -> ByteBuffer.allocate(a.length + b.length).put(a).put(b).array());
        }
        byte[] response = binocular.answer(clientId.toString(), command, true);
        byte[] out = ByteBuffer.allocate(8 + 4 + 4 + 4 + response.length)
                .putLong(requestId).putInt(0).putInt(1).putInt(response.length).put(response).array();
        synchronized (this) {
            outgoing.add(out);
        }
    }
}
