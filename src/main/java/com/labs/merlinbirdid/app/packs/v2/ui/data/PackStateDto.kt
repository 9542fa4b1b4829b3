/*
 * Pairs a pack's id with its current PackState value.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.data

import edu.nornedor.birds.merlin.packs.data.PackState

data class PackStateDto(
    val packId: String,
    val state: PackState,
)
