/*
 * Holds a pack's id with its install status and optional install date.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.data

import com.labs.merlinbirdid.app.packs.v2.ui.PackStatus
import java.util.Date

data class StatusDto(
	val packId: String,
	val status: PackStatus = PackStatus.NONE,
	val dateInstalled: Date? = null
)
