package edu.nornedor.birds.merlin.nuggets

import java.util.UUID

/**
 * Schedules nugget downloads as background WorkManager requests.
 */
interface NuggetDownloadManager {

    /**
     * Immediately enqueues the download of the given nugget and returns the id of the work request.
     */
    fun requestNuggetImmediately(nuggetId: String): UUID

    /**
     * Enqueues the given nugget IDs to be downloaded in a batch.
     */
    fun requestNuggets(nuggetIds: List<String>)
}
