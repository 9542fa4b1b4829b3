/*
 * Builds a Material date picker limited to today or earlier. It can preselect a given Date and
 * passes the picked day back as a Date. The selection is handed in as epoch millis taken at UTC.
 * The picked value is read as a UTC date-time and re-anchored in the system default zone before
 * becoming a Date.
 */
package com.labs.merlinbirdid.util

import com.google.android.material.datepicker.CalendarConstraints
import com.google.android.material.datepicker.MaterialDatePicker
import java.time.ZoneId
import java.time.ZoneOffset
import java.util.Date

object DatePickerUtil {
    fun createDatePicker(selectedDate: Date? = null, onDateSelected: (Date) -> Unit): MaterialDatePicker<Long> {
        val materialDatePicker = MaterialDatePicker.Builder.datePicker()
            .setCalendarConstraints(getDatePickerConstraints())
            .apply {
                if (selectedDate != null) {
                    setSelection(
                        selectedDate.time.toLocalDateTime()
                            .atZone(ZoneId.ofOffset("UTC", ZoneOffset.UTC))
                            .toInstant()
                            .toEpochMilli()
                    )
                }
            }
            .build()

        // onDateSelected runs only when the positive button is pressed.
        materialDatePicker.addOnPositiveButtonClickListener {
            val localDate = it.toUTCLocalDateTime()
                .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli()
            onDateSelected(Date(localDate))
        }
        return materialDatePicker
    }

    private fun getDatePickerConstraints(): CalendarConstraints {
        val constraintsBuilderRange = CalendarConstraints.Builder()
        constraintsBuilderRange.apply {
            // The end bound stops navigation past the current month. The validator disables days
            // later than today within that month.
            setEnd(MaterialDatePicker.thisMonthInUtcMilliseconds())
            setValidator(DateValidatorPointBackwards())
        }
        return constraintsBuilderRange.build()
    }
}
