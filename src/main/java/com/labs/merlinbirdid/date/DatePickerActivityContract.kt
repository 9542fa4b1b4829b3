/*
 * Starts DatePickerActivity with a date sent as epoch milliseconds under "date", and reads the
 * result back as a Date, or null unless RESULT_OK.
 */
package com.labs.merlinbirdid.date

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.util.Date

class DatePickerActivityContract : ActivityResultContract<Date, Date?>() {
	override fun createIntent(context: Context, input: Date): Intent =
		Intent(context, DatePickerActivity::class.java).apply {
			putExtra("date", input.time)
		}
	
	override fun parseResult(resultCode: Int, intent: Intent?): Date? {
		// A RESULT_OK reply with no intent or no extra gives 0, that is Date(0).
		return (intent?.getLongExtra("date", 0) ?: 0L).takeIf {
			resultCode == Activity.RESULT_OK
		}?.let {
			Date(it)
		}
	}
}
