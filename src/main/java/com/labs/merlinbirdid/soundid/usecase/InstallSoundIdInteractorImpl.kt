/*
 * Installs and removes the sound ID model files in the folder that FileUtil.getSoundIdFolder()
 * returns. install unzips an archive there, reads the version from the archive name and deletes
 * .tflite files of any other version. It then stores the version in preferences and broadcasts
 * completion. An installing flag in preferences is raised for the whole install and cleared on
 * both success and failure. uninstall deletes the folder and stores version -1, which
 * GetSoundIdSystemStateUseCaseImpl reads as not installed.
 */
package com.labs.merlinbirdid.soundid.usecase

import android.content.Context
import android.content.Intent

import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.labs.merlinbirdid.util.FileUtil
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.util.UnzipUtil

import edu.nornedor.birds.merlin.sound.soundid.install.InstallSoundIdInteractor

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.util.regex.Matcher
import java.util.regex.Pattern

import org.apache.commons.io.FileUtils

import timber.log.Timber

class InstallSoundIdInteractorImpl(private val context: Context) : InstallSoundIdInteractor {

    /**
     * The folder is recomputed on every access, so install, cleanup and uninstall each use
     * whatever folder FileUtil returns at that moment.
     */
    private val path: String
        get() = FileUtil.getSoundIdFolder()

    override fun install(zipFilename: String): Completable {
        return Completable.create { emitter ->
            try {
                SharedPreferenceHelper.setSoundIdModelInstalling(context,true)
                // Unzipping comes before cleanup so the new model's files are in place before
                // older ones are removed. The version is stored and the broadcast sent only after
                // both of these steps succeed.
                UnzipUtil.unzip(zipFilename, path)
                val modelVersion = parseModelVersion(zipFilename)
                deletePreviousModelFiles(modelVersion)
                SharedPreferenceHelper.setSoundIdModelVersion(context,modelVersion)
                broadcastInstallSuccess()

                // A disposed subscriber gets no signal, but the file, preference and broadcast
                // changes above have already happened.
                if (!emitter.isDisposed) {
                    emitter.onComplete()
                }
            } catch (e: Exception) {
                if (!emitter.isDisposed) {
                    emitter.onError(e)
                }
            } finally {
                SharedPreferenceHelper.setSoundIdModelInstalling(context,false)
            }
        }.subscribeOn(Schedulers.io())
    }

    private fun deletePreviousModelFiles(currentModelVersion: Int) {
        val files: Collection<File> = FileUtils.listFiles(File(path), arrayOf("tflite"), false)
        for (file in files) {
            val fileModelVersion = parseModelVersionModelFile(file.name)
            // A file whose name holds no digits parses to -1, so it is deleted unless the current
            // version is also -1.
            if (fileModelVersion != currentModelVersion) {
                file.delete()
                Timber.v("deletePreviousModelFiles(): deleted $file")
            }
        }
    }

    override fun uninstall(): Completable {
        return Completable.fromAction {
            com.labs.merlinbirdid.util.FileUtils.recursiveDelete(File(path))
            SharedPreferenceHelper.setSoundIdModelVersion(context, -1)
        }.subscribeOn(Schedulers.io())
    }

    private fun broadcastInstallSuccess() {
        Timber.d("broadcastInstallSuccess()")
        val intent = Intent("com.labs.merlinbirdid.soundid.soundid_install_finish")
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent)
    }

    // The version is the last number found in the name
    private fun parseModelVersion(modelVersion: String): Int {
        Timber.v("parseModelVersion: $modelVersion")
        // Takes the last run of digits, with an optional leading minus. sound_id_v7.zip gives 7,
        // and a name with no digits gives -1.
        val pattern = Pattern.compile("-?\\d+")
        val matcher: Matcher = pattern.matcher(modelVersion)
        var version = -1
        while (matcher.find()) {
            version = matcher.group().toInt()
        }
        Timber.d("parseModelVersion(): version = %d", version)
        return version
    }

    private fun parseModelVersionModelFile(modelFileName: String): Int {
        Timber.v("parseModelVersion: $modelFileName")
        // Works like parseModelVersion, except that a leading underscore is matched and stripped
        // instead of being read as a sign, so model_12.tflite gives 12.
        val pattern = Pattern.compile("_?\\d+")
        val matcher: Matcher = pattern.matcher(modelFileName)
        var version = -1
        while (matcher.find()) {
            version = matcher.group().removePrefix("_").toInt()
        }
        Timber.d("parseModelVersion(): version = %d", version)
        return version
    }
}
