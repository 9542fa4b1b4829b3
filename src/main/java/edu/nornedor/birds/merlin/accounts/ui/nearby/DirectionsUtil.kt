/*
 * Builds a readable distance between two locations and an intent that opens Google Maps at a
 * place.
 */
package edu.nornedor.birds.merlin.accounts.ui.nearby

import android.content.Context
import android.content.Intent
import android.icu.util.LocaleData
import android.icu.util.ULocale
import android.net.Uri
import android.os.Build

import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.core.data.MerlinLocation

import edu.nornedor.birds.merlin.util.extensions.distanceTo

object DirectionsUtil {
	fun getDistanceLabel(context: Context, from: MerlinLocation?, to: MerlinLocation?): String {
		if(from != null && to != null) {
			// The result of distanceTo is divided by 1000, so distanceTo is taken to give meters
			// and this value is kilometers.
			val distanceInKm = (from.distanceTo(to)/1000).toDouble()
			// Before API 28 kilometers are always shown. On newer versions, a non-SI measurement
			// system for the first locale switches the label to miles; for example, 10 km becomes
			// "6.2" plus the miles abbreviation.
			return if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P &&
			         LocaleData.getMeasurementSystem(ULocale.forLocale(context.resources.configuration.locales[0])) != LocaleData.MeasurementSystem.SI) {
				"${ String.format("%.1f", distanceInKm * .621371) } ${ context.getString(R.string.miles_abbreviation) }"
			} else {
				"${ String.format("%.1f", distanceInKm) } ${ context.getString(R.string.kilometers_abbreviation) }"
			}
		}
		// If either location is null, the label is empty.
		return ""
	}

	fun getNavigationIntent(to: MerlinLocation): Intent {
		// A geo URI centred on 0,0 with a query of the coordinates and the name in parentheses
		// drops a pin at the place, labelled with its name.
		val gmmIntentUri = Uri.parse("geo:0,0?q=${ to.lat},${to.lng}(${Uri.encode(to.name)})")
		val mapIntent = Intent(Intent.ACTION_VIEW, gmmIntentUri)
		mapIntent.setPackage("com.google.android.apps.maps")

		return mapIntent
	}
}
