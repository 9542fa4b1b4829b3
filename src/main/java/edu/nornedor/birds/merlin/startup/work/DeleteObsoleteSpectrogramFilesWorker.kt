/*
 * Removes each file in the app's files directory whose name starts with "spec_", as a one-off
 * background job; run enqueues it under a fixed unique name, so a repeat call replaces any pending
 * request.
 */
package edu.nornedor.birds.merlin.startup.work

import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkManager
import androidx.work.WorkerParameters

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import org.apache.commons.io.FileUtils

import timber.log.Timber

/**
 * Deletes the obsolete spectrogram images ("spec_" files) from the app's files directory.
 */
class DeleteObsoleteSpectrogramFilesWorker(appContext: Context, workerParams: WorkerParameters) :
    CoroutineWorker(appContext, workerParams) {

    override suspend fun doWork(): Result {
        // Listing and deleting files run on the IO dispatcher.
        withContext(Dispatchers.IO) {
            try {
                val obsoleteFiles = getObsoleteSpectrogramFiles()
                // deleteQuietly swallows per-file failures, so one undeletable file does not stop
                // the rest.
                obsoleteFiles.forEach { FileUtils.deleteQuietly(it) }
                Timber.v("doWork(): deleted ${obsoleteFiles.size} obsolete spectrograms")
            } catch (t: Throwable) {
                // Errors are only logged, and the worker still returns success below.
                Timber.w(t, "doWork(): failed to delete obsolete spectrograms")
            }
        }
        return Result.success()
    }

    /**
     * listFiles returns null when the directory cannot be read, and that case becomes an empty
     * list.
     */
    private fun getObsoleteSpectrogramFiles() =
        applicationContext.filesDir.listFiles()
            ?.filter { file ->
                file.name.startsWith("spec_")
            } ?: emptyList()

    companion object {
        fun run(context: Context) {
            val workName = "delete-old-spectrograms"
            val request = OneTimeWorkRequest.Builder(DeleteObsoleteSpectrogramFilesWorker::class.java).build()
            WorkManager.getInstance(context)
                .enqueueUniqueWork(workName, ExistingWorkPolicy.REPLACE, request)
        }
    }
}
