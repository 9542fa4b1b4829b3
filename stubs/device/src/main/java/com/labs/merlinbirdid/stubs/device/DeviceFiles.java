package com.labs.merlinbirdid.stubs.device;

import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.common.file.virtualfs.VirtualFileSystemFactory;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

/**
 * The binocular's file store, served over SSH/SCP (Apache MINA SSHD) the way the device serves it:
 * user {@code test}, public-key login (the SDK's key pair), files at {@code /<uuid>.dat}.
 */
public final class DeviceFiles {

    static final String USER = "test";

    private final Path root;
    private SshServer server;

    DeviceFiles(Path root) throws IOException {
        this.root = Files.createDirectories(root);
    }

    void start(String host, int port) throws IOException {
        server = SshServer.setUpDefaultServer();
        server.setHost(host);
        server.setPort(port);
        server.setKeyPairProvider(new SimpleGeneratorHostKeyProvider());
        server.setPublickeyAuthenticator((user, key, session) -> USER.equals(user));
        server.setCommandFactory(new ScpCommandFactory());
        server.setFileSystemFactory(new VirtualFileSystemFactory(root));
        server.start();
    }

    void stop() {
        try {
            if (server != null) server.stop(true);
        } catch (IOException ignored) {
            // closing anyway
        }
    }

    public int port() {
        return server.getPort();
    }

    /** Stores a file on the device; returns the UUID it is served under ({@code /<uuid>.dat}). */
    public UUID put(byte[] content) {
        UUID uuid = UUID.randomUUID();
        try {
            Files.write(root.resolve(uuid + ".dat"), content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return uuid;
    }

    /** A picture file as the binocular stores it (a JPEG of one colour). */
    public UUID putPicture(int rgb, String name) {
        return put(Jpeg.solid(rgb, name));
    }

    void delete(UUID uuid) {
        try {
            Files.deleteIfExists(root.resolve(uuid + ".dat"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** Whether the file was uploaded to or is still on the device. */
    public boolean has(UUID uuid) {
        return Files.exists(root.resolve(uuid + ".dat"));
    }
}
