/*
 * Opens the date picker, passing an optional starting date as epoch milliseconds under the "date"
 * extra. It reads the chosen date back from the same key.
 */
package com.labs.merlinbirdid.swarovski.falke.photoid.ui.contracts

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.labs.merlinbirdid.date.DatePickerActivity

import java.util.Date

class EditPhotoDateContract : ActivityResultContract<Date?, Date?>() {
    override fun createIntent(context: Context, input: Date?): Intent {
        return Intent(context, DatePickerActivity::class.java).apply {
            // A null input adds no extra to the intent.
            input?.let {
                putExtra("date", it.time)
            }
        }
    }

    /**
     * Any result code other than RESULT_OK, including cancellation, gives null.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = when (resultCode) {
        Activity.RESULT_OK -> handleResultOk(intent)
        else -> null
    }

    private fun handleResultOk(intent: Intent?): Date? {
        return intent?.let {
            // A null intent gives null. An intent without "date" still produces a Date, built from
            // Long.MIN_VALUE.
            val dateMillis: Long = it.getLongExtra(
                "date",
                Long.MIN_VALUE
            )
            Date (dateMillis)
        }
    }

}
