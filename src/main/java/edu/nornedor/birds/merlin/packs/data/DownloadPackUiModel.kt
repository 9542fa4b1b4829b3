/*
 * Carries display data for one downloadable pack; imageUrl may be null, isLocal defaults to false,
 * and isInstalled must always be passed.
 */
package edu.nornedor.birds.merlin.packs.data

data class DownloadPackUiModel(val id: String,
                               val name: String,
                               val imageUrl: String?,
                               val birdCount: Int,
                               val isLocal: Boolean = false,
                               val isInstalled: Boolean)
