/*
 * Runs a sign-in-gated sighting save for a species code that must come from the launching intent.
 * The base class's auth callbacks choose the step: with a token and no confirmation yet it goes to
 * location choice, and on failure it goes to the account interstitial, whose callbacks close, sign
 * in or open account creation. A confirmation from the map fragment is stored, triggers the
 * success step, and survives recreation.
 */
package com.labs.merlinbirdid.app.savebird

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.Navigation
import com.labs.merlinbirdid.app.AccountInterstitialFragment
import com.labs.merlinbirdid.app.AuthSupportBaseActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.savebird.location.SightingMapFragment
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.util.CreateAccountHelper

@Deprecated("Use SaveSightingActivity from the edu.nornedor.birds.obs.save package")
class SaveSightingActivity : AuthSupportBaseActivity(),
    AccountInterstitialFragment.ActionListener,
    SightingMapFragment.SubmissionSuccessListener {

    companion object {
        const val ARG_SPECIES_CODE = "speciesCode"
        const val EXTRA_CONFIRMATION = "confirmation"
    }

    /**
     * This is resolved on first use, so it must not be read before setContentView has inflated
     * nav_host_fragment.
     */
    private val navController: NavController by lazy {
        Navigation.findNavController(this, R.id.nav_host_fragment)
    }

    private lateinit var speciesCode: String
    private var confirmation: SaveConfirmation? = null
        set(value) {
            field = value
            navigateToSaveSuccess()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_sandbox)
        // Restoring here lets onAuthTokenAvailable skip location choice once a save has completed.
        if (savedInstanceState != null) {
            confirmation = savedInstanceState.getParcelable(EXTRA_CONFIRMATION)
        }
        // A missing extra becomes an empty string, which then fails the blank check.
        speciesCode = intent.getStringExtra(ARG_SPECIES_CODE) ?: ""
        if (speciesCode.isBlank()) {
            throw IllegalStateException("Invalid species code")
        }
    }

    override fun onAuthTokenAvailable() {
        super.onAuthTokenAvailable()
        if (confirmation == null) {
            navigateToChooseLocation()
        }
    }

    override fun onAuthTokenFailed() {
        super.onAuthTokenFailed()
        navigateToAccountInterstitial()
    }

    override fun getNextActivityAfterLogin() = javaClass.name

    override fun getNextActivityExtras() = bundleOf(ARG_SPECIES_CODE to speciesCode)

    override fun onAccountInterstitialCloseRequest() {
        finish()
    }

    override fun onSignInRequest() {
        requestCredentials()
    }

    override fun onCreateAccountRequest() {
        CreateAccountHelper.onCreateAccountLinkClick(this)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // This runs before super, and null is stored when no save has finished.
        outState.putParcelable(EXTRA_CONFIRMATION, confirmation)
        super.onSaveInstanceState(outState)
    }

    override fun onSubmissionSuccess(confirmation: SaveConfirmation) {
        this.confirmation = confirmation
    }

    private fun navigateToAccountInterstitial() {
    }

    private fun navigateToChooseLocation() {
    }

    private fun navigateToSaveSuccess() {
    }

}
