/*
 * Launches a date picker screen with an optional starting value and returns the picked value as a
 * Long.
 */
package edu.nornedor.birds.merlin.explore.settings.ui

import android.app.Activity
import android.content.Context
import android.content.Intent

import androidx.activity.result.contract.ActivityResultContract

import com.labs.merlinbirdid.date.DatePickerActivity

class SelectDateContract : ActivityResultContract<Long?, Long?>() {

    override fun createIntent(context: Context, input: Long?) = Intent(context, DatePickerActivity::class.java).apply {
        putExtra("date", input)
        putExtra("mode", 10)
    }

    /**
     * Null when the result is not OK or no intent came back, and Long.MIN_VALUE when the extra is
     * absent.
     */
    override fun parseResult(resultCode: Int, intent: Intent?) = intent
        ?.takeIf { resultCode == Activity.RESULT_OK }
        ?.getLongExtra("date", Long.MIN_VALUE)
}
