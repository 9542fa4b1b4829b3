/*
 * A typed launch contract for SelectLocationActivity: the optional input string becomes the
 * toolbar title, and the result is the picked MerlinLocation or null.
 */
package edu.nornedor.birds.merlin.location

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Parcelable

import androidx.activity.result.contract.ActivityResultContract

import com.labs.merlinbirdid.core.data.MerlinLocation

class SelectLocationContract : ActivityResultContract<String?, MerlinLocation?>() {

	override fun createIntent(context: Context, input: String?): Intent =
		Intent(context, SelectLocationActivity::class.java).apply {
			// A null input stores a null extra, so the activity falls back to its default title.
			putExtra(SelectLocationActivity.KEY_TITLE, input)
		}

	override fun parseResult(resultCode: Int, intent: Intent?): MerlinLocation? {
		// A non-OK result, a missing intent, or an extra that is not a MerlinLocation all give
		// null.
		return if (resultCode == Activity.RESULT_OK && intent != null) {
			intent.getParcelableExtra<Parcelable>(SelectLocationActivity.KEY_LOCATION) as? MerlinLocation
		} else {
			null
		}
	}
}
