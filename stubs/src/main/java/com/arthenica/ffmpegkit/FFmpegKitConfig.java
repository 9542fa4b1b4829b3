// Stand-in for FFmpegKit (retired, not served on Maven Central; native code): only what the app calls.
package com.arthenica.ffmpegkit;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;

import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Turns Storage Access Framework URIs into paths a command can name. A URI to read is copied into
 * the cache under its display name; a URI to write gets a cache path whose file is copied to the
 * URI when a session writing it succeeds. file: URIs are used in place.
 */
public final class FFmpegKitConfig {

    private static final AtomicInteger NEXT_DIR = new AtomicInteger();
    /** Every path handed out, so that commands can be split around paths holding spaces. */
    private static final List<String> PATHS = new ArrayList<>();
    private static final Map<String, Output> OUTPUTS = new ConcurrentHashMap<>();

    private static final class Output {
        final Context context;
        final Uri uri;

        Output(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }
    }

    private FFmpegKitConfig() {
    }

    /** A path holding the content of [uri], or null when it cannot be read. */
    @Nullable
    public static String getSafParameterForRead(Context context, Uri uri) {
        if (isFile(uri)) {
            return remember(uri.getPath());
        }
        File file = cacheFile(context, uri);
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            file.delete();
            return null;
        }
        return remember(file.getAbsolutePath());
    }

    /** A path to write that ends up in [uri] once the session writing it succeeds. */
    @Nullable
    public static String getSafParameterForWrite(Context context, Uri uri) {
        if (isFile(uri)) {
            return remember(uri.getPath());
        }
        String path = cacheFile(context, uri).getAbsolutePath();
        OUTPUTS.put(path, new Output(context.getApplicationContext() != null ? context.getApplicationContext() : context, uri));
        return remember(path);
    }

    private static boolean isFile(Uri uri) {
        return uri.getScheme() == null || "file".equals(uri.getScheme());
    }

    private static String remember(String path) {
        synchronized (PATHS) {
            if (path != null && !PATHS.contains(path)) {
                PATHS.add(path);
            }
        }
        return path;
    }

    static List<String> knownPaths() {
        synchronized (PATHS) {
            return new ArrayList<>(PATHS);
        }
    }

    /** Copies a finished output to the URI it stands for, then drops the cache copy. */
    static void deliver(String path) throws IOException {
        Output output = OUTPUTS.remove(path);
        if (output == null) {
            return;
        }
        File file = new File(path);
        try (InputStream in = new java.io.FileInputStream(file);
             OutputStream out = output.context.getContentResolver().openOutputStream(output.uri, "wt")) {
            if (out == null) {
                throw new IOException("Cannot write " + output.uri);
            }
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) >= 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            file.delete();
        }
    }

    /** Forgets an output whose session failed, and drops its cache copy. */
    static void discard(String path) {
        if (OUTPUTS.remove(path) != null) {
            new File(path).delete();
        }
    }

    private static File cacheFile(Context context, Uri uri) {
        String name = displayName(context, uri);
        File dir = new File(new File(context.getCacheDir(), "ffmpegkit"), String.valueOf(NEXT_DIR.incrementAndGet()));
        dir.mkdirs();
        return new File(dir, name);
    }

    private static String displayName(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                name = cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // No display name from this provider.
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment();
        }
        if (name == null || name.isEmpty()) {
            name = "file";
        }
        return name.replace('/', '_');
    }
}
