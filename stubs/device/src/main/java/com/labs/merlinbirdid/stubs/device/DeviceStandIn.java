package com.labs.merlinbirdid.stubs.device;

import io.moquette.broker.ISslContextCreator;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.PermitAllAuthorizatorPolicy;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;
import io.netty.buffer.ByteBuf;
import io.netty.handler.ssl.SslContextBuilder;
import org.eclipse.paho.client.mqttv3.MqttException;

import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.Collections;
import java.util.Map;
import java.util.Properties;

import javax.net.ssl.KeyManagerFactory;

/**
 * Stand-in for the optics devices, run on this machine instead of the dG camera and the AX VISIO
 * binocular (which the app reaches at fixed addresses on the devices' own Wi-Fi networks).
 *
 * <ul>
 *   <li>an MQTT broker (served Moquette) on 127.0.0.1: a plain port (the binocular's broker, 1883 on
 *   the device) and a TLS port (the camera's broker, 8883 on the device) whose certificate is signed by
 *   the CA the app ships as {@code res/raw/swarovski_dg_ca.crt};</li>
 *   <li>the camera's side of its topics ({@link DgCamera}): access check, clock, picture list,
 *   picture requests and receipts, new pictures;</li>
 *   <li>the binocular's side of the SDK's Wi-Fi protocol ({@link Binocular}): commands, contexts, file
 *   notices;</li>
 *   <li>an SSH/SCP server (served Apache MINA SSHD) holding the binocular's files for the SDK's SCP
 *   transfer ({@link DeviceFiles}).</li>
 * </ul>
 *
 * <p>The app is pointed at it with the system properties {@code device.host}, {@code device.mqtt.port},
 * {@code device.dg.port} and {@code device.scp.port} (read by {@code com.pelberio.comm.util.DeviceHost});
 * {@link #shared()} starts one stand-in per JVM on free ports and sets them.
 */
public final class DeviceStandIn {

    /** MQTT user and password the camera's clients log in with. */
    public static final String DG_USER = "api.user.open";
    public static final String DG_PASSWORD = "MQTT_PASSWORD_PLACEHOLDER";
    /** The stand-in's own device-side client. */
    static final String DEVICE_USER = "device";
    private static final String DEVICE_PASSWORD = "device-side";

    private static final String HOST = "127.0.0.1";
    private static final String KEYSTORE = "device/broker.p12";
    private static final char[] KEYSTORE_PASSWORD = "device-broker".toCharArray();

    private static DeviceStandIn shared;

    private final Server broker = new Server();
    private int mqttPort;
    private int dgPort;
    private DgCamera camera;
    private volatile Binocular binocular;
    private DeviceFiles files;
    private Path dataDir;

    /** One stand-in per JVM on free ports; sets the {@code device.*} system properties. */
    public static synchronized DeviceStandIn shared() throws IOException {
        if (shared == null) {
            shared = new DeviceStandIn();
            shared.start(0, 0, 0);
            Runtime.getRuntime().addShutdownHook(new Thread(shared::stop));
        }
        shared.pointAppHere();
        return shared;
    }

    /**
     * Starts the broker, the camera and the SCP server; a port of 0 takes a free one.
     */
    public synchronized void start(int mqttPort, int dgPort, int scpPort) throws IOException {
        this.mqttPort = mqttPort == 0 ? freePort() : mqttPort;
        this.dgPort = dgPort == 0 ? freePort() : dgPort;
        dataDir = Files.createTempDirectory("device-stand-in");

        Properties properties = new Properties();
        properties.setProperty("host", HOST);
        properties.setProperty("port", String.valueOf(this.mqttPort));
        properties.setProperty("ssl_port", String.valueOf(this.dgPort));
        properties.setProperty("websocket_port", "disabled");
        properties.setProperty("allow_anonymous", "true");
        properties.setProperty("persistence_enabled", "false");
        properties.setProperty("data_path", dataDir.resolve("broker").toString());
        properties.setProperty("netty.epoll", "false");
        broker.startServer(new MemoryConfig(properties), Collections.singletonList(new Subscriptions()),
                sslContextCreator(), authenticator(), new PermitAllAuthorizatorPolicy());

        files = new DeviceFiles(dataDir.resolve("files"));
        files.start(HOST, scpPort);
        try {
            camera = new DgCamera("tcp://" + HOST + ":" + this.mqttPort, DEVICE_USER, DEVICE_PASSWORD);
            camera.start();
            binocular = new Binocular("tcp://" + HOST + ":" + this.mqttPort, DEVICE_USER, DEVICE_PASSWORD, files);
            binocular.start();
        } catch (Exception e) {
            stop();
            throw new IOException("camera side did not start", e);
        }
    }

