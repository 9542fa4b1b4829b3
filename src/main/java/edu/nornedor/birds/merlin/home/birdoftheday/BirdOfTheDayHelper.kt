/*
 * Drives the Bird of the Day card on the identify home screen from the states emitted by
 * BirdOfTheDayViewModel. As a lifecycle observer it sizes the views, subscribes to the state and
 * creates the share helper in onCreate, then asks for a refresh on every onStart. Each state
 * update first resets the progress indicator, warning panels and image, then re-shows only what
 * that state calls for. Location permission requests go through a launcher registered when this
 * object is built; a grant triggers another refresh, while a denial either opens app settings or
 * rebinds the retry button.
 */
package edu.nornedor.birds.merlin.home.birdoftheday

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.Context
import android.os.Build
import android.util.Size
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.labs.merlinbirdid.app.IdentifyNavGraphDirections
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.FragmentIdentifyHomeBinding
import com.labs.merlinbirdid.app.viewmodel.ShareBirdViewModel
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.displayWidth
import com.labs.merlinbirdid.util.isPermissionPermanentlyDenied
import com.labs.merlinbirdid.util.navigate
import com.labs.merlinbirdid.util.openAndroidAppSettings
import com.labs.merlinbirdid.util.openSystemSettings
import com.labs.merlinbirdid.util.setSize
import edu.nornedor.birds.merlin.home.IdentifyFragment
import edu.nornedor.birds.merlin.home.IdentifyFragmentDirections
import edu.nornedor.birds.merlin.home.birdoftheday.bitmap.BirdOfTheDayBitmapTransformation
import edu.nornedor.birds.merlin.home.birdoftheday.blur.StableRenderScriptBlur
import edu.nornedor.birds.merlin.share.ShareHelper
import eightbitlab.com.blurview.BlurAlgorithm
import eightbitlab.com.blurview.RenderEffectBlur
import timber.log.Timber
import java.io.File

/**
 * Because locationPermissionsLauncher is registered during construction, an instance has to be
 * built while the fragment is still initialising, before the fragment is created.
 */
