/*
 * Manages the on-device photo-ID model files. It starts downloads, unpacks a downloaded zip into
 * the photo-ID folder, finds the newest model and labels files, and removes them. The installed
 * version and an installing flag live in shared preferences, so isPhotoIdInstalled and
 * rxIsPhotoIdInstalling report whatever install and uninstall last wrote. install sets the flag,
 * unzips, stores the version parsed from the zip name and broadcasts completion locally. It then
 * removes .pb model files once the version reaches the TFLite threshold and resets the classifier
 * so it reloads. The flag is cleared whether or not these steps succeed.
 */
package com.labs.merlinbirdid.photoid.model;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.labs.merlinbirdid.download.FetchDownloadManager;
import com.labs.merlinbirdid.photoid.BirdImageClassifierFactory;
import com.labs.merlinbirdid.photoid.model.download.ModelDownloader;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.util.FileUtil;
import com.labs.merlinbirdid.util.FileUtils;
import com.labs.merlinbirdid.util.SharedPreferenceHelper;
import com.labs.merlinbirdid.util.UnzipUtil;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class PhotoIdModelManager {
    private static PhotoIdModelManager ourInstance;

    private static final String TENSORFLOW_MODEL_FILE_EXTENSION = "pb";
    private static final String LABELS_FILE_EXTENSION = "txt";

    public static final String FINISH_MODEL_INSTALL_BROADCAST_INTENT =
            "com.labs.merlinbirdid.photoid.photoid_install_finish";

    //This is the first model version with which the app transitioned
    //from Tensorflow's protobuf model to the TensorflowLite model
    public static final int TFLITE_MODEL_VERSION = 47;

    /**
     * Creates the single instance on the first call and returns that same instance afterwards.
     */
    public static PhotoIdModelManager getInstance() {
        if (ourInstance == null) {
            ourInstance = new PhotoIdModelManager();
        }
        return ourInstance;
    }

    private PhotoIdModelManager() {
    }

    public void download(int versionNumber) {
        Timber.d("download(): version = %d", versionNumber);

        ModelDownloader downloader = new ModelDownloader(BaseApplication.context);
        downloader.download(versionNumber);
    }

    public File getTensorflowModel() {
        Timber.d("getTensorflowModel()");

        Collection<File> files = getTensorflowModelFiles();
        Timber.d("getTensorflowModel(): found %d model files", files.size());
        // Several .pb files can be present; FileUtils.getNewestFile chooses which one is returned.
        return FileUtils.getNewestFile(files);
    }

    private Collection<File> getTensorflowModelFiles() {
        String path = getModelStoragePath();

        // Lists only the top level of the folder (the recursive flag is false). Extensions are
        // matched without the dot.
        return org.apache.commons.io.FileUtils.listFiles(new File(path),
                new String[]{TENSORFLOW_MODEL_FILE_EXTENSION}, false);
    }

    public File getLabels() {
        Timber.d("getLabels()");

        String path = getModelStoragePath();
        Collection<File> files = org.apache.commons.io.FileUtils.listFiles(new File(path),
                new String[]{LABELS_FILE_EXTENSION}, false);
        Timber.d("getLabels(): found %d labels files", files.size());
        return FileUtils.getNewestFile(files);
    }

    public File getTFLiteModel() {
        Timber.d("getTFLiteModel()");

        String path = getModelStoragePath();

        Collection<File> files = org.apache.commons.io.FileUtils.listFiles(new File(path),
                new String[]{"tflite"}, false);
        Timber.d("getTFLiteModel(): found %d model files", files.size());
        // The .tflite lookup uses the same folder and rules as the .pb and labels lookups.
        return FileUtils.getNewestFile(files);
    }

    private String getModelStoragePath() {
        return FileUtil.getPhotoIdFolder();
    }

    public int getInstalledModelVersion() {
        return SharedPreferenceHelper.getPhotoIdModelVersion(BaseApplication.context);
    }

    public boolean isPhotoIdInstalled() {
        // Only a positive stored version counts as installed. uninstall writes -1, which reads as
        // not installed.
        return getInstalledModelVersion() > 0;
    }

    public Single<Boolean> rxIsPhotoIdDownloading() {
        Timber.d("rxIsPhotoIdDownloading()");

        // An emitted download maps to true, and any error in the lookup becomes false. The lookup
        // runs on the io scheduler.
        return FetchDownloadManager.INSTANCE.getPhotoIdDownload()
                .flatMapSingle(download -> Single.just(true))
                .onErrorReturnItem(false)
                .subscribeOn(Schedulers.io());
    }

    public Single<Boolean> rxIsPhotoIdInstalling() {
        // Single.just reads the flag once, when this method is called, not when the Single is
        // subscribed.
        return Single.just(SharedPreferenceHelper.isPhotoIdModelInstalling(BaseApplication.context));
    }

    public void install(String modelFilePath) {
        Timber.d("install(): zipFileName = %s", modelFilePath);
        SharedPreferenceHelper.setPhotoIdModelInstalling(BaseApplication.context, true);

        try {
            String outPath = getModelStoragePath();

            Timber.d("install(): path = %s", outPath);

            UnzipUtil.unzip(modelFilePath, outPath);

            // The version is stored only after unzip returns. If unzip throws, the previously
            // stored version stays.
            int version = parseModelVersion(modelFilePath);
            SharedPreferenceHelper.setPhotoIdModelVersion(BaseApplication.context, version);
            // Listeners are notified before the .pb files are deleted and before the classifier is
            // reset.
            broadcastInstallSuccess();

            // For versions 47 and above, the .pb files are deleted; installs of older versions
            // leave them in place.
            if (version >= TFLITE_MODEL_VERSION) {
                deleteOldTensorflowFiles();
            }

            //we must ensure the BirdImageClassifier reloads the model files
            BirdImageClassifierFactory.Companion.getInstance(BaseApplication.context).reset();
        } catch (Exception e) {
            // Any failure, including a version number out of int range, surfaces as an unchecked
            // exception after the finally block clears the installing flag.
            throw new RuntimeException("Error installing photo id model", e);
        } finally {
            SharedPreferenceHelper.setPhotoIdModelInstalling(BaseApplication.context, false);
        }
    }

    private void deleteOldTensorflowFiles() {
        Timber.v("deleteOldTensorflowFiles()");

        Collection<File> tensorflowFiles = getTensorflowModelFiles();
        if (!tensorflowFiles.isEmpty()) {
            for (File tensorflowFile : tensorflowFiles) {
                Timber.v("deleteOldTensorflowFiles(): deleting %s", tensorflowFile);
                org.apache.commons.io.FileUtils.deleteQuietly(tensorflowFile);
            }
        }
    }


    /**
     * The last integer in the file name wins, and a preceding hyphen makes it negative:
     * "model_v47.zip" gives 47, "model-47.zip" gives -47, and no digits gives -1. A digit run
     * beyond int range throws NumberFormatException.
     */
    private int parseModelVersion(String fileName) {
        Timber.d("parseModelVersion(): zipFileName = %s", fileName);

        int version = -1;
        Pattern p = Pattern.compile("-?\\d+");
        // Only the file name is matched, so digits in directory names cannot change the version.
        Matcher m = p.matcher(new File(fileName).getName());
        while (m.find()) {
            version = Integer.valueOf(m.group());
        }

        Timber.d("parseModelVersion(): version = %d", version);

        return version;
    }

    private void broadcastInstallSuccess() {
        Timber.d("broadcastInstallSuccess()");

        Intent intent = new Intent(FINISH_MODEL_INSTALL_BROADCAST_INTENT);
        LocalBroadcastManager.getInstance(BaseApplication.context).sendBroadcast(intent);
    }

    public void uninstall() {
        String path = getModelStoragePath();

        // This removes the whole folder, so labels and every model type go with it.
        FileUtils.recursiveDelete(new File(path));

        // The stored version -1 makes isPhotoIdInstalled return false.
        SharedPreferenceHelper.setPhotoIdModelVersion(BaseApplication.context, -1);
    }

    public static boolean isPhotoIdModel(String fullName) {
        // This is true for names ending in "model_v", then zero or more digits, then ".zip":
        // "dir/model_v47.zip" and "model_v.zip" both match, while "model_v47.zip.tmp" and
        // "Model_V47.zip" do not.
        return StringUtils.isNotBlank(fullName)
                && fullName.matches(".*(model_v)[0-9]*(\\.zip)$");
    }
}
