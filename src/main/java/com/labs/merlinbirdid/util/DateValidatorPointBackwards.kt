/*
 * A Material calendar validator that accepts only days on or before today. It is parcelable so the
 * calendar constraints can be saved and restored. It holds no state: writeToParcel writes a single
 * int, and createFromParcel reads and discards it, so the two must stay paired.
 */
package com.labs.merlinbirdid.util

import android.os.Parcel
import android.os.Parcelable
import com.google.android.material.datepicker.CalendarConstraints
import com.labs.merlinbirdid.core.util.extensions.millisToLocalDate
import java.time.LocalDate

class DateValidatorPointBackwards() : CalendarConstraints.DateValidator {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DateValidatorPointBackwards> =
            object : Parcelable.Creator<DateValidatorPointBackwards> {
                override fun createFromParcel(parcel: Parcel): DateValidatorPointBackwards {
                    parcel.readInt()
                    return DateValidatorPointBackwards()
                }

                override fun newArray(size: Int): Array<DateValidatorPointBackwards?> {
                    return arrayOfNulls(size)
                }
            }
    }

    override fun isValid(date: Long): Boolean {
        val localDateToValidate = date.millisToLocalDate()
        // LocalDate.now() uses the system default zone and is evaluated on each call, so the
        // cut-off moves with the clock.
        val localDateToday = LocalDate.now()

        // The non-short-circuit or makes this equivalent to "not after today".
        return localDateToValidate.isBefore(localDateToday) or
                localDateToValidate.isEqual(localDateToday)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeInt(1)
    }
}
