package com.labs.merlinbirdid.util;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.io.IOUtils;

import timber.log.Timber;

/**
 * This Util is used for extracting zip files
 */

public class UnzipUtil {
    private static final int BUFFER_SIZE = 4096;

    /**
     * Extracts a zip file to a given location
     *
     * @param zipFilePath full qualified name of zipPath file
     * @param destDir     target location
     */
    public static void unzip(String zipFilePath, String destDir) {
        FileInputStream fis = null;
        ZipInputStream zipIn = null;
        BufferedOutputStream destination = null;
        ZipEntry entry = null;

        // Errors are logged and rethrown unchecked. Entries written before a failure remain on
        // disk.
        try {
            File dir = new File(destDir);
            // create output directory if it doesn't exist
            dir.mkdirs();
            // The trailing separator stops a sibling such as "out2" from passing the prefix check
            // for "out".
            String canonicalDestDir = dir.getCanonicalPath() + File.separator;

            //get the zip file content
            fis = new FileInputStream(zipFilePath);
            zipIn = new ZipInputStream(new BufferedInputStream(fis));

            //get the zipped file list entry
            entry = zipIn.getNextEntry();

            while (entry != null) {
                String fileName = entry.getName();
                File file = new File(destDir + File.separator + fileName);

                Timber.d("unzip(): file = %s", file);

                // Canonical paths resolve ".." and symlinks, so an entry such as "../x" that would
                // land outside the target is skipped.
                if (!file.getCanonicalPath().startsWith(canonicalDestDir)) {
                    // never write outside of the target location
                    Timber.w("unzip(): skipping entry outside of %s: %s", destDir, fileName);
                } else if (entry.isDirectory()) {
                    Timber.d("unzip(): %s is a directory", file);

                    // if the entry is a directory (not a file)
                    file.mkdirs();
                } else {
                    File parent = file.getParentFile();

                    if (parent != null) {
                        Timber.d("unzip(): creating dirs for %s", parent);
                        parent.mkdirs();
                    }

                    int len;
                    byte[] buffer = new byte[BUFFER_SIZE];
                    FileOutputStream fileOutputStream = new FileOutputStream(file);
                    destination = new BufferedOutputStream(fileOutputStream, BUFFER_SIZE);

                    // read returns -1 at the end of the current entry, not the end of the archive.
                    while ((len = zipIn.read(buffer, 0, BUFFER_SIZE)) != -1) {
                        destination.write(buffer, 0, len);
                    }

                    destination.flush();
                    // Each entry's stream is closed here. The finally block only covers a stream
                    // left open by an exception.
                    destination.close();
                }
                // get next entry
                entry = zipIn.getNextEntry();
            }
            zipIn.close();

        } catch (Exception ex) {
            Timber.e(ex, "unzip()");
            throw new RuntimeException(ex);
        } finally {
            IOUtils.closeQuietly(destination);
            IOUtils.closeQuietly(fis);
        }
    }
}
