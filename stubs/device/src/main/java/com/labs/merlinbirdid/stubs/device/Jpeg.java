package com.labs.merlinbirdid.stubs.device;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

import javax.imageio.ImageIO;

/** The devices' pictures: JPEGs of one colour with an EXIF block naming the file. */
final class Jpeg {

    private Jpeg() {
    }

    /** A 320×240 JPEG of colour {@code rgb} whose EXIF IFD0 DocumentName is {@code name}. */
    static byte[] solid(int rgb, String name) {
        return solid(rgb, name, 320, 240);
    }

    /** A JPEG of colour {@code rgb} and the given size whose EXIF IFD0 DocumentName is {@code name}. */
    static byte[] solid(int rgb, String name, int width, int height) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) image.setRGB(x, y, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "jpg", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return withDocumentName(out.toByteArray(), name);
    }

    /** Inserts an APP1 Exif segment (big-endian TIFF, IFD0 with tag 0x010D DocumentName) after SOI. */
    static byte[] withDocumentName(byte[] jpeg, String name) {
        byte[] value = (name + "\0").getBytes(StandardCharsets.US_ASCII);
        ByteArrayOutputStream tiff = new ByteArrayOutputStream();
        tiff.writeBytes(new byte[] {'M', 'M', 0, 42, 0, 0, 0, 8});
        writeShort(tiff, 1);                       // one IFD0 entry
        writeShort(tiff, 0x010D);                  // DocumentName
        writeShort(tiff, 2);                       // ASCII
        writeInt(tiff, value.length);
        if (value.length <= 4) {
            byte[] inline = new byte[4];
            System.arraycopy(value, 0, inline, 0, value.length);
            tiff.writeBytes(inline);
            writeInt(tiff, 0);
        } else {
            writeInt(tiff, 8 + 2 + 12 + 4);        // value right after the IFD
            writeInt(tiff, 0);                     // no next IFD
            tiff.writeBytes(value);
        }
        byte[] body = tiff.toByteArray();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0xFF);
        out.write(0xD8);
        out.write(0xFF);
        out.write(0xE1);
        writeShort(out, 2 + 6 + body.length);
        out.writeBytes("Exif\0\0".getBytes(StandardCharsets.US_ASCII));
        out.writeBytes(body);
        out.write(jpeg, 2, jpeg.length - 2);
        return out.toByteArray();
    }

    private static void writeShort(ByteArrayOutputStream out, int v) {
        out.write((v >> 8) & 0xFF);
        out.write(v & 0xFF);
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        writeShort(out, (v >> 16) & 0xFFFF);
        writeShort(out, v & 0xFFFF);
    }
}
