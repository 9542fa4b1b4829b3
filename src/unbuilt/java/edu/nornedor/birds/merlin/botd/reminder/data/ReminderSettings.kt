package edu.nornedor.birds.merlin.botd.reminder.data

import android.os.Parcelable

import com.labs.merlinbirdid.core.util.serialization.LocalTimeSerializer

import java.time.LocalTime

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

/**
 * Data class representing the Bird Of The Day reminder settings.
 */
@Parcelize
@Serializable
data class ReminderSettings(
    val enabled: Boolean = false,

    @Serializable(with = LocalTimeSerializer::class)
    val time: LocalTime = LocalTime.of(8, 0)

): Parcelable
