/*
 * Pairs a region pack with its detail state and the byte and bird counts to add or remove.
 */
package edu.nornedor.birds.merlin.packs.data

data class PackDetailUiModel (
    val pack: RegionPackVO,
    val state: PackDetailState,
    val liteBytesToAdd: Long,
    val extendedBytesToAdd: Long,
    val birdsToAdd: Int,
    val totalBytesToRemove: Long,
    val extendedBytesToRemove: Long,
    val birdsToRemove: Int,
    val errorBirds: Int = 0,
)
