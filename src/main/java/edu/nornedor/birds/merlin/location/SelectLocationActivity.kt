/*
 * Hosts the location picker and returns the chosen location to its caller. The toolbar title comes
 * from the KEY_TITLE extra or a default string. When the view model's selectedLocation emits, the
 * activity puts the location under KEY_LOCATION, sets RESULT_OK and finishes. Leaving by the
 * navigation arrow finishes without setting a result, so the caller receives a cancelled result.
 */
package edu.nornedor.birds.merlin.location

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.appbar.MaterialToolbar
import com.labs.merlinbirdid.app.R

import edu.nornedor.birds.merlin.location.ui.SelectLocationViewModel

import org.koin.androidx.viewmodel.ext.android.viewModel

class SelectLocationActivity : AppCompatActivity(R.layout.activity_select_location) {

	private val selectLocationViewModel: SelectLocationViewModel by viewModel()

	private fun getToolbar(): MaterialToolbar? = findViewById(R.id.toolbar)

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setupToolbar()
		selectLocationViewModel.selectedLocation.observe(this) { location ->
			val intent = Intent().apply {
				putExtra(KEY_LOCATION, location)
			}
			setResult(Activity.RESULT_OK, intent)
			finish()
		}
	}

	private fun setupToolbar() {
		// If the layout has no toolbar view, toolbar setup is skipped.
		getToolbar()?.also { toolbar ->
			toolbar.title = intent.getStringExtra(KEY_TITLE) ?: getString(R.string.choose_location)
			toolbar.setNavigationIcon(edu.nornedor.birds.lichen.R.drawable.lichen_ic_arrow_left)
			toolbar.setNavigationOnClickListener { finish() }
			toolbar.visibility = View.VISIBLE
		}
	}

	/**
	 * SelectLocationContract uses these same keys to build the launch intent and to read the
	 * result.
	 */
	companion object {
		const val KEY_TITLE = "title"
		const val KEY_LOCATION = "location"
	}
}
