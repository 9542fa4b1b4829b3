/*
 * Holds whether the daily reminder is on and its time of day. It defaults to off at 08:00, and can
 * be stored as JSON or passed as a Parcelable.
 */
package edu.nornedor.birds.merlin.home.birdoftheday.reminder.data

import android.os.Parcelable

import com.labs.merlinbirdid.core.util.serialization.LocalTimeSerializer

import java.time.LocalTime

import kotlinx.parcelize.Parcelize
import kotlinx.serialization.Serializable

@Serializable
@Parcelize
data class ReminderSettings(
    val enabled: Boolean = false,
    @Serializable(with = LocalTimeSerializer::class)
    val time: LocalTime = LocalTime.of(8, 0),
) : Parcelable
