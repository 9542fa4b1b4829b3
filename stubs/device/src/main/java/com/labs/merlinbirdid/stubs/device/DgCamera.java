package com.labs.merlinbirdid.stubs.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.OffsetDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The dG camera's side of its MQTT topics, as a client of the stand-in's broker.
 *
 * <ul>
 *   <li>{@code system/in/connectClient} {"uuid"} → {@code system/out/access} {"uuid","access","api_device","api_version"}
 *   (retained): "granted" unless {@link #setAccessGranted(boolean)} turned access off;</li>
 *   <li>{@code system/in/setTime} {"dateTime"} → kept as the camera's clock ({@link #clock()}), which names the
 *   pictures taken from then on;</li>
 *   <li>{@code camera/out/pictureList} {"pictures":[{"id","transmitted"}]} (retained), published when a client
 *   connects (a picture taken while one is connected reaches it as a new picture, not through the list);</li>
 *   <li>{@code camera/in/requestPicture} {"id"} → {@code camera/out/requestedPicture}: the JPEG, whose EXIF
 *   DocumentName is its id;</li>
 *   <li>{@code camera/in/receivedPicture} {"id"} → the picture is marked transmitted;</li>
 *   <li>{@code camera/in/takePicture} or {@link #takePicture(int)} → a new picture, named
 *   {@code capture_NNNN_yyyyMMdd_HHmmss.jpeg} by the camera's clock, sent on {@code camera/out/newPicture}.</li>
 * </ul>
 */
public final class DgCamera {

    public static final String API_DEVICE = "dG 8x25";
    public static final String API_VERSION = "1.2";
    /** The clock as clients set it ("2026-06-12T09:30:00Z+02:00", a literal Z before the offset). */
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'xxxxx");
    private static final DateTimeFormatter NAME_TIME = DateTimeFormatter.ofPattern("yyyyMMdd_HHmmss");

    private final MqttClient client;
    private final MqttConnectOptions options = new MqttConnectOptions();
    private final Map<String, Picture> pictures = new LinkedHashMap<>();
    private final List<String> clients = new ArrayList<>();
    private volatile boolean accessGranted = true;
    private volatile String clock;
    private volatile long clockSetAt;
    private int counter;

    DgCamera(String brokerUri, String user, String password) throws MqttException {
        client = new MqttClient(brokerUri, "dg-camera", new MemoryPersistence());
        options.setUserName(user);
        options.setPassword(password.toCharArray());
        options.setCleanSession(true);
    }

    void start() throws MqttException {
        client.connect(options);
        client.subscribe("system/in/#", 2, (topic, message) -> onSystem(topic, message));
        client.subscribe("camera/in/#", 2, (topic, message) -> onCamera(topic, message));
    }

    void stop() {
        try {
            if (client.isConnected()) client.disconnect();
            client.close();
        } catch (MqttException ignored) {
            // the broker is going down with it
        }
    }

    /**
     * Whether the camera grants access to the next client that connects. The last answer, kept on the
     * broker for late subscribers, is withdrawn, so that client hears only the new one.
     */
    public void setAccessGranted(boolean granted) throws MqttException {
        if (accessGranted == granted) return;
        accessGranted = granted;
        client.publish("system/out/access", new byte[0], 2, true);
    }

    /** The date the last client set on the camera, or null. */
    public String clock() {
        return clock;
    }

    /** Client ids that connected (in order). */
    public synchronized List<String> clients() {
        return new ArrayList<>(clients);
    }

    /** Takes a picture of one colour (0xRRGGBB); returns its id (file name). */
    public synchronized String takePicture(int rgb) throws MqttException {
        String id = String.format("capture_%04d_%s.jpeg", ++counter, localTime().format(NAME_TIME));
        Picture picture = new Picture(id, Jpeg.solid(rgb, id));
        pictures.put(id, picture);
        if (client.isConnected()) client.publish("camera/out/newPicture", picture.jpeg, 2, false);
        return id;
    }

    /** The camera's time: the clock a client set, run on since then, in its offset; the machine's before that. */
    private LocalDateTime localTime() {
        if (clock == null) return LocalDateTime.now();
        return OffsetDateTime.parse(clock, CLOCK).plus(Duration.ofMillis(System.currentTimeMillis() - clockSetAt)).toLocalDateTime();
    }

    /** Ids of the pictures the app acknowledged. */
    public synchronized List<String> transmitted() {
        List<String> ids = new ArrayList<>();
        for (Picture picture : pictures.values()) if (picture.transmitted) ids.add(picture.id);
        return ids;
    }

    public synchronized List<String> pictureIds() {
        return new ArrayList<>(pictures.keySet());
    }

    private void onSystem(String topic, MqttMessage message) throws MqttException {
        JsonObject body = json(message);
        switch (topic) {
            case "system/in/connectClient": {
                String uuid = string(body, "uuid");
                synchronized (this) {
                    clients.add(uuid);
                }
                JsonObject access = new JsonObject();
                access.addProperty("uuid", uuid);
                access.addProperty("access", accessGranted ? "granted" : "denied");
                access.addProperty("api_device", API_DEVICE);
                access.addProperty("api_version", API_VERSION);
                client.publish("system/out/access", bytes(access), 2, true);
                publishList();
                break;
            }
            case "system/in/setTime":
                clockSetAt = System.currentTimeMillis();
                clock = string(body, "dateTime");
                break;
            default:
                // disconnectClient, setVolume, setAccInterval: nothing the stand-in keeps
                break;
        }
    }

    private void onCamera(String topic, MqttMessage message) throws MqttException {
        JsonObject body = json(message);
        switch (topic) {
            case "camera/in/requestPicture": {
                Picture picture;
                synchronized (this) {
                    picture = pictures.get(string(body, "id"));
                }
                if (picture != null) client.publish("camera/out/requestedPicture", picture.jpeg, 2, false);
                break;
            }
            case "camera/in/receivedPicture": {
                synchronized (this) {
                    Picture picture = pictures.get(string(body, "id"));
                    if (picture != null) picture.transmitted = true;
                }
                break;
            }
            case "camera/in/takePicture":
                takePicture(0x3A7D44);
                break;
            default:
                // camera settings (capture mode, focus, exposure...): accepted, nothing to keep
                break;
        }
    }

    private void publishList() throws MqttException {
        JsonArray list = new JsonArray();
        synchronized (this) {
            for (Picture picture : pictures.values()) {
                JsonObject item = new JsonObject();
                item.addProperty("id", picture.id);
                item.addProperty("transmitted", picture.transmitted);
                list.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("pictures", list);
        client.publish("camera/out/pictureList", bytes(body), 1, true);
    }

    private static JsonObject json(MqttMessage message) {
        try {
            return JsonParser.parseString(new String(message.getPayload(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            return new JsonObject();
        }
    }

    private static String string(JsonObject body, String name) {
        return body.has(name) && !body.get(name).isJsonNull() ? body.get(name).getAsString() : "";
    }

    private static byte[] bytes(JsonObject body) {
        return body.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static final class Picture {
        final String id;
        final byte[] jpeg;
        boolean transmitted;

        Picture(String id, byte[] jpeg) {
            this.id = id;
            this.jpeg = jpeg;
        }
    }
}
