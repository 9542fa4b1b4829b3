/*
 * Gathers static file helpers: finding and naming the per-city abundance JSON file under the
 * content root, storing and loading a string through Java object serialization, building a
 * species' sound call list from MP3 files and their metadata, deleting files or whole trees,
 * saving bitmaps as JPEG, hashing files with MD5, picking the most recently modified file and
 * formatting byte counts. The methods share no state. writeStringToFile and readFile form a pair,
 * because the file holds a serialized String object rather than plain text.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.model.SoundCallsItem;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class FileUtils {

    private static final String TAG = "FileUtils";

    /**
     * Suffix appended to the cleaned city name to form the abundance file name, so "Ithaca" gives
     * "Ithaca-freq.json".
     */
    public static final String ABUNDANCE_JSON_FILE = "-freq.json";
    /**
     * Fixed abundance file name with no city part, unlike ABUNDANCE_JSON_FILE.
     */
    public static final String ABUNDANCE_JSON_FILE_PRIOR_V12 = "nearby.json";

    /**
     * The context is not consulted; the directory comes from FileUtil's content root folder.
     */
    public static File getNearbyJsonDir(Context context) {
        return FileUtil.getContentRootFolder();
    }

    public static File getOldNearbyJsonDir(Context context) {
        File path = context.getFilesDir();
        Timber.d("getOldNearbyJsonDir(): %s", path);
        return path;
    }

    /**
     * Reads the current city from the BirdIdDataManager singleton. A null or empty city raises
     * IllegalArgumentException instead of producing a file named only "-freq.json".
     */
    public static File getNearbyJsonFile(Context context) {
        String name = BirdIdDataManager.getInstance().getCity();
        if (TextUtils.isEmpty(name)) {
            throw new IllegalArgumentException("City cannot be empty");
        } else {
            return getNearbyJsonFile(context, name);
        }
    }

    public static File getNearbyJsonFile(Context context, String name) {
        // strip whitespaces from the filename and replace other characters
        name = name.replaceAll("\\s", "");
        // This strips everything except letters (of any script), marks, digits and underscore, as
        // \W does on Android, so "St. Louis, MO" becomes "StLouisMO". Cities that differ only in
        // punctuation or spacing share one file.
        name = name.replaceAll("[^\\p{L}\\p{Nl}\\p{M}\\p{Nd}\\p{Pc}]", "");
        // With both cleaning steps, "St. Louis, MO" resolves to "StLouisMO-freq.json" inside the
        // content root folder.
        return new File(getNearbyJsonDir(context), name + ABUNDANCE_JSON_FILE);
    }

    /**
     * Writes the string with Java serialization, not as plain text, so it can only be read back
     * through an ObjectInputStream such as the one in readFile. Any existing file is deleted
     * first. A write failure is logged and swallowed, which can leave the file missing or partial.
     */
    public static void writeStringToFile(String string, File file) {

        if (file.exists()) {
            file.delete();
        }

        ObjectOutput out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(file));
            out.writeObject(string);
        } catch (IOException e) {
            Timber.e(e, "Exception while writing file: %s", e.getMessage());
        } finally {

            // Closing flushes the object stream's buffered bytes to the file, and it runs whether
            // or not writeObject threw.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ex) {
                    Timber.e("Exception while closing outputstream: %s", ex.getMessage());
                }
            }
        }
    }

    /**
     * Returns the string stored by writeStringToFile. It returns null, after only logging, if the
     * file is missing, is not a serialized object, or holds something other than a String.
     */
    public static String readFile(File file) {
        ObjectInputStream objectStream = null;

        String fileStr = null;
        try {
            objectStream = new ObjectInputStream(new FileInputStream(file));
            fileStr = (String) objectStream.readObject();
        } catch (Exception e) {
            Timber.e("Exception while reading inputreamObject: %s", e.getMessage());
        } finally {
            if (objectStream != null) {
                try {
                    objectStream.close();
                } catch (IOException ex) {
                    Timber.e("Exception while closing inputstream: %s", ex.getMessage());
                }
            }
        }
        return fileStr;
    }

    /**
     * Lists a species' recordings from the sound call folder, keeping file names that start with
     * the species code plus a dash and end with ".mp3". Author and location come from each file's
     * MP3 metadata, and the title comes from the localised caption list by position. The list is
     * empty when the folder is missing or empty, or when no file matches.
     */
    public static ArrayList<SoundCallsItem> getBirdCallList(String speciesCode, Context context) {
        ArrayList<SoundCallsItem> soundCallsList = new ArrayList<>();
        StringBuilder strBuilder = FileUtil.getSoundCallPath();

        Timber.d("sound path: %s", strBuilder);
        File directory = new File(strBuilder.toString());

        File[] listFile = directory.listFiles();

        // The slash is added only after the directory File was built. From here on the builder
        // serves as the path prefix for each file.
        strBuilder.append("/");
        if (listFile != null && listFile.length > 0) {
            List<String> files = new ArrayList<>();
            for (File file : listFile) {
                String fName = file.getName();
                if (StringUtils.startsWith(fName, speciesCode + "-") && StringUtils.endsWith(fName, ".mp3")) {
                    files.add(fName);
                }
            }

            // Sorting happens before captions are assigned, because the caption at index i belongs
            // to the i-th file in this order.
            Collections.sort(files, new AlphanumComparator());

            Timber.d("getBirdCallList(): sorted list of file names = %s", files);

            BirdDataProvider birdDataProvider = new BirdDataProvider();
            List<String> captions = birdDataProvider.getSoundCaptions(speciesCode, LanguageManager.getAppLocaleString());
            // A null caption list counts as zero captions, so every file then gets a numbered
            // title.
            int countCaptions = captions != null ? captions.size() : 0;
            String title = context.getResources().getString(R.string.sound_title_number);
            int count = 0;
            for (String file : files) {
                Timber.d("file path: %s ", strBuilder.toString() + file);
                AudioMetaDataRetriever retriever = new AudioMetaDataRetriever(strBuilder.toString() + file);
                SoundCallsItem soundCallItems = new SoundCallsItem();
                soundCallItems.setSoundCallFileName(file);
                if (retriever.getArtist() == null) {
                    soundCallItems.setSoundCallAuthor(context.getResources().getString(R.string.sound_author_not_available));
                } else {
                    soundCallItems.setSoundCallAuthor(retriever.getArtist());
                }
                // count advances on both branches, which keeps the caption index and the title
                // number in step. With captions ["Song", ""], the files get "Song", then the title
                // plus 2, then, past the end of the list, the title plus 3.
                String caption = count < countCaptions ? captions.get(count) : null;
                if (TextUtils.isEmpty(caption)) {
                    soundCallItems.setSoundCallTitle(title + (++count));
                } else {
                    soundCallItems.setSoundCallTitle(caption);
                    count++;
                }
                if (retriever.getComment() == null) {
                    soundCallItems.setSoundCallLocation(context.getResources().getString(R.string.unknown));
                } else {
                    soundCallItems.setSoundCallLocation(getFormattedLocation(retriever.getComment()));
                }
                soundCallsList.add(soundCallItems);
            }
        }
        return soundCallsList;
    }

    /**
     * Turns the metadata comment's pipe separators into comma-space, so "Ithaca|NY|US" becomes
     * "Ithaca, NY, US".
     */
    private static String getFormattedLocation(String value) {
        return value.replace("|", ", ");
    }

    /**
     * Deletes each non-null entry at its own level only, so a non-empty directory fails to delete
     * and is just logged. A null array is ignored.
     */
    public static void deleteFiles(File[] fileArray) {
        if (fileArray != null) {
            for (File file : fileArray) {
                if (file != null) {
                    if (!file.delete()) {
                        Timber.w("Unable to delete file %s", file);
                    }
                }
            }
        }
    }

    /**
     * Recursively delete entire directory structure
     * @param fileOrDirectory base directory or child file/directory
     */
    public static void recursiveDelete(File fileOrDirectory) {

        if (!fileOrDirectory.exists()) {
            Timber.w("recursiveDelete(): %s doesn't exist", fileOrDirectory);
            return;
        }

        // Children are deleted first because File.delete fails on a directory that still has
        // entries.
        if (fileOrDirectory.isDirectory()) {
            Timber.w("recursiveDelete(): %s is a directory", fileOrDirectory);
            File[] files = fileOrDirectory.listFiles();
            if (files != null) {
                for (File childFile : files) {
                    recursiveDelete(childFile);
                }
            }
        }

        if (!fileOrDirectory.delete()) {
            Timber.w("recursiveDelete(): Unable to delete file %s", fileOrDirectory);
        }
    }

    /**
     * Save bitmap to file as JPEG
     * @param bitmap
     *          The bitmap
     * @param imagePath
     *          The path of the file location
     * @param quality
     *          The JPEG compression quality
     */
    public static void saveBitmap(Bitmap bitmap, String imagePath, int quality) {

        FileOutputStream out = null;
        try {
            // Creates or truncates the target file. Bitmap.compress takes a quality from 0 to 100.
            // A failure while opening or compressing is logged, and closeQuietly tolerates the
            // null stream left when opening failed.
            out = new FileOutputStream(imagePath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (Exception e) {
            Timber.e(e, "saveBitmap(): %s", e.getMessage());
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Calculate MD5 checksum
     * @param file
     *              the file on which the checksum is calculated
     * @return the MD5 checksum or null in case of error
     */
    public static String calculateMD5(File file) {

        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Timber.e(e, "Exception while getting digest: %s", e.getMessage());
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            Timber.e(e, "Exception while getting FileInputStream: %s", e.getMessage());
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // Reading in 8 KB chunks hashes large files without loading them whole.
            while((read = is.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the digest positive. toString(16) drops leading zeros, so the next
            // line left-pads to 32 hex digits: a digest whose first byte is 0x0a then starts with
            // "0a" rather than "a".
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            output = String.format("%32s", output).replace(' ', '0');
            return output;

        } catch (IOException e) {
            // The open failures above return null, but a read error escapes as an unchecked
            // exception. The finally block still closes the stream.
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                Timber.e("Exception on closing MD5 input stream: %s", e.getMessage());
            }
        }
    }

    /**
     * Get the newest file (last modified) from a list of files.
     * @param files The list of files
     * @return The newest file
     */
    public static File getNewestFile(Collection<File> files) {

        Timber.d("getNewestFile()");

        if(files != null) {
            if(files.size() > 1) {

                File newestFile = null;
                for (File file : files) {
                    // Strict greater-than keeps the first file met when timestamps tie. A missing
                    // file reports lastModified 0 and so loses to any existing one.
                    if (newestFile == null || file.lastModified() > newestFile.lastModified()) {
                        newestFile = file;
                    }
                }

                return newestFile;
            }
            else if (!files.isEmpty()) {

                // only one file
                return files.iterator().next();
            }
        }

        // Reached for a null or empty collection.
        return null;
    }

    /**
     * Uses decimal units, and a unit is chosen only when the value is strictly above 1, so exactly
     * 1000 bytes prints "1000 bytes". KB and MB are rounded to whole numbers and GB and TB to two
     * decimals: 2,400,000 gives "2 MB" and 3,456,000,000 gives "3.46 GB".
     */
    public static String getFormattedFileSize(long length) {
        int base = 1000; // KB, MB, GB are based on powers of 10
        double kb = (double)length / base;
        double mb = kb / base;
        double gb = mb / base;
        double tb = gb / base;

        DecimalFormat decimalFormat;
        if (tb > 1) {
            decimalFormat = new DecimalFormat("0.00");
            return decimalFormat.format(tb).concat(" TB");
        } else if (gb > 1) {
            decimalFormat = new DecimalFormat("0.00");
            return decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1) {
            decimalFormat = new DecimalFormat("0");
            return decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1) {
            decimalFormat = new DecimalFormat("0");
            return decimalFormat.format(kb).concat(" KB");
        }

        decimalFormat = new DecimalFormat("0");
        return decimalFormat.format(length).concat(" bytes");
    }
}
