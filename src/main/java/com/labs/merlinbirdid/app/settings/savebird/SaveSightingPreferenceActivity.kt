/*
 * Lets the user pick how sightings are saved, and links to a help web page and a store listing.
 * onCreate inflates the data-bound layout into binding, sets the title and toolbar, then attaches
 * listeners. The switch writes the chosen SavingMethod and the remember flag straight to the view
 * model. onResume pushes the view model's installed state and current preference back into the
 * binding, so the screen reflects them each time it returns to the foreground.
 */
package com.labs.merlinbirdid.app.settings.savebird

import android.os.Bundle
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.databinding.DataBindingUtil
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.ActivitySaveSightingPreferenceBinding
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel
import com.labs.merlinbirdid.app.savebird.settings.viewmodel.SaveSightingPreferenceViewModel.SavingMethod
import com.labs.merlinbirdid.util.IntentFactory

/**
 * Activity used to allow the user to save their preference for
 * where to save their sightings: Merlin or eBird.
 */
class SaveSightingPreferenceActivity : AppCompatActivity() {

    /**
     * Assigned in onCreate by setContentView; bindViews and onResume read it, so they must run
     * only after that assignment.
     */
    private lateinit var binding: ActivitySaveSightingPreferenceBinding
    private val viewModel: SaveSightingPreferenceViewModel by viewModels()

    private fun bindViews() {
        bindEbirdInstalled()
        bindEbirdNotInstalled()
    }

    private fun bindEbirdInstalled() {
        // Checked maps to SavingMethod.Ebird and unchecked to SavingMethod.Merlin. Every toggle
        // also sets isRememberPreference to true, whichever way it goes.
        binding.ebirdSwitch.setOnCheckedChangeListener { _, isChecked ->
            viewModel.preferredSavingMethod = if (isChecked) {
                SavingMethod.Ebird
            } else {
                SavingMethod.Merlin
            }
            viewModel.isRememberPreference = true
        }

        binding.learnMore1.setOnClickListener { openLearnMore() }
    }

    private fun bindEbirdNotInstalled() {
        binding.learnMore2.setOnClickListener { openLearnMore() }
        binding.getEbird.setOnClickListener { openEbirdPlayStore() }
        binding.ebirdIcon.setOnClickListener { openEbirdPlayStore() }
    }

    /**
     * Both getEbird and ebirdIcon lead here, and learnMore1 and learnMore2 share openLearnMore, so
     * each pair opens the same target.
     */
    private fun openEbirdPlayStore() {
        val intent = IntentFactory.getEbirdPlayStoreIntent(this)
        startActivity(intent)
    }

    private fun openLearnMore() {
        val intent = IntentFactory.getWebIntent(R.string.save_sighting_learn_more_url, this)
        startActivity(intent)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_save_sighting_preference)
        setTitle(getString(R.string.how_to_save_your_sightings))
        setupToolbar()
        bindViews()
    }

    private fun setupToolbar() {
        // If the layout has no toolbar view, the whole block is skipped and no action bar is set
        // up. The !! calls rely on setSupportActionBar having just installed one.
        findViewById<Toolbar>(R.id.toolbar)?.run {
            setSupportActionBar(this)
            supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            supportActionBar!!.setHomeButtonEnabled(true)
        }
    }

    override fun onResume() {
        super.onResume()
        // Re-read on every resume, so a change made elsewhere, such as an install done from the
        // store listing, shows when the user comes back. executePendingBindings applies the values
        // at once rather than on the next frame.
        binding.isEbirdInstalled = viewModel.isEbirdInstalled
        binding.isEbird = (viewModel.preferredSavingMethod == SavingMethod.Ebird)
        binding.executePendingBindings()
    }
}
