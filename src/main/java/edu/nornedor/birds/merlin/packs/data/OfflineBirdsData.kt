package edu.nornedor.birds.merlin.packs.data

/**
 * UI model for Offline Birds data.
 */
data class OfflineBirdsData(
    val packs: List<OfflinePackUiModel> = listOf(),
    val totalBirds: Int = 0,
    val totalBytes: Long = 0,
    val cacheBirds: Int = 0,
    val cacheBytes: Long = 0,
    val showIntroModal: Boolean = false,
    val errorBirds: Int = 0
)