class BirdOfTheDayHelper(
    private val fragment: IdentifyFragment,
    private val binding: FragmentIdentifyHomeBinding,
    private val botdViewModel: BirdOfTheDayViewModel,
    private val shareViewModel: ShareBirdViewModel
    ) : DefaultLifecycleObserver {

    /**
     * Assigned in onCreate; observeBirdOfTheDay reads it, so the assignment must come first or a
     * lateinit exception is thrown.
     */
    private lateinit var viewLifecycleOwner: LifecycleOwner
    /**
     * Cleared in onDestroy, so a share tap after destruction does nothing instead of using a stale
     * helper.
     */
    private var shareHelper: ShareHelper? = null

    private val context: Context get() = binding.root.context

    private val progressUi: View get() = binding.includeBotd.includeBotdProgress.progress
    private val packRequiredUi: View get() = binding.includeBotd.includeBotdPackRequired.container
    private val locationServicesUi: View get() = binding.includeBotd.includeBotdLocationServices.container
    private val locationPermissionUi: View get() = binding.includeBotd.includeBotdLocationPermission.container

    /**
     * Order matters: the owner is stored before observing, and the views are sized before the
     * first state can reach them.
     */
    override fun onCreate(owner: LifecycleOwner) {
        viewLifecycleOwner = owner
        setBirdOfTheDaySizes()
        observeBirdOfTheDay()
        shareHelper = ShareHelper(fragment, shareViewModel)
    }

    /**
     * Refreshing on every start picks up changes made while away, such as a new permission,
     * settings change or downloaded pack.
     */
    override fun onStart(owner: LifecycleOwner) {
        botdViewModel.refreshBirdOfTheDay()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        shareHelper = null
    }

    private fun observeBirdOfTheDay() {
        botdViewModel.birdOfTheDay.observe(viewLifecycleOwner, ::onBirdOfTheDayStateUpdate)
    }

    /**
     * Hides everything first and re-shows only per state. For example, Ready hides progress and
     * every warning, hides the image and blur, then binds the data and shows them again; Loading
     * leaves only the progress indicator visible.
     */
    internal fun onBirdOfTheDayStateUpdate(botd: BirdOfTheDayState) {
        Timber.v("onBirdOfTheDayStateUpdate(): $botd")

        // set progress visibility
        progressUi.visibility = if (botd is BirdOfTheDayState.Loading) View.VISIBLE else View.GONE

        // handle warnings and permissions
        handleWarningsVisibility(botd)

        // hide the BOTD container
        hideBotd()

        // handle BOTD update
        if (botd is BirdOfTheDayState.Error) {
            // On Error the image and blur stay hidden, and only a toast and a log entry appear.
            onBotdError(botd.error)
        } else if (botd is BirdOfTheDayState.Ready) {
            onReady(botd)
            showBotd()
        }
    }


    // region Warnings and Permissions

    private fun handleWarningsVisibility(botd: BirdOfTheDayState) {

        // hide the location permission ui
        locationPermissionUi.visibility = View.GONE

        // handle warnings
        handlePacksRequiredWarningVisibility(botd)
        handleLocationServicesWarningVisibility(botd)

        // handle location permissions
        handlePermissionsWarningVisibility(botd)
    }

    private fun handlePacksRequiredWarningVisibility(botd: BirdOfTheDayState) {
        packRequiredUi.visibility = if (botd is BirdOfTheDayState.RequiresBirdPack) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // The listener is only attached while the panel is visible; a listener set earlier stays
        // on the button.
        if (packRequiredUi.visibility == View.VISIBLE) {
            binding.includeBotd.includeBotdPackRequired.getBirdPack.setOnClickListener {
                onGetBirdPackClick()
            }
        }
    }

    private fun onGetBirdPackClick() {
        fragment.navigate(IdentifyNavGraphDirections.globalOpenPacks())
    }

    private fun handleLocationServicesWarningVisibility(botd: BirdOfTheDayState) {
        locationServicesUi.visibility = if (botd is BirdOfTheDayState.LocationServicesNotAvailable) {
            View.VISIBLE
        } else {
            View.GONE
        }
        // Unlike the pack panel, these listeners are set on every update whether or not the panel
        // is visible; this local binding shadows the field.
        val binding = binding.includeBotd.includeBotdLocationServices
        binding.learnMore.setOnClickListener { onLearnMoreClick() }
        binding.goToSettings.setOnClickListener { onGoToSettingsClick() }
    }

    private fun onLearnMoreClick() {
        fragment.navigate(IdentifyFragmentDirections.openLearnMoreLocationServices())
    }

    /**
     * The result map pairs each requested permission with whether it was granted.
     */
    private val locationPermissionsLauncher = fragment.registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { r ->
        Timber.i("locationPermissionsLauncher => $r")
        onLocationPermissionsRequestResult(r)
    }

    private fun onLocationPermissionsRequestResult(it: Map<String, @JvmSuppressWildcards Boolean>?) {
        Timber.v("onLocationPermissionsRequestResult(): $it")
        // A null result is treated as empty, which leads to the denied path with an empty map,
        // where no permission is found and nothing happens.
        val granted = it?.getGrantedPermissions().orEmpty()
        if (granted.any { it in LOCATION_PERMISSIONS }) {
            // refresh BOTD if a permission was granted
            botdViewModel.refreshBirdOfTheDay()
        } else {
            handleLocationPermissionDenied(it.orEmpty())
        }
    }

    private fun handleLocationPermissionDenied(map: Map<String, Boolean>) {
        Timber.v("handleLocationPermissionDenied(): $map")

        // Picks the first denied location permission; with LOCATION_PERMISSIONS holding one entry
        // there is at most one match.
        val permission: String? = map
            // FILTER - denied
            .filter { !it.value }
            // FILTER - location+ permissions
            .filter { it.key in LOCATION_PERMISSIONS }
            // MAP - permission names
            .keys
            .firstOrNull()

        permission?.let {
            Timber.v("handleLocationPermissionDenied(): denied: $permission")

            // location permission UI
            val binding = binding.includeBotd.includeBotdLocationPermission

            // check if permanently denied
            var goToSettings = true

            // If the permission can no longer be requested, app settings open straight away and
            // the button is left as it was; otherwise the button is rebound to ask for just this
            // permission again.
            if (isPermissionPermanentlyDenied(fragment.requireActivity(), permission)) {
                openAndroidAppSettings(context)
            } else {
                goToSettings = false
            }

            if (!goToSettings) {
                binding.requestPermissions.setOnClickListener {
                    locationPermissionsLauncher.launch(arrayOf(permission))
                }
            }
        }
    }

    /**
     * Comparing with true keeps only granted entries.
     */
    private fun Map<String, Boolean>.getGrantedPermissions(): Set<String> {
        return filter {
            it.value == true
        }.keys
    }

    private fun onGoToSettingsClick() {
        openSystemSettings(context)
    }

    /**
     * The permission panel is only shown for RequiresPermissions states listing a location
     * permission; handleWarningsVisibility has already hidden it for every other state.
     */
    private fun handlePermissionsWarningVisibility(botd: BirdOfTheDayState) {
        if ((botd as? BirdOfTheDayState.RequiresPermissions)
                ?.permissions
                ?.containsLocationPermission() == true) {
            handleLocationPermissionVisibility()
        }
    }

    private fun handleLocationPermissionVisibility() {
        locationPermissionUi.visibility = View.VISIBLE
        val binding = binding.includeBotd.includeBotdLocationPermission
        binding.learnMore.setOnClickListener { onLearnMoreClick() }
        binding.requestPermissions.setOnClickListener {
            // Requests every permission in LOCATION_PERMISSIONS, unlike the denied-path retry,
            // which asks for a single one.
            locationPermissionsLauncher.launch(LOCATION_PERMISSIONS.toTypedArray())
        }
    }

    private fun Set<String>.containsLocationPermission(): Boolean {
        return any {
            it in LOCATION_PERMISSIONS
        }
    }

    // endregion

    private fun onBotdError(error: Throwable) {
        // TODO handle errors
        Toast.makeText(context, error.message, Toast.LENGTH_LONG).show()
        Timber.e(error, "onBotdError()")
    }

    /**
     * The click listeners capture this state, so taps always act on the bird that was bound last.
     */
    private fun onReady(state: BirdOfTheDayState.Ready) {
        // load BOTD image
        loadImage(state.birdOfTheDay)

        // set BOTD details
        val botdBinding = binding.includeBotd
        botdBinding.botd = state.birdOfTheDay

        // set on click listeners
        botdBinding.botdImage.setOnClickListener { openSpeciesAccount(state.birdOfTheDay) }
        botdBinding.blurView.setOnClickListener { openSpeciesAccount(state.birdOfTheDay) }
        botdBinding.botdShare.setOnClickListener { shareHelper?.share(state.birdOfTheDay) }
    }

    private fun openSpeciesAccount(botd: BirdOfTheDay) {
        // The tap is tracked before the species account activity is started, with the same source
        // label passed to both.
        AppTracking.onBotdTapped("identify_tab", botd.speciesCode)
        context.startActivity(IntentFactory.getSpeciesAccountModalIntent(
            context,
            botd.speciesCode,
            true,
            "identify_tab"
        ))
    }

    /**
     * The image is read from the local imagePath file and run through
     * BirdOfTheDayBitmapTransformation before display.
     */
    private fun loadImage(botd: BirdOfTheDay) {
        // load BOTD image
        Glide.with(context)
            .load(botd.imagePath?.let { File(it) }) // TODO add Glide signature
            .apply(
                RequestOptions.bitmapTransform(BirdOfTheDayBitmapTransformation())
            )
            .into(binding.includeBotd.botdImage)
    }

    /**
     * With no argument the progress view and image both take the hero size, so the placeholder
     * matches the image it replaces.
     */
    private fun setBirdOfTheDaySizes(size: Size? = null) {
        val size = size ?: heroSize
        setSize(progressUi, size.width, size.height)
        setSize(binding.includeBotd.botdImage, size.width, size.height)
    }

    /**
     * Height is width times the resource ratio, truncated. For example, a 1080 px display with a
     * ratio of 0.5 gives 1080 x 540.
     */
    private val heroSize get() = Size(displayWidth(context), (displayWidth(context) * heroImageRatio).toInt())

    /**
     * The ratio lives in a dimen resource read as a raw float, with references resolved, rather
     * than as a pixel dimension.
     */
    private val heroImageRatio: Float get() {
        val typedValue = TypedValue()
        context.resources.getValue(R.dimen.botd_image_ratio, typedValue, true)
        return typedValue.float
    }

    private fun showBotd() {
        val binding = binding.includeBotd

        // setup blur view
        setupBlurView()

        binding.botdImage.visibility = View.VISIBLE
        binding.blurView.visibility = View.VISIBLE
    }


    /**
     * The blur is rebuilt over botdContainer each time the card is shown.
     */
    private fun setupBlurView() {
        val binding = binding.includeBotd
        binding.blurView
            .setupWith(binding.botdContainer as ViewGroup, getBlurAlgorithm())
            .setBlurRadius(BLUR_RADIUS)
    }

    private fun hideBotd() {
        val binding = binding.includeBotd

        binding.botdImage.visibility = View.GONE
        binding.blurView.visibility = View.GONE
    }

    private fun getBlurAlgorithm(): BlurAlgorithm {
        // API 31 and above use RenderEffectBlur, while older versions fall back to
        // StableRenderScriptBlur, which needs a context.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            RenderEffectBlur()
        } else {
            StableRenderScriptBlur(context)
        }
    }

    private companion object {
        /**
         * Only coarse location is requested and checked here.
         */
        val LOCATION_PERMISSIONS = setOf(ACCESS_COARSE_LOCATION)
        /**
         * Passed to setBlurRadius each time the blur view is set up.
         */
        const val BLUR_RADIUS = 1f
    }
}
