/*
 * Routes a tap on a result bird to one of two screens, chosen by whether BirdDataProvider reports
 * its species as installed. Installed species open the species account modal built from the click
 * data, with a slide animation; others open the packs screen for that species. The analytics
 * source depends on which results screen the owning fragment is, and bird-of-the-day taps are
 * tracked before the intent is built. The helper reads the fragment's view lifecycle at
 * construction, so it must be created while the fragment's view exists.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.model.Bird
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.BirdDataProvider
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.util.extensions.isClassicIdResults
import edu.nornedor.birds.merlin.util.extensions.isPhotoIdResults
import io.reactivex.disposables.CompositeDisposable
import java.time.LocalDate
import timber.log.Timber

/**
 * Handles clicks on birds shown in the Bird ID results.
 */
class OnBirdClickHelper(
        /**
         * The [Fragment] whose view lifecycle scopes this helper.
         */
        private val owner: Fragment,
) {

    /**
     * Created on first use, by the first isInstalled check.
     */
    private val birdDataProvider by lazy { BirdDataProvider() }

    private val lifecycleOwner: LifecycleOwner
        get() = owner.viewLifecycleOwner

    private val disposables = CompositeDisposable()

    init {
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                // Clears the disposables when the fragment's view is destroyed, not when the
                // fragment itself is.
                disposables.clear()
            }
        })
    }

    fun handleBirdClick(data: OnClickData) {
        if (data.bird.isInstalled()) {
            onInstalledBirdClick(data)
        } else {
            onNonInstalledBirdClick(data)
        }
    }

    private fun onInstalledBirdClick(data: OnClickData) {
        owner.startActivity(getBirdDetailsIntent(data))
        // Runs after startActivity so the animation applies to the new screen; it is skipped if
        // the fragment is not attached to an activity.
        owner.activity?.overridePendingTransition(R.anim.slide_left, R.anim.stay)
    }

    private fun getBirdDetailsIntent(data: OnClickData): Intent {
        val request = SpeciesAccountRequest(
                data.bird.speciesCode,
                data.date,
                data.locationName,
                speciesCodeList = data.speciesCodeList
        )
        // Photo ID results give "photo_id" and classic results give "step_by_step_id"; any other
        // screen passes null to both tracking and the intent.
        val analyticsSource = when {
            owner.isPhotoIdResults() -> "photo_id"
            owner.isClassicIdResults() -> "step_by_step_id"
            else -> null
        }
        if (data.bird.isBirdOfTheDay) {
            AppTracking.onBotdTapped(analyticsSource, data.bird.speciesCode)
        }
        return IntentFactory.getSpeciesAccountModalIntent(
                owner.requireContext(), request, data.position, analyticsSource)
    }

    private fun onNonInstalledBirdClick(data: OnClickData) {
        Timber.v("onNonInstalledBirdClick(): $data")
        with(data) {
            val intent = IntentFactory.getPacksBySpeciesIntent(bird.speciesCode,
                    bird.commonName, owner.requireContext())
            owner.startActivity(intent)
        }
    }

    private fun Bird.isInstalled(): Boolean = birdDataProvider.isBirdInstalled(speciesCode)

    data class OnClickData(
            val bird: Bird,
            val position: Int,
            val isShowAbundanceTag: Boolean,
            val locationName: String?,
            val date: LocalDate?,
            val speciesCodeList: List<String> = listOf(bird.speciesCode),
    )
}
