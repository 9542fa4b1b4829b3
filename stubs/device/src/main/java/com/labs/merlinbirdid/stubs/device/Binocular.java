package com.labs.merlinbirdid.stubs.device;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * The AX VISIO binocular's side of the SDK's Wi-Fi protocol, as a client of the stand-in's broker.
 *
 * <p>Commands arrive on {@code wifionly/command/in/<clientId>} (and, from a client that switched from BLE
 * to Wi-Fi, on {@code internal/in/sdk/wifi/administration/<clientId>}) as transmission batches (request id,
 * batch index and count, payload); each answer goes to the matching {@code .../out/<clientId>} in a batch with
 * the request's id (retained, so that a subscription arriving after the answer still gets it). Authenticate → Ok (or Error while {@link #setAuthorized(boolean)} is off),
 * GetAvailableContexts → the contexts the device offers, UseContext/ReleaseContext/Publish → Ok.
 * The same commands come over BLE ({@link #ble(String)}), where the client polls for the items of the
 * topics it subscribed to: the Merlin context's settings ({@code /merlin/out/settings}) go to a client
 * when it starts using that context and whenever they change, on the device or by the client's
 * {@code /merlin/in/settings}.
 *
 * <p>Pictures: {@link #takePicture(int, String)} keeps the picture on the device and offers the list of
 * its pictures ({@code /picture/out/pictureList}, retained on the broker, and to the BLE clients using a
 * picture context). A thumbnail request ({@code /picture/in/requestPictureThumbnails}) is answered on
 * {@code /picture/out/pictureThumbnail} over the link it came by. The picture contexts that carry files
 * ({@code PictureContext}) run over Wi-Fi: asked for over BLE, the binocular answers SwitchToWifi with
 * its network and broker. A picture request ({@code /picture/in/requestPictures}) puts each picture in
 * the SCP file store and tells the client to fetch it ({@code /picture/files/out/out}: protobuf
 * TellSdkToDownloadFile with client id, file UUID and name); the client's NotifyFileDownloadComplete
 * ({@code /picture/files/out/in}) removes it from the store. The SDK subscribes to those notices beside
 * its request, not before it, so a notice for a client asking over MQTT waits until that client listens
 * for notices (the binocular hosts the broker and sees its clients' subscriptions). A picture the app
 * reports received ({@code /picture/in/receivedPicture}) leaves the list of pictures to fetch.
 */
public final class Binocular {

    /** Contexts the binocular offers over Wi-Fi (names as the SDK declares them). */
    public static final List<String> CONTEXTS = List.of(
            "SystemContext", "SystemSteeringContext", "DisplayContext", "BrightnessControllerContext",
            "PicturePreviewContext", "PictureContext", "VideoPreviewContext", "VideoContext",
            "CameraSettingsContext", "SoftwareStatusContext", "LoggingContext", "Merlin");

    private static final String PICTURE_FILES = "/picture/files/out";
    /** The binocular's file notices to its clients (TellSdkToDownloadFile). */
    private static final String FILE_NOTICES = PICTURE_FILES + "/out";
    private static final String PICTURE_LIST = "/picture/out/pictureList";
    private static final String PICTURE_THUMBNAIL = "/picture/out/pictureThumbnail";
    private static final String REQUEST_PICTURE_THUMBNAILS = "/picture/in/requestPictureThumbnails";
    static final String REQUEST_PICTURES = "/picture/in/requestPictures";
    private static final String RECEIVED_PICTURE = "/picture/in/receivedPicture";
    private static final List<String> PICTURE_CONTEXTS = List.of("PicturePreviewContext", "PictureContext");
    /** Contexts with file topics: the binocular serves them on its Wi-Fi network. */
    private static final List<String> WIFI_CONTEXTS = List.of("PictureContext", "VideoContext");
    /** The binocular's own Wi-Fi network, which it names to a client switching to Wi-Fi. */
    public static final String WIFI_SSID = "AX VISIO 0042";
    public static final String WIFI_PASSWORD = "binocular-wifi";

    private static final byte REQUEST_USE_CONTEXT = 1;
    private static final byte REQUEST_RELEASE_CONTEXT = 2;
    private static final byte REQUEST_PUBLISH = 3;
    private static final byte REQUEST_POLL_SUBSCRIPTION_ITEMS = 4;
    private static final byte REQUEST_AUTHENTICATE = 5;
    private static final byte REQUEST_GET_AVAILABLE_CONTEXTS = 6;
    private static final byte RESPONSE_OK = 1;
    private static final byte RESPONSE_SWITCH_TO_WIFI = 2;
    private static final byte RESPONSE_SUBSCRIPTION_EVENT = 4;
    private static final byte RESPONSE_AVAILABLE_CONTEXTS = 5;
    private static final byte RESPONSE_ERROR = 6;

    private final MqttClient client;
    private final MqttConnectOptions options = new MqttConnectOptions();
    private final DeviceFiles files;
    private final String brokerHost;
    private final Map<String, byte[]> pictures = new LinkedHashMap<>();
    private final Map<String, byte[]> thumbnails = new LinkedHashMap<>();
    private final Map<String, Set<String>> contextsInUse = new LinkedHashMap<>();
    private final Map<UUID, String> pending = new LinkedHashMap<>();
    /** MQTT clients subscribed to the file notices, and the notices held for clients not yet subscribed. */
    private final Set<String> noticeListeners = new LinkedHashSet<>();
    private final Map<String, List<byte[]>> heldNotices = new LinkedHashMap<>();
    private final List<String> downloaded = new ArrayList<>();
    private volatile boolean authorized = true;
    private final Map<String, List<Map.Entry<String, byte[]>>> pollItems = new LinkedHashMap<>();
    private final Map<String, List<byte[]>> published = new LinkedHashMap<>();
    private List<String> locales = List.of("en_US", "de_DE", "fr_FR");
    private String primaryLanguage = "en_US";
    private String secondaryLanguage = "";
    private boolean showMultipleCropBoxes;

    private static final String MERLIN = "Merlin";
    private static final String SETTINGS_OUT = "/merlin/out/settings";
    private static final String SETTINGS_IN = "/merlin/in/settings";

    Binocular(String brokerUri, String user, String password, DeviceFiles files) throws MqttException {
        this.files = files;
        this.brokerHost = java.net.URI.create(brokerUri).getHost();
        client = new MqttClient(brokerUri, "ax-visio", new MemoryPersistence());
        options.setUserName(user);
        options.setPassword(password.toCharArray());
        options.setCleanSession(true);
    }

    void start() throws MqttException {
        client.connect(options);
        client.subscribe("wifionly/command/in/+", 2, this::onCommand);
        client.subscribe("internal/in/sdk/wifi/administration/+", 2, this::onCommand);
        client.subscribe(PICTURE_FILES + "/in", 2, (topic, message) -> onFileNotice(message));
        // picture requests sent over MQTT come from the broker, which names the client (onPictureRequest)
        client.subscribe("/picture/in/+", 1, (topic, message) -> {
            if (!REQUEST_PICTURES.equals(topic)) onPublished(topic, message.getPayload(), null, null);
        });
    }

    void stop() {
        try {
            if (client.isConnected()) client.disconnect();
            client.close();
        } catch (MqttException ignored) {
            // the broker is going down with it
        }
    }

    /** Whether the binocular accepts the app's API key on the next authentication. */
    public void setAuthorized(boolean authorized) {
        this.authorized = authorized;
    }

    /** A BLE link to this binocular, advertised under {@code name}, for one client. */
    public BinocularBle ble(String name) {
        return new BinocularBle(this, name);
    }

    /** The user changes the binocular's languages on the device. */
    public void setLanguages(String primary, String secondary) {
        synchronized (this) {
            primaryLanguage = primary;
            secondaryLanguage = secondary;
        }
        offerSettings(clientsUsing(MERLIN));
    }

    public synchronized String primaryLanguage() {
        return primaryLanguage;
    }

    public synchronized String secondaryLanguage() {
        return secondaryLanguage;
    }

    /** Payloads the clients published to {@code topic} (in order). */
    public synchronized List<byte[]> published(String topic) {
        return new ArrayList<>(published.getOrDefault(topic, List.of()));
    }

    /** Client ids that use {@code context} right now. */
    public synchronized List<String> clientsUsing(String context) {
        List<String> clients = new ArrayList<>();
        contextsInUse.forEach((clientId, contexts) -> {
            if (contexts.contains(context)) clients.add(clientId);
        });
        return clients;
    }

    /** Names of the pictures the app has fetched (in order). */
    public synchronized List<String> downloaded() {
        return new ArrayList<>(downloaded);
    }

    /** Takes a picture (a JPEG of one colour) and offers the new list of pictures. */
    public void takePicture(int rgb, String fileName) throws MqttException {
        byte[] list;
        synchronized (this) {
            pictures.put(fileName, Jpeg.solid(rgb, fileName));
            thumbnails.put(fileName, Jpeg.solid(rgb, fileName, 80, 60));
            list = offerPictureList();
        }
        client.publish(PICTURE_LIST, list, 1, true);
    }

    /** The user deletes the pictures on the binocular. */
    public void deletePictures() throws MqttException {
        byte[] list;
        synchronized (this) {
            pictures.clear();
            thumbnails.clear();
            list = pictureList();
        }
        client.publish(PICTURE_LIST, list, 1, true);
    }

    synchronized void onClientGone(String clientId) {
        contextsInUse.remove(clientId);
        pollItems.remove(clientId);
        onUnsubscribed(clientId, FILE_NOTICES);
    }

    /** The MQTT client {@code mqttClient} published a picture request (the broker tells). */
    void onPictureRequest(String mqttClient, byte[] payload) throws MqttException {
        onPublished(REQUEST_PICTURES, payload, null, mqttClient);
    }

    /** The MQTT client {@code mqttClient} subscribed to {@code topic}: a listener for file notices gets those held for it. */
    void onSubscribed(String mqttClient, String topic) throws MqttException {
        if (!FILE_NOTICES.equals(topic)) return;
        List<byte[]> held;
        synchronized (this) {
            noticeListeners.add(mqttClient);
            held = heldNotices.remove(mqttClient);
        }
        if (held != null) for (byte[] notice : held) client.publish(FILE_NOTICES, notice, 2, false);
    }

    synchronized void onUnsubscribed(String mqttClient, String topic) {
        if (!FILE_NOTICES.equals(topic)) return;
        noticeListeners.remove(mqttClient);
        heldNotices.remove(mqttClient);
    }

    /** Keeps a file notice for {@code mqttClient} if it doesn't listen for notices yet; true if kept. */
    private synchronized boolean holdNotice(String mqttClient, byte[] notice) {
        if (mqttClient == null || noticeListeners.contains(mqttClient)) return false;
        heldNotices.computeIfAbsent(mqttClient, k -> new ArrayList<>()).add(notice);
        return true;
    }

    private void onCommand(String topic, MqttMessage message) throws MqttException {
        String clientId = topic.substring(topic.lastIndexOf('/') + 1);
        ByteBuffer batch = ByteBuffer.wrap(message.getPayload());
        long requestId = batch.getLong();
        batch.getInt(); // batch index
        batch.getInt(); // batch count
        byte[] payload = new byte[batch.getInt()];
        batch.get(payload);
        byte[] response = answer(clientId, payload, false);
        ByteBuffer out = ByteBuffer.allocate(8 + 4 + 4 + 4 + response.length);
        out.putLong(requestId).putInt(0).putInt(1).putInt(response.length).put(response);
        // retained: the SDK subscribes for the answer and sends the command on separate threads, so
        // its subscription can reach the broker after the answer; it matches answers by request id
        client.publish(topic.replaceFirst("/in/", "/out/"), out.array(), 2, true);
    }

    /** Answers a client's command, which came over BLE ({@code overBle}) or over Wi-Fi. */
    synchronized byte[] answer(String clientId, byte[] command, boolean overBle) {
        if (command.length == 0) return error("empty command");
        ByteBuffer in = ByteBuffer.wrap(command);
        byte type = in.get();
        switch (type) {
            case REQUEST_AUTHENTICATE:
                return authorized ? new byte[] {RESPONSE_OK} : error("API key not accepted");
            case REQUEST_GET_AVAILABLE_CONTEXTS: {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                out.write(RESPONSE_AVAILABLE_CONTEXTS);
                for (String name : CONTEXTS) {
                    byte[] bytes = name.getBytes(StandardCharsets.UTF_8);
                    out.writeBytes(ByteBuffer.allocate(4).putInt(bytes.length).array());
                    out.writeBytes(bytes);
                }
                return out.toByteArray();
            }
            case REQUEST_USE_CONTEXT:
            case REQUEST_RELEASE_CONTEXT: {
                in.get(); // connection type
                byte[] name = new byte[in.getInt()];
                in.get(name);
                String context = new String(name, StandardCharsets.UTF_8);
                if (!CONTEXTS.contains(context)) return error("Context " + context + " is not available");
                Set<String> inUse = contextsInUse.computeIfAbsent(clientId, k -> new LinkedHashSet<>());
                if (type == REQUEST_USE_CONTEXT) inUse.add(context); else inUse.remove(context);
                if (type == REQUEST_USE_CONTEXT && MERLIN.equals(context)) offerSettings(List.of(clientId));
                if (type == REQUEST_USE_CONTEXT && PICTURE_CONTEXTS.contains(context)) queue(clientId, PICTURE_LIST, pictureList());
                if (type == REQUEST_USE_CONTEXT && overBle && WIFI_CONTEXTS.contains(context)) return switchToWifi();
                return new byte[] {RESPONSE_OK};
            }
            case REQUEST_PUBLISH: {
                byte[] topic = new byte[in.getInt()];
                byte[] payload = new byte[in.getInt()];
                in.get(topic);
                in.get(payload);
                try {
                    onPublished(new String(topic, StandardCharsets.UTF_8), payload, overBle ? clientId : null, null);
                } catch (MqttException e) {
                    return error("not published: " + e.getMessage());
                }
                return new byte[] {RESPONSE_OK};
            }
            case REQUEST_POLL_SUBSCRIPTION_ITEMS:
                return pollResult(pollItems.remove(clientId));
            default:
                // publish, poll, force BLE: accepted
                return new byte[] {RESPONSE_OK};
        }
    }

    /**
     * A client published {@code payload} to {@code topic}, over the BLE link of {@code bleClient} or (null) over Wi-Fi,
     * as the MQTT client {@code mqttClient} if the broker named it.
     */
    private void onPublished(String topic, byte[] payload, String bleClient, String mqttClient) throws MqttException {
        List<Map.Entry<UUID, UUID>> announce = new ArrayList<>();
        List<byte[]> thumbnailsOverWifi = new ArrayList<>();
        byte[] list = null;
        synchronized (this) {
            published.computeIfAbsent(topic, k -> new ArrayList<>()).add(payload);
            if (SETTINGS_IN.equals(topic)) {
                // SettingsUpdate {primary_language = 1, secondary_language = 2, is_show_multiple_crop_boxes = 3}
                Proto.Message update = Proto.parse(payload);
                primaryLanguage = update.string(1);
                secondaryLanguage = update.string(2);
                showMultipleCropBoxes = update.varint(3) != 0;
                offerSettings(clientsUsing(MERLIN));
            } else if (RECEIVED_PICTURE.equals(topic)) {
                // ReceivedMediaItem {file_name = 1, MediaUUID client_id = 2}
                String name = Proto.parse(payload).string(1);
                if (pictures.remove(name) != null) {
                    thumbnails.remove(name);
                    list = offerPictureList();
                }
            } else if (REQUEST_PICTURE_THUMBNAILS.equals(topic) || REQUEST_PICTURES.equals(topic)) {
                // RequestMediaList {repeated MediaItem {file_name = 1} media_items = 1, MediaUUID client_id = 2}
                Proto.Message request = Proto.parse(payload);
                Proto.Message id = request.message(2);
                UUID clientId = new UUID(id.varint(1), id.varint(2));
                for (Proto.Message item : request.messages(1)) {
                    String name = item.string(1);
                    if (!pictures.containsKey(name)) continue;
                    if (REQUEST_PICTURES.equals(topic)) {
                        UUID file = files.put(pictures.get(name));
                        pending.put(file, name);
                        announce.add(Map.entry(clientId, file));
                        continue;
                    }
                    // ThumbnailWithClientUUID {file_name = 1, data = 2, MediaUUID client_id = 3}
                    byte[] thumbnail = new Proto.Writer().string(1, name).message(2, thumbnails.get(name))
                            .message(3, uuid(clientId)).bytes();
                    if (bleClient != null) queue(bleClient, PICTURE_THUMBNAIL, thumbnail); else thumbnailsOverWifi.add(thumbnail);
                }
            }
        }
        if (list != null) client.publish(PICTURE_LIST, list, 1, true);
        for (byte[] thumbnail : thumbnailsOverWifi) client.publish(PICTURE_THUMBNAIL, thumbnail, 1, false);
        for (Map.Entry<UUID, UUID> file : announce) {
            byte[] notice = tellToDownload(file.getKey(), file.getValue(), pendingName(file.getValue()));
            if (!holdNotice(mqttClient, notice)) client.publish(FILE_NOTICES, notice, 2, false);
        }
    }

    private synchronized String pendingName(UUID file) {
        return pending.get(file);
    }

    /** MediaList {repeated MediaItem {file_name = 1} media_items = 1} of the pictures on the device. */
    private byte[] pictureList() {
        Proto.Writer list = new Proto.Writer();
        for (String name : pictures.keySet()) list.message(1, new Proto.Writer().string(1, name).bytes());
        return list.bytes();
    }

    /** Queues the list of pictures for the next poll of every client of a picture context; returns it. */
    private byte[] offerPictureList() {
        byte[] list = pictureList();
        for (String context : PICTURE_CONTEXTS) {
            for (String clientId : clientsUsing(context)) queue(clientId, PICTURE_LIST, list);
        }
        return list;
    }

    private void queue(String clientId, String topic, byte[] payload) {
        pollItems.computeIfAbsent(clientId, k -> new ArrayList<>()).add(Map.entry(topic, payload));
    }

    private byte[] switchToWifi() {
        byte[] ssid = WIFI_SSID.getBytes(StandardCharsets.UTF_8);
        byte[] password = WIFI_PASSWORD.getBytes(StandardCharsets.UTF_8);
        byte[] broker = brokerHost.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(4 + ssid.length + password.length + broker.length).put(RESPONSE_SWITCH_TO_WIFI)
                .put((byte) ssid.length).put((byte) password.length).put((byte) broker.length)
                .put(ssid).put(password).put(broker).array();
    }

    /** Queues the current settings for the clients' next poll. */
    private synchronized void offerSettings(List<String> clientIds) {
        // Settings {repeated locales = 1, primary_language = 2, secondary_language = 3, is_show_multiple_crop_boxes = 4}
        Proto.Writer settings = new Proto.Writer();
        for (String locale : locales) settings.string(1, locale);
        byte[] payload = settings.string(2, primaryLanguage).string(3, secondaryLanguage)
                .varint(4, showMultipleCropBoxes ? 1 : 0).bytes();
        for (String clientId : clientIds) queue(clientId, SETTINGS_OUT, payload);
    }

    private static byte[] pollResult(List<Map.Entry<String, byte[]>> items) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(RESPONSE_SUBSCRIPTION_EVENT);
        List<Map.Entry<String, byte[]>> all = items == null ? List.of() : items;
        out.writeBytes(ByteBuffer.allocate(4).putInt(all.size()).array());
        for (Map.Entry<String, byte[]> item : all) {
            byte[] topic = item.getKey().getBytes(StandardCharsets.UTF_8);
            out.writeBytes(ByteBuffer.allocate(8).putInt(topic.length).putInt(item.getValue().length).array());
            out.writeBytes(topic);
            out.writeBytes(item.getValue());
        }
        out.writeBytes(ByteBuffer.allocate(4).putInt(0).array()); // no context availability changes
        return out.toByteArray();
    }

    private void onFileNotice(MqttMessage message) {
        // protobuf In {type = 1, clientIdentifier = 2, fileUUID = 3, fileName = 4}; type 1 = download complete
        Proto.Message notice = Proto.parse(message.getPayload());
        if (notice.varint(1) != 1) return;
        Proto.Message id = notice.message(3);
        UUID uuid = new UUID(id.varint(1), id.varint(2));
        synchronized (this) {
            String name = pending.remove(uuid);
            if (name != null) {
                downloaded.add(name);
                files.delete(uuid);
            }
        }
    }

    private static byte[] tellToDownload(UUID clientId, UUID file, String fileName) {
        // protobuf Out {type = 1 (TellSdkToDownloadFile = 0), clientIdentifier = 2, fileUUID = 3, fileName = 4}
        return new Proto.Writer()
                .message(2, uuid(clientId))
                .message(3, uuid(file))
                .string(4, fileName)
                .bytes();
    }

    private static byte[] uuid(UUID uuid) {
        return new Proto.Writer().varint(1, uuid.getMostSignificantBits()).varint(2, uuid.getLeastSignificantBits()).bytes();
    }

    private static byte[] error(String text) {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        return ByteBuffer.allocate(1 + 4 + bytes.length).put(RESPONSE_ERROR).putInt(bytes.length).put(bytes).array();
    }
}
