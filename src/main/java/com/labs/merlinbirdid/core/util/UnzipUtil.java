/*
 * Unpacks a zip archive onto disk by streaming each entry through a 4096-byte buffer into its own
 * file. Entries whose resolved path falls outside the destination are skipped. Any failure is
 * logged and rethrown unchecked.
 */
package com.labs.merlinbirdid.core.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

public class UnzipUtil {
    /**
     * Used both as the read chunk size and as the BufferedOutputStream capacity.
     */
    private static final int BUFFER_SIZE = 4096;

    /**
     * Extracts every entry of zipPath into destDir, creating directories as needed. Errors are
     * logged and rethrown unchecked, and files written before a failure remain.
     */
    public static void unzip(String zipPath, String destDir) {
        File destDirAsFile = new File(destDir);
        // The result of mkdirs is ignored; if the directory cannot be created, the failure shows
        // up later when a file is opened.
        destDirAsFile.mkdirs();

        BufferedOutputStream out = null;
        ZipInputStream zipIn = null;
        FileInputStream fileIn = null;

        try {
            // The trailing separator makes the prefix check match only children of the
            // destination. Without it, "/data/out" would also accept "/data/outside/x".
            String destCanonicalPath = destDirAsFile.getCanonicalPath() + File.separator;
            fileIn = new FileInputStream(zipPath);
            zipIn = new ZipInputStream(new BufferedInputStream(fileIn));
            ZipEntry entry;
            while ((entry = zipIn.getNextEntry()) != null) {
                String name = entry.getName();

                // Entry names may contain "..", and getCanonicalPath resolves them. For example,
                // "../x" resolves to the destination's parent and fails the prefix check.
                File file = new File(destDir + File.separator + name);
                // Skip entries that would be written outside the destination directory
                if (!file.getCanonicalPath().startsWith(destCanonicalPath)) {
                    Timber.w("unzip(): skipping entry outside destination: %s", name);
                    continue;
                }
                if (entry.isDirectory()) {
                    file.mkdirs();
                } else {
                    // Parent directories are created for each file because an archive need not
                    // include separate directory entries.
                    File parentFile = file.getParentFile();
                    if (parentFile != null) {
                        parentFile.mkdirs();
                    }

                    byte buffer[] = new byte[BUFFER_SIZE];
                    FileOutputStream fileOut = new FileOutputStream(file);
                    out = new BufferedOutputStream(fileOut, BUFFER_SIZE);
                    int len;
                    // read returns -1 at the end of the current entry, not the archive;
                    // getNextEntry moves on to the next entry.
                    while ((len = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        out.write(buffer, 0, len);
                    }

                    out.flush();
                    out.close();
                    // Clearing out leaves only a stream interrupted by a failure for the finally
                    // block to close.
                    out = null;
                }
            }
            zipIn.close();

        } catch (Exception e) {
            // Catches any exception, including I/O and zip-format errors. Files already extracted
            // stay on disk.
            Timber.e(e, "unzip()");
            throw new RuntimeException(e);
        } finally {
            IOUtils.closeQuietly(out);
            // On failure zipIn is never closed, and this closes the underlying file stream in its
            // place.
            IOUtils.closeQuietly(fileIn);
        }
    }
}
