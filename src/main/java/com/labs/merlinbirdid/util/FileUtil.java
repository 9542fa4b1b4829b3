/*
 * Resolves folder and file paths under the current content root and under an older root inside the
 * app's files directory. It lists a species' range-map and photo files and turns each photo into
 * an image tile with a caption and an IPTC-derived summary line. It also checks free space before
 * pack extraction and holds small string helpers for file names, sizes and download kinds.
 * getImageTileItems lists and sorts the photo names, then takes each one's caption from
 * BirdDataProvider, or else the photo's IPTC headline, and finally reads its metadata summary. The
 * class keeps no state, so every path getter re-reads the root from ContentLocationUtil.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.drew.imaging.ImageMetadataReader;
import com.drew.metadata.Metadata;
import com.drew.metadata.iptc.IptcDirectory;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.i18n.LocalizedImageMetadata;
import com.labs.merlinbirdid.model.Bird;
import com.labs.merlinbirdid.model.ImageTileItem;
import com.labs.merlinbirdid.packs.Pack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class FileUtil {

    /**
     * Constants ending in "/" are joined directly to a file name, as getMapImagePath does. Those
     * without it, such as PHOTO_FOLDER_PATH and SOUNDS_FOLDER, are followed by FILE_SEPERATOR
     * where they are used.
     */
    public static final String MAP_FOLDER_PATH = "Maps/";
    public static final String MAP_FILE_EXTN = ".png";
    public static final String BIG_THUMBS_FOLDER_PATH = "ThumbnailBig/";
    public static final String SMALL_THUMBS_FOLDER_PATH = "ThumbnailSmall/";
    public static final String IMAGE_FILE_EXTN = ".jpg";
    public static final String SOUND_FILE_EXTN = ".mp3";
    public static final String JSON_FILE_EXTN = ".json";
    public static final String PHOTO_FOLDER_PATH = "Photos";
    public static final String SOUNDS_FOLDER = "Sounds";
    public static final String TEXT_FOLDER_PATH = "Text/";
    public static final String PLUMAGE_CRITERIA_FOLDER_PATH = "PlumageCriteria/";
    public static final String FINDER_FOLDER = "Swarovski Optik dG - Merlin";
    public static final String FILE_SEPERATOR = "/";
    /**
     * DecimalFormat pattern with three mandatory integer digits, used by descIdFormatter.
     */
    public static final String DESCID_FORMAT = "000";
    private static final String THUMBAILS_FOLDER = "Thumbnails/";
    private static final String PHOTOID_CROPPED_PHOTOS_CACHE = "PhotoId/cache/";
    private static final String PHOTOID_FOLDER = "PhotoId/";
    private static final String SOUNDID_FOLDER = "SoundId/Beta/";
    public static final String FLAG_FILE = ".content_root";

    /**
     * Returns a File for the PhotoId cache folder without creating it on disk.
     */
    public static File getCroppedPhotosCache() {
        return new File(getContentRootPath() + FILE_SEPERATOR + PHOTOID_CROPPED_PHOTOS_CACHE);
    }

    public static String getPhotoIdFolder() {
        return getContentRootPath() + FILE_SEPERATOR + PHOTOID_FOLDER;
    }

    public static String getSoundIdFolder() {
        return getContentRootPath() + FILE_SEPERATOR + SOUNDID_FOLDER;
    }

    /**
     * Older content location under the app's internal files directory. The getOld* methods build
     * the same subfolders beneath it.
     */
    public static File getOldRootFolder() {
        return new File(BaseApplication.context.getFilesDir() + "/zip/AppData");
    }

    /**
     * Pads to at least three digits: 7 becomes "007" and 42 becomes "042", while 1234 stays
     * "1234".
     */
    public static String descIdFormatter(int descId) {
        String formattedDescId;
        DecimalFormat decimalFormat = new DecimalFormat(DESCID_FORMAT);
        formattedDescId = decimalFormat.format(descId);
        return formattedDescId;
    }

    public static String getTextFolderPath() {
        return getContentRootPath() + FILE_SEPERATOR + TEXT_FOLDER_PATH;
    }

    public static String getPlumageCriteriaFolderPath() {
        return getContentRootPath() + FILE_SEPERATOR + PLUMAGE_CRITERIA_FOLDER_PATH;
    }

    public static String getOldPhotoFolderPath() {
        return getOldRootFolder() + FILE_SEPERATOR + PHOTO_FOLDER_PATH;
    }

    public static String getPhotoFolderPath() {
        return getContentRootPath() + FILE_SEPERATOR + PHOTO_FOLDER_PATH;
    }

    public static String getThumbnailsFolderPath() {
        return getContentRootPath() + FILE_SEPERATOR + THUMBAILS_FOLDER;
    }

    public static String getMapImagePath(Bird currentBird) {
        return getMapImagePath(currentBird.getSpeciesCode());
    }

    /**
     * getMapFolderPath already ends in "/", so code "xyz" gives <root>/Maps/xyz.png.
     */
    public static String getMapImagePath(String speciesCode) {
        return getMapFolderPath() + speciesCode + MAP_FILE_EXTN;
    }

    /**
     * lists all the maps for the specified species code.
     *
     * @param speciesCode
     * @return at least one map in the list, if found.
     *  returns an empty list, if no map found for speciesCode.
     */
    public static List<String> getMaps(String speciesCode) {
        Timber.d("getMaps()");
        List<String> maps = new ArrayList<>();
        File mapFolder = new File(getMapFolderPath());
        String mapFolderAbsolutePath = mapFolder.getAbsolutePath() + File.separator;
        // The plain <code>.png map gates the whole result. When it is missing the list stays
        // empty, even if hyphen-suffixed variants exist.
        File straightForwardMap = new File(mapFolderAbsolutePath + speciesCode + MAP_FILE_EXTN);
        if (straightForwardMap.exists()) {
            maps.add(straightForwardMap.getAbsolutePath());
            // Variants are named <code>-<suffix>.png and follow the base map in the order
            // File.list returns, which is not sorted.
            String[] namedMaps = mapFolder.list((file, name) ->
                    name != null && name.startsWith(speciesCode + "-") && name.endsWith(MAP_FILE_EXTN)
            );
            // File.list returns null when the folder is missing or cannot be read.
            if (namedMaps != null) {
                for (String namedMap : namedMaps) {
                    maps.add(mapFolderAbsolutePath + namedMap);
                }
            }
        }

        Timber.v("getMaps(): result = %s", maps);
        return maps;
    }

    public static String getOldMapFolderPath() {
        return getOldRootFolder() + FILE_SEPERATOR + MAP_FOLDER_PATH;
    }

    public static String getMapFolderPath() {
        return getContentRootPath() + FILE_SEPERATOR + MAP_FOLDER_PATH;
    }

    /**
     * Returns bare file names, not paths, from Photos/<code> that start with "<code>-". Returns
     * null when that folder is missing or unreadable.
     */
    private static String[] getPhotoImagesFileNames(final String speciesCode) {
        String speciesFolderPath = getPhotoFolderPath() + FILE_SEPERATOR + speciesCode;
        File speciesFolder = new File(speciesFolderPath);
        String[] result = speciesFolder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name != null && name.startsWith(speciesCode + "-");
            }
        });
        return result;
    }

    /**
     * Fetches the caption list for the species (passed in as photoId) in the given locale and
     * returns entry i. Returns null when the list is absent or has no entry at i. A new
     * BirdDataProvider is created on every call.
     */
    private static String getPlumageName(int i, String locale, String photoId) {
        BirdDataProvider birdSupplier = new BirdDataProvider();
        List<String> photoCpList = birdSupplier.getPhotoCaptions(photoId, locale);
        if (photoCpList != null && i < photoCpList.size()) {
            return photoCpList.get(i);
        }
        return null;
    }

    public static ArrayList<ImageTileItem> getImageTileItems(Bird bird, Context context) {
        LanguageManager.getCommonNameLocaleString(context);
        return getImageTileItems(bird.getSpeciesCode(), bird.getCommonName(), bird.getScientificName(), context);
    }

    /**
     * Produces one tile per species photo, in sorted file-name order. Any exception ends the loop,
     * and the tiles built so far are returned; with no photo folder the list is empty.
     */
    public static ArrayList<ImageTileItem> getImageTileItems(String speciesCode, String commonName, String scientificName, Context context) {
        Timber.v("getImageTileItems(): %s %s %s", speciesCode, commonName, scientificName);
        ArrayList<ImageTileItem> imageTiles = new ArrayList<>();
        try {
            String[] photosArray = getPhotoImagesFileNames(speciesCode);
            if (photosArray != null) {
                // Arrays.asList wraps the array without copying, so sorting photosArray on the
                // next line also reorders imagesList.
                List<String> imagesList = Arrays.asList(photosArray);
                Arrays.sort(photosArray, new ImageFileNameComparator());
                LanguageManager.getCommonNameLocaleString(context);
                String photoFolderPath = getPhotoFolderPath() + FILE_SEPERATOR + speciesCode;
                Timber.d("getImageTileItems(): %s", imagesList);
                // Counts photos in sorted order; each photo's position selects its caption, so the
                // caption list must follow the same order.
                int photoId = 0;
                for (String imageName : imagesList) {
                    String imagePath = photoFolderPath + FILE_SEPERATOR + imageName;
                    ImageTileItem imageTile = new ImageTileItem();
                    imageTile.setImagePath(imagePath);
                    int photoIdVal = photoId++;
                    String plumageName;
                    plumageName = getPlumageName(photoIdVal, LanguageManager.getAppLocaleString(), speciesCode);
                    // when there is no caption, read the plumage description from the photo metadata
                    if (TextUtils.isEmpty(plumageName)) {
                        plumageName = getPlumageDescpFromPhoto(context, imagePath);
                    }
                    imageTile.setPlumageDescName(plumageName);

                        // Summary text for the tile, or null when the file is missing or its
                        // metadata can't be read. In that case the tile keeps whatever metadata it
                        // had by default.
                        String imageInfo = getMetadataImage(context, imagePath, plumageName);
                        if (imageInfo != null) {
                            imageTile.setImageMetaData(imageInfo);
                        }

                    imageTile.setBirdName(commonName);
                    imageTile.setScientificName(scientificName);
                    imageTiles.add(imageTile);
                }
            } else {
                Timber.i("getImageTileItems(): null imagesList for %s", speciesCode);
            }
        } catch (Exception io) {
            Timber.w("IO Exception in generating paths (getImageTileItems 2 args) - %s", io.getMessage());
        }
        return imageTiles;
    }

    /**
     * Returns null when the species has no photos.
     */
    public static File getBirdImage(Bird bird,Context context) {
        String pathToBirdImage = getPathToBirdImage(bird,context);
        if (pathToBirdImage != null) {
            return new File(pathToBirdImage);
        }
        return null;
    }

    private static String getPathToBirdImage(Bird bird, Context context) {
        List<ImageTileItem> birdImages = getImageTileItems(bird, context);
        if (birdImages == null || birdImages.isEmpty()) {
            return null;
        }
        // A start index of zero or below selects the first image. For example, startIndex 2 with
        // five images picks the third.
        int bi = 0;
        int startIndex = bird.getStartIndex();
        if (startIndex > 0) {
            bi = startIndex;
        }
        ImageTileItem safety = birdImages.get(0);
        // fall back to the first image when the start index is out of range
        ImageTileItem preferredImage = birdImages.size() > bi ? birdImages.get(bi) : safety;
        return preferredImage.getImagePath();
    }

    /**
     * Finds the first image whose path contains the given descId.
     *
     * @param descId
     * @return the index of the matching image, or -1 if none matches.
     */
    public static int getHighestValue(ArrayList<ImageTileItem> imageTileItems, String descId) {
        for (int i = 0; i < imageTileItems.size(); i++) {
            // The id must sit between hyphens, so "007" matches ".../xyz-007-1.jpg" but not
            // "-0071-". A null descId never matches, so the method then returns -1.
            if (descId != null && imageTileItems.get(i).getImagePath().contains("-" + descId + "-")) {
                Timber.d("highest position value located at: %d", i);
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns a fresh, mutable "<root>/Sounds" with no trailing separator; callers append their
     * own separator and file name.
     */
    public static StringBuilder getSoundCallPath() {
        StringBuilder soundCallPath = new StringBuilder();
        soundCallPath.append(getContentRootPath());
        soundCallPath.append(FILE_SEPERATOR).append(SOUNDS_FOLDER);
        return soundCallPath;
    }

    public static StringBuilder getOldSoundCallPath() {
        StringBuilder soundCallPath = new StringBuilder();
        soundCallPath.append(getOldRootFolder());
        soundCallPath.append(FILE_SEPERATOR).append(SOUNDS_FOLDER);
        return soundCallPath;
    }

    public static String getMetadataImage(Context context, String path, String birdName) {
        StringBuilder information = new StringBuilder();
        try {
            File file = new File(path);
            if (file.exists()) {
                Metadata metadata = ImageMetadataReader.readMetadata(file);
                IptcDirectory iptcDirectory = metadata.getFirstDirectoryOfType(IptcDirectory.class);
                String city = null;
                String country = null;
                String date = null;
                if (!TextUtils.isEmpty(birdName)) {
                    information.append(birdName.toUpperCase());
                }

                if (!TextUtils.isEmpty(iptcDirectory.getString(IptcDirectory.TAG_PROVINCE_OR_STATE))) {
                    city = iptcDirectory.getString(IptcDirectory.TAG_PROVINCE_OR_STATE);
                    // Each part adds ", " only when something already precedes it, so absent parts
                    // leave no stray commas.
                    if (information.length() > 0) {
                        information.append(", ");
                    }
                    information.append(city);
                }

                if (!TextUtils.isEmpty(iptcDirectory.getString(IptcDirectory.TAG_COUNTRY_OR_PRIMARY_LOCATION_NAME))) {
                    country = iptcDirectory.getString(IptcDirectory.TAG_COUNTRY_OR_PRIMARY_LOCATION_NAME);
                    if (information.length() > 0) {
                        information.append(", ");
                    }
                    information.append(country);
                }

                // Expects the yyyy:MM:dd form. Only the month is kept, as its long name in the app
                // locale; values that fail to parse are logged and left out.
                String photoOfDate = iptcDirectory.getDescription(IptcDirectory.TAG_DATE_CREATED);
                if (!TextUtils.isEmpty(photoOfDate)) {
                    Date currentDate = null;
                    SimpleDateFormat iptcFormat = new SimpleDateFormat("yyyy:MM:dd", Locale.US);
                    try {
                        currentDate = iptcFormat.parse(photoOfDate);
                    } catch (ParseException p) {
                        Timber.w("getMetadataImage(): error parsing photo date - %s", photoOfDate);
                    }
                    if (currentDate != null) {
                        Calendar cal = Calendar.getInstance();
                        cal.setTime(currentDate);
                        String monthName = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, LanguageManager.getAppLocale());
                        date = monthName;
                        if (information.length() > 0) {
                            information.append(", ");
                        }
                        information.append(date);
                    }
                }

                if (iptcDirectory.getString(IptcDirectory.TAG_COPYRIGHT_NOTICE) != null) {
                    information.append("\n");
                    information.append(context.getString(R.string.copyright_sign));
                    information.append(" ");
                    information.append(iptcDirectory.getString(IptcDirectory.TAG_COPYRIGHT_NOTICE));
                }

                return information.toString();
            }
        } catch (Exception e) {
            Timber.w("getMetadataImage(): Couldn't read icon metadata: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Returns the IPTC headline, read through LocalizedImageMetadata for the app locale, with all
     * double quotes removed. Returns null when the file is missing, the headline is empty or the
     * metadata can't be read.
     */
    public static String getPlumageDescpFromPhoto(Context context, String path) {
        String description ;
        StringBuilder plumageDesc = new StringBuilder();
            File plumage = new File(path);
            if (plumage.exists()) {
                Metadata metadata;
                try {
                    metadata = ImageMetadataReader.readMetadata(plumage);
                    IptcDirectory iptc = metadata.getFirstDirectoryOfType(IptcDirectory.class);
                    LocalizedImageMetadata localizedMetadata = new LocalizedImageMetadata(iptc, LanguageManager.getAppLocaleString());
                    description = localizedMetadata.getString(IptcDirectory.TAG_HEADLINE);
                    if (!TextUtils.isEmpty(description)) {
                        description = description.replace("\"", "");
                        plumageDesc.append(description);
                        return plumageDesc.toString();
                    }
                } catch (Exception e) {
                    Timber.w("getPlumageDescpFromPhoto(): Couldn't read icon metadata: %s", e.getMessage());
                }
            }
        return null;
    }

    /**
     * Returns the holder of the image's IPTC copyright notice, its photographer, or null when the
     * file is missing, has no notice or cannot be read.
     */
    public static String getBirdImageAuthor(File imageFile) {
        if (imageFile == null || !imageFile.exists()) {
            return null;
        }
        try {
            Metadata metadata = ImageMetadataReader.readMetadata(imageFile);
            IptcDirectory iptc = metadata.getFirstDirectoryOfType(IptcDirectory.class);
            return iptc != null ? iptc.getString(IptcDirectory.TAG_COPYRIGHT_NOTICE) : null;
        } catch (Exception e) {
            Timber.w("getBirdImageAuthor(): Couldn't read image metadata: %s", e.getMessage());
            return null;
        }
    }

    /**
     * Reads the lines of a file and joins them without line separators.
     *
     * @param file
     * @return
     * @throws IOException
     */
    public static String getFileContents(final File file) throws IOException {
        // readLine drops line terminators, so "a\nb" comes back as "ab". The reader decodes with
        // the platform default charset.
        InputStream inputStream = new FileInputStream(file);
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        StringBuilder stringBuilder = new StringBuilder();
        String line;
        boolean done = false;
        while (!done) {
            line = bufferedReader.readLine();
            done = (line == null);
            if (line != null) {
                stringBuilder.append(line);
            }
        }
        bufferedReader.close();
        inputStream.close();
        return stringBuilder.toString();
    }

    /**
     * Prior to extracting an archive, this method can be used to determine whether
     * the device has enough space to extract the archive.
     *
     * @param packId
     * @return true if there is enough space, false if not.
     */
    public static boolean hasEnoughSpaceForPackageExtraction(Pack packId) {
        File destinationFolder = getContentRootFolder();
        long extractionFolderBytesAvailable = getBytesAvailable(destinationFolder);
        Timber.d("hasEnoughSpaceForPackageExtraction(): free bytes at %s = %d", destinationFolder.getAbsolutePath(), extractionFolderBytesAvailable);
        long packSize = 0;
        // For an update, only its uncompressed update size is compared. Free space equal to the
        // size counts as enough.
        if (packId.isUpdate()) {
            packSize = packId.getUpdateSizeUncompressed();
        } else {
            packSize = packId.getSizeUncompressed();
        }
        Timber.d("hasEnoughSpaceForPackageExtraction(): packSize = %d", packSize);
        return extractionFolderBytesAvailable >= packSize;
    }

    /**
     * Prior to extracting an archive, this method can be used to determine whether
     * the device has enough space to extract the archive.
     *
     * @param packId
     * @return true if there is enough space, false if not.
     */
    public static boolean hasEnoughSpaceForPackageExtraction(PackDto packId) {
        File destinationFolder = getContentRootFolder();
        long extractionFolderBytesAvailable = getBytesAvailable(destinationFolder);
        Timber.d("hasEnoughSpaceForPackageExtraction(): free bytes at %s = %d", destinationFolder.getAbsolutePath(), extractionFolderBytesAvailable);
        long packSize = 0;
        if (packId.isPackUpdate()) {
            packSize = packId.getUpdateSizeUncompressed();
        } else {
            packSize = packId.getSizeUncompressed();
        }
        Timber.d("hasEnoughSpaceForPackageExtraction(): packSize = %d", packSize);
        return extractionFolderBytesAvailable >= packSize;
    }

    /**
     * True when free space in folder is at least requiredBytes; getBytesAvailable creates the
     * folder first if it is missing.
     */
    public static boolean hasEnoughSpace(long requiredBytes, File folder) {
        long folderBytesAvailable = getBytesAvailable(folder);
        Timber.d("hasEnoughSpaceForPackageDownload(): free bytes at %s = %d", folder.getAbsolutePath(), folderBytesAvailable);
        Timber.d("hasEnoughSpaceForPackageDownload(): requiredBytes = %d", requiredBytes);
        return folderBytesAvailable >= requiredBytes;
    }

    /**
     * FileUtil keeps no copy of the root, so every path getter reflects what ContentLocationUtil
     * returns at call time.
     */
    public static File getContentRootFolder() {
        return ContentLocationUtil.INSTANCE.getContentRoot();
    }

    public static File getSpectrogram(String audioFileName) {
        // Strips only a trailing ".mp3": "call.mp3" looks for Sounds/call.jpg. A name without that
        // suffix gets ".jpg" appended to the whole name.
        String spectrogramFileNameWithoutExtension = StringUtils.removeEnd(audioFileName, ".mp3");
        Timber.d("getSpectrogram(): looking spectrogram for %s", spectrogramFileNameWithoutExtension);
        File spectrogram = new File(getSoundCallPath().toString(), spectrogramFileNameWithoutExtension + ".jpg");
        if (spectrogram.exists()) {
            Timber.d("getSpectrogram(): returning %s", spectrogram);
            return spectrogram;
        }
        Timber.d("getSpectrogram(): returning null");
        return null;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getContentRootPath() {
        return getContentRootFolder().getAbsolutePath();
    }

    @SuppressWarnings("deprecation")
    public static long getBytesAvailable(File f) {
        // StatFs needs an existing path, so a missing folder is created first.
        if (!f.exists()) {
            f.mkdirs();
        }
        StatFs stat = new StatFs(f.getPath());
        // Casting to long before multiplying keeps block size times block count from overflowing
        // int on large volumes.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    public static void preventMediaFilesFromBeingIndexed() {
        // create .nomedia file to prevent Android's MediaStore from indexing media files
        // present in the content root
        createNoMediaFile(FileUtil.getContentRootPath());
    }

    /**
     * touch creates an empty file or updates the timestamp of an existing one. A failure is only
     * logged.
     */
    private static void createNoMediaFile(String rootFolderPath) {
        try {
            org.apache.commons.io.FileUtils.touch(new File(rootFolderPath, ".nomedia"));
        } catch (IOException e) {
            Timber.e("createNoMediaFile(): error creating .nomedia in folder %s - %s", rootFolderPath, e.getMessage());
        }
    }

    /**
     * digitGroups is floor(log base 1024 of size). For example, 1536 gives 1 and "1.5 kB", while
     * 1023 gives 0 and "1,023 B". Zero or negative sizes return "0".
     */
    public static String readableFileSize(long size) {
        if (size <= 0)
            return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * True when the path contains both "model_v" and ".zip" anywhere, not only as a suffix.
     * StringUtils.contains returns false for null.
     */
    public static boolean isPhotoIdDownload(String destFile) {
        Timber.v("isPhotoIdDownload(): destFile = %s", destFile);
        return StringUtils.contains(destFile, "model_v") && StringUtils.contains(destFile, ".zip");
    }

    public static boolean isSoundIdDownload(String destFile) {
        Timber.v("isSoundIdDownload(): destFile = %s", destFile);
        return StringUtils.contains(destFile, "sound_id_v") && StringUtils.contains(destFile, ".zip");
    }

    /**
     * Strips any a file path of any preceding folder path information,
     * leaving just the file name with extension.
     *
     * @param path
     * @return
     */
    public static String getFileNameOnly(String path) {
        // "a/b/c.jpg" gives "c.jpg". With no separator, or a trailing one, substringAfterLast
        // yields an empty string, so the whole path is returned.
        return StringUtils.defaultIfBlank(
                StringUtils.substringAfterLast(path, File.separator),
                path
        );
    }

    /**
     * Appends ".zip" to the id; a null id becomes "null.zip" through string concatenation.
     */
    public static String buildPackFileName(String packId) {
        return packId + ".zip";
    }

}
