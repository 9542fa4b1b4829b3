package edu.nornedor.birds.merlin.content.species_packs.work.repository

/**
 * Represents list of species asset download to manage along with successfully downloaded species.
 */
data class BatchDownload(
    val downloadId: Long,
    val batchId: String,
    val liteToDownload: List<String>,
    val extendedToDownload: List<String>,
    val liteCompleted: List<String>,
    val extendedCompleted: List<String>
)
