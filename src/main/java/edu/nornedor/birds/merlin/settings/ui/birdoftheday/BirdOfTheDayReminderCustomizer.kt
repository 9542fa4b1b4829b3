/*
 * Binds the bird-of-the-day reminder switch and time preferences to a ReminderSettings value and
 * sends edits to the view model. customize sets the switch state, enables the time row only while
 * the reminder is on, and shows its time. Switch changes go through onReminderEnabled or
 * onReminderDisabled, and enabling may first request notification permission. A tap on the time
 * row opens a picker, and confirming it sends a copy with the new time. Every edit passes an
 * updated copy to updateReminder instead of changing the preferences directly, and switch and time
 * changes are also logged to AppTracking.
 */
package edu.nornedor.birds.merlin.settings.ui.birdoftheday

import android.Manifest
import android.content.Context
import android.text.format.DateFormat

import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat

import com.google.android.material.timepicker.MaterialTimePicker
import com.google.android.material.timepicker.MaterialTimePicker.INPUT_MODE_CLOCK
import com.google.android.material.timepicker.TimeFormat.CLOCK_12H
import com.google.android.material.timepicker.TimeFormat.CLOCK_24H
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.hasNotificationsPermission
import com.vanniktech.rxpermission.Permission
import com.vanniktech.rxpermission.RealRxPermission

import edu.nornedor.birds.merlin.home.birdoftheday.reminder.data.ReminderSettings
import edu.nornedor.birds.merlin.settings.ui.SettingsFragment

import io.reactivex.rxkotlin.subscribeBy

import java.time.LocalTime
import java.time.format.DateTimeFormatter

import timber.log.Timber

class BirdOfTheDayReminderCustomizer(
        private val fragment: PreferenceFragmentCompat,
        private val reminderViewModel: BirdOfTheDayReminderViewModel
) {

    private val context: Context
        get() = fragment.requireContext()

    private val switchPref: SwitchPreferenceCompat? by lazy {
        val prefKey = context.getString(R.string.pref_key_botd_reminder)
        fragment.findPreference<SwitchPreferenceCompat?>(prefKey)
    }

    private val timePref: Preference? by lazy {
        val prefKey = context.getString(R.string.pref_key_botd_reminder_time)
        fragment.findPreference<Preference?>(prefKey)
    }

    private val timeFormatter: DateTimeFormatter by lazy {
        // Follows the device's 12/24-hour setting. For example, 18:05 shows as "18:05" or, in an
        // English locale, "6:05PM". Being lazy, the pattern is fixed on first use.
        val pattern = when (DateFormat.is24HourFormat(context)) {
            true -> "HH:mm"
            false -> "h:mma"
        }

        DateTimeFormatter.ofPattern(pattern)
    }

    fun customize(reminderSettings: ReminderSettings) {
        Timber.v("customize(): $reminderSettings")

        switchPref?.apply {
            isChecked = reminderSettings.enabled
            // The listener builds its copies from the reminderSettings captured in this call.
            setOnPreferenceChangeListener { _, newValue ->
                Timber.v("customize(): switch preference clicked -> $newValue")

                val enableReminder = newValue as Boolean
                AppTracking.logBotdNotificationStatus(enableReminder)

                when (enableReminder) {
                    true -> onReminderEnabled(reminderSettings)
                    false -> onReminderDisabled(reminderSettings)
                }

                // Returning false rejects the change, so the switch neither toggles nor persists
                // the value itself; its shown state comes from isChecked above.
                false
            }
        }

        timePref?.apply {
            // The time row stays disabled while the reminder is off.
            isEnabled = reminderSettings.enabled
            summary = reminderSettings.time.format(timeFormatter)
            setOnPreferenceClickListener {
                Timber.v("customize(): time preference clicked")
                displayTimePicker(reminderSettings)
                true
            }
        }
    }

    private fun onReminderEnabled(settings: ReminderSettings) {
        val newSettings = settings.copy(enabled = true)

        // With permission already held, the update goes out at once. Otherwise POST_NOTIFICATIONS
        // is requested, and only a GRANTED result updates the reminder. A denial or error leaves
        // the settings unchanged, even though the switch listener has already logged the status as
        // enabled.
        if (context.hasNotificationsPermission()) {
            reminderViewModel.updateReminder(newSettings)
        } else {
            RealRxPermission.getInstance(context)
                    .request(Manifest.permission.POST_NOTIFICATIONS)
                    .doOnSubscribe { Timber.v("customize(): requesting notifications permission") }
                    .subscribeBy(
                            onError = { Timber.e(it) },
                            onSuccess = { permission ->
                                if (permission.state() == Permission.State.GRANTED) {
                                    reminderViewModel.updateReminder(newSettings)
                                }
                            }
                    )
        }
    }

    private fun onReminderDisabled(settings: ReminderSettings) {
        val newSettings = settings.copy(enabled = false)
        reminderViewModel.updateReminder(newSettings)
    }

    private fun displayTimePicker(reminderSettings: ReminderSettings) {
        val is24Hours = DateFormat.is24HourFormat(context)
        // The picker opens at the current reminder time, in clock mode and in the device's hour
        // format.
        val picker = MaterialTimePicker.Builder()
                .setInputMode(INPUT_MODE_CLOCK)
                .setTimeFormat(if (is24Hours) CLOCK_24H else CLOCK_12H)
                .setHour(reminderSettings.time.hour)
                .setMinute(reminderSettings.time.minute)
                .build()

        picker.addOnPositiveButtonClickListener {
            // The picker reports the hour as 0–23 in both display formats, so it feeds
            // LocalTime.of directly.
            val time = LocalTime.of(picker.hour, picker.minute)
            val newSettings = reminderSettings.copy(time = time)
            trackNewTime(newSettings)
            reminderViewModel.updateReminder(newSettings)
        }

        picker.addOnNegativeButtonClickListener {
            // Cancelling closes the picker without touching the settings; the state-loss variant
            // avoids failing after state has been saved.
            picker.dismissAllowingStateLoss()
        }

        // Requires the fragment to be a SettingsFragment, whose child fragment manager hosts the
        // dialog under the tag "timePicker".
        picker.show((fragment as SettingsFragment).childFragmentManager, "timePicker")
    }

    private fun trackNewTime(newSettings: ReminderSettings) {
        // Logs the time as four 24-hour digits regardless of the display format; for example,
        // 18:05 becomes "1805" and 7:30 becomes "0730".
        val formatter = DateTimeFormatter.ofPattern("HHmm")
        val formatted = newSettings.time.format(formatter)
        AppTracking.logBotdNotificationTime(formatted)
    }
}