    public synchronized void stop() {
        if (camera != null) {
            camera.stop();
            camera = null;
        }
        if (binocular != null) {
            binocular.stop();
            binocular = null;
        }
        if (files != null) {
            files.stop();
            files = null;
        }
        broker.stopServer();
    }

    /** Sets the system properties that point the app at this stand-in. */
    public void pointAppHere() {
        for (Map.Entry<String, String> property : properties().entrySet()) {
            System.setProperty(property.getKey(), property.getValue());
        }
    }

    public Map<String, String> properties() {
        return Map.of(
                "device.host", HOST,
                "device.mqtt.port", String.valueOf(mqttPort),
                "device.dg.port", String.valueOf(dgPort),
                "device.scp.port", String.valueOf(files.port()));
    }

    public DgCamera camera() {
        return camera;
    }

    public Binocular binocular() {
        return binocular;
    }

    public DeviceFiles files() {
        return files;
    }

    /** Tells the binocular which clients left, subscribe to what, and ask for pictures. */
    private final class Subscriptions extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "device-stand-in";
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage message) {
            Binocular b = binocular;
            if (b != null) b.onClientGone(message.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage message) {
            Binocular b = binocular;
            if (b != null) b.onClientGone(message.getClientID());
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage message) {
            Binocular b = binocular;
            try {
                if (b != null) b.onSubscribed(message.getClientID(), message.getTopicFilter());
            } catch (MqttException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage message) {
            Binocular b = binocular;
            if (b != null) b.onUnsubscribed(message.getClientID(), message.getTopicFilter());
        }

        @Override
        public void onPublish(InterceptPublishMessage message) {
            Binocular b = binocular;
            if (b == null || !Binocular.REQUEST_PICTURES.equals(message.getTopicName())) return;
            ByteBuf buffer = message.getPayload();
            byte[] payload = new byte[buffer.readableBytes()];
            buffer.getBytes(buffer.readerIndex(), payload);
            try {
                b.onPictureRequest(message.getClientID(), payload);
            } catch (MqttException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            // the broker logs it
        }
    }

    private static IAuthenticator authenticator() {
        // Clients without a user name are the binocular's (its broker takes anonymous clients);
        // a named user must give its password.
        return (clientId, username, password) -> {
            String given = password == null ? "" : new String(password, StandardCharsets.UTF_8);
            return (DG_USER.equals(username) && DG_PASSWORD.equals(given))
                    || (DEVICE_USER.equals(username) && DEVICE_PASSWORD.equals(given));
        };
    }

    private static ISslContextCreator sslContextCreator() {
        return () -> {
            try (InputStream in = DeviceStandIn.class.getClassLoader().getResourceAsStream(KEYSTORE)) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(in, KEYSTORE_PASSWORD);
                KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagers.init(keyStore, KEYSTORE_PASSWORD);
                return SslContextBuilder.forServer(keyManagers).protocols("TLSv1.2").build();
            } catch (Exception e) {
                throw new IllegalStateException("broker key store " + KEYSTORE + " not readable", e);
            }
        };
    }

    static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    /**
     * {@code java -jar stubs-device.jar [mqttPort dgPort scpPort]} (default 1883 8883 1122): runs until
     * stopped; start the app with the printed {@code -D} options.
     */
    public static void main(String[] args) throws Exception {
        int mqtt = args.length > 0 ? Integer.parseInt(args[0]) : 1883;
        int dg = args.length > 1 ? Integer.parseInt(args[1]) : 8883;
        int scp = args.length > 2 ? Integer.parseInt(args[2]) : 1122;
        DeviceStandIn standIn = new DeviceStandIn();
        standIn.start(mqtt, dg, scp);
        Runtime.getRuntime().addShutdownHook(new Thread(standIn::stop));
        StringBuilder options = new StringBuilder();
        standIn.properties().forEach((k, v) -> options.append(" -D").append(k).append('=').append(v));
        System.out.println("device stand-in running; app options:" + options);
        Thread.currentThread().join();
    }
}
