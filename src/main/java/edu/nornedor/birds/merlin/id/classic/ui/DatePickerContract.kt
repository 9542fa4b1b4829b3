/*
 * Wraps DatePickerActivity as an activity result contract. The input date travels as epoch millis
 * under the "date" extra, and the result is read back from the same key. Anything other than
 * RESULT_OK with an intent yields null.
 */
package edu.nornedor.birds.merlin.id.classic.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import com.labs.merlinbirdid.date.DatePickerActivity
import java.util.Date

class DatePickerContract : ActivityResultContract<Date?, Date?>() {
  override fun createIntent(context: Context, input: Date?): Intent =
    Intent(context, DatePickerActivity::class.java).apply {
      putExtra("date", input?.time)
    }

  override fun parseResult(resultCode: Int, intent: Intent?): Date? =
    if (resultCode == Activity.RESULT_OK && intent != null) {
      // A result intent without the extra is not treated as null; it becomes a Date at
      // Long.MIN_VALUE millis.
      val dateMillis: Long = intent.getLongExtra("date", Long.MIN_VALUE)

      Date().apply { time = dateMillis }
    } else {
      null
    }
}
