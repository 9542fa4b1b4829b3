/*
 * Models a date choice as one of three cases that can be saved with kotlinx serialization and also
 * passed through Android Parcels. The two singleton cases write one marker int, and their creators
 * read it back and return the same shared object. Day writes its LocalDate through Java
 * serialization. fromTimestamp turns a millisecond value into a case and reserves the two Long
 * extremes as sentinels.
 */
package edu.nornedor.birds.merlin.explore.settings

import android.os.Parcel
import android.os.Parcelable
import com.labs.merlinbirdid.core.util.serialization.LocalDateSerializer
import java.time.Instant
import java.time.LocalDate
import java.time.ZoneOffset
import kotlinx.serialization.Serializable

/**
 * Represents a date setting: today, a specific day, or the whole year.
 */
@Serializable
sealed class LikelyDate: Parcelable {
    /**
     * Represents today's date.
     */
    @Serializable
    object Today: LikelyDate(), Parcelable {

        @JvmField
        val CREATOR: Parcelable.Creator<Today> = object : Parcelable.Creator<Today> {
            override fun createFromParcel(`in`: Parcel): Today {
                // The marker int from writeToParcel is read and thrown away so the parcel's read
                // position moves past it. The existing singleton is returned, not a new instance.
                `in`.readInt()
                return Today
            }

            override fun newArray(size: Int): Array<Today?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) =
            dest.writeInt(1)
    }

    /**
     * Represents a specific date.
     *
     * @property date The date.
     */
    @Serializable
    data class Day(
        @Serializable(with = LocalDateSerializer::class)
        val date: LocalDate = LocalDate.now()
    ): LikelyDate(), Parcelable {

        override fun describeContents() = 0

        /**
         * The CREATOR below reads this back with readSerializable and casts it to LocalDate, so
         * the write and the read must change together.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) =
            dest.writeSerializable(this.date)

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Day> = object : Parcelable.Creator<Day> {
                override fun createFromParcel(parcel: Parcel): Day {
                    return Day(parcel.readSerializable() as LocalDate)
                }

                override fun newArray(size: Int): Array<Day?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }

    /**
     * Represents the whole year.
     */
    @Serializable
    object YearRound: LikelyDate(), Parcelable {

        @JvmField
        val CREATOR: Parcelable.Creator<YearRound> = object : Parcelable.Creator<YearRound> {
            override fun createFromParcel(`in`: Parcel): YearRound {
                // Reads past the marker int, just as Today does, and returns the shared object.
                `in`.readInt()
                return YearRound
            }

            override fun newArray(size: Int): Array<YearRound?> {
                return arrayOfNulls(size)
            }
        }

        override fun describeContents() = 0

        override fun writeToParcel(dest: Parcel, flags: Int) =
            dest.writeInt(1)
    }

    companion object {
        /**
         * Retrieves a date from a timestamp.
         * [Long.MIN_VALUE] stands for [YearRound] and [Long.MAX_VALUE] for [Today].
         *
         * @param timestamp The timestamp value, in epoch milliseconds.
         * @return The date represented by [timestamp].
         */
        fun fromTimestamp(timestamp: Long): LikelyDate = when (timestamp)
        {
            // Both sentinels are matched before any date conversion, so these two extreme values
            // never become a Day.
            Long.MIN_VALUE -> YearRound
            Long.MAX_VALUE -> Today
            else -> Day(timestamp.toLocalDate())
        }

        /**
         * Converts at UTC, not the device's zone. For example, 86_400_000 ms gives 1970-01-02.
         */
        private fun Long.toLocalDate(): LocalDate =
            Instant.ofEpochMilli(this).atZone(ZoneOffset.UTC).toLocalDate()
    }
}
