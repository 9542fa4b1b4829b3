/*
 * Builds the Intents the app uses to move between its screens and to hand off to outside apps and
 * web pages, so callers never spell out target classes or extra keys themselves. Most methods wrap
 * an explicit Intent for one activity and attach extras under fixed string keys, and the many
 * getSpeciesAccountModalIntent overloads differ only in which list context travels with the
 * request. The outside-app path first builds a species deep link, asks the PackageManager whether
 * any activity resolves it, and otherwise falls back to that app's launch intent. No state is
 * held, and each call returns a new Intent.
 */
package com.labs.merlinbirdid.util

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.pm.ResolveInfo
import android.net.Uri
import android.os.Bundle

import androidx.annotation.StringRes
import androidx.core.os.bundleOf

import com.labs.merlinbirdid.app.HomeActivity
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.photoid.CropActivity
import com.labs.merlinbirdid.auth.AuthActivity

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.accounts.ui.SpeciesAccountActivity
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import edu.nornedor.birds.merlin.home.IdentifyActivity
import edu.nornedor.birds.merlin.lifelist.LifeListActivity
import edu.nornedor.birds.merlin.obs.save.SaveSightingActivity
import edu.nornedor.birds.merlin.packs.ui.BirdPacksActivity
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase

object IntentFactory {

    fun getSaveSightingIntent(
            context: Context,
            speciesCode: String,
            referringScreen: String? = null
    ): Intent {
        val intent = Intent(context, SaveSightingActivity::class.java)
        // Extras are keyed by literal strings, so any code reading them has to use exactly the
        // same text.
        intent.putExtra("speciesCode", speciesCode)
        // When the referring screen is null, no extra is put at all, so a reader finds the key
        // absent rather than holding null.
        if (referringScreen != null) {
            intent.putExtra("referringScreen", referringScreen)
        }
        return intent
    }

    fun getViewLifeListIntent(context: Context): Intent {
        return Intent(context, LifeListActivity::class.java)
    }

    /**
     * Follow up with a deepLink into the eBird app, or else the eBird application's launch intent
     * (null if it is not installed)
     */
    fun getReportOnEbirdIntent(speciesCode: String, context: Context): Intent? {
        // The species deep link wins whenever an activity resolves it. Only then is the package's
        // launch intent used, which the PackageManager returns as null when that package or its
        // launcher activity is not present, so callers must handle a null result.
        val reportOnEbirdDeeplinkIntent = getReportOnEbirdDeepLinkIntent(speciesCode, context)
        if (reportOnEbirdDeeplinkIntent == null) {
            return context.packageManager.getLaunchIntentForPackage("edu.nornedor.birds.ebird")
        }
        return reportOnEbirdDeeplinkIntent
    }

    /** Return an intent deep linking into the eBird app for this species.
     * @return A deep link into the eBird app. Null if cannot deep link.
     */
    private fun getReportOnEbirdDeepLinkIntent(speciesCode: String, context: Context): Intent? {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // getString fills the resource's format argument with speciesCode, so the link targets
            // this one species.
            data = Uri.parse(context.getString(R.string.ebird_deeplink, speciesCode))
        }

        // An ACTION_VIEW with no handler would make startActivity throw ActivityNotFoundException;
        // returning null instead lets getReportOnEbirdIntent fall back to the launch intent.
        if (!isIntentSafe(intent, context)) {
            return null
        }

        return intent
    }

    /**
     * @return true If an activity can safely complete this intent call
     */
    private fun isIntentSafe(intent: Intent, context: Context): Boolean {
        val packageManager: PackageManager = context.getPackageManager()
        // MATCH_DEFAULT_ONLY keeps only activities that accept CATEGORY_DEFAULT, which are the
        // ones startActivity can launch for an implicit intent, so the check matches what
        // launching would do.
        val activities: List<ResolveInfo> = packageManager.queryIntentActivities(
                intent,
                PackageManager.MATCH_DEFAULT_ONLY
        )
        // isNullOrEmpty treats both a null and an empty result as "no handler", giving false.
        return !activities.isNullOrEmpty()
    }

    /** Open the "My eBird" page listing this species' observations worldwide
     */
    fun getMyEbirdIntent(speciesCode: String, context: Context): Intent {
        val intent = Intent(Intent.ACTION_VIEW).apply {
            // String.format puts speciesCode in place of %s; the rest of the query stays fixed.
            Uri.parse("https://ebird.org/MyEBird?cmd=list&r=world&spp=%s&time=life".format(speciesCode)).let {
                data = it
            }
        }
        return intent
    }

    /**
     * Used to switch to the auth screen.
     * @param deepLinkUri the deepLink URI, if there is one
     * @param nextActivity the target destination after auth passes
     * @param bundle the extras required, if any, to be passed along to [nextActivity]
     */
    fun getAuthScreenIntent(
        deepLinkUri: Uri?,
        nextActivity: String,
        bundle: Bundle?,
        context: Context
    ) = Intent(context, AuthActivity::class.java).apply {
        // The target is carried as a plain string rather than a class, so the auth screen receives
        // only its name.
        putExtra("nextActivity", nextActivity)
        if (bundle != null) {
            // Caller extras are merged flat into the same extras, so a bundle key named
            // "nextActivity" would replace the value set just above.
            putExtras(bundle)
        }
        // The deep link travels as the intent's data rather than as an extra; with null, data is
        // left unset.
        if (deepLinkUri != null) {
            data = deepLinkUri
        }
    }

    /**
     * Used to switch to the eBird download app page in play store.
     */
    fun getEbirdPlayStoreIntent(context: Context): Intent {
        return getWebIntent(R.string.ebird_play_store_url, context)
    }

    /**
     * Creates an Intent to open a specific URL in a web browser
     * @param resId the string resource for the URL to open
     */
    fun getWebIntent(@StringRes resId: Int, context: Context): Intent {
        // The intent is implicit, so whichever app handles ACTION_VIEW for that URI opens it.
        // Unlike the deep link path, no handler lookup is made before returning.
        return Intent(Intent.ACTION_VIEW).apply {
            data = Uri.parse(context.getString(resId))
        }
    }

    @JvmStatic
    fun getHomeIntent(context: Context): Intent = Intent(context, IdentifyActivity::class.java)

    fun getIdentifyIntent(context: Context): Intent = Intent(context, IdentifyActivity::class.java)

    /**
     * Starts another identification from the old results screens: the optics flow starts over at
     * the crop screen with the finder, the others at the old home, the photo flow with its sheet.
     */
    fun getIdAnotherBirdIntent(context: Context, isPhotoIdFlow: Boolean, isDgFlow: Boolean): Intent =
        if (isDgFlow) {
            // isDgFlow is tested first, so with both flags true the crop screen opens with
            // mUseFinder set and isPhotoIdFlow is ignored. With isDgFlow false, isPhotoIdFlow is
            // passed through unchanged as the sheet flag, whether true or false.
            Intent(context, CropActivity::class.java).putExtra("mUseFinder", true)
        } else {
            Intent(context, HomeActivity::class.java)
                .putExtra(HomeActivity.EXTRA_SHOW_PHOTOID_BOTTOM_SHEET, isPhotoIdFlow)
        }

    fun getExploreBirdsIntent(context: Context): Intent = Intent(context, ExploreBirdsActivity::class.java)

    fun getSettingsIntent(context: Context): Intent = Intent(context, MerlinSettingsActivity::class.java)

    /**
     * Every overload opens SpeciesAccountActivity with the request under "request". This one adds
     * only the optional referring screen, and the speciesCode-based overloads further down route
     * through it.
     */
    @JvmStatic
    fun getSpeciesAccountModalIntent(
        context: Context,
        request: SpeciesAccountRequest,
        referringScreen: String? = null
    ): Intent {
        val intent = Intent(context, SpeciesAccountActivity::class.java)
        // bundleOf throws IllegalArgumentException at runtime for value types a Bundle cannot
        // hold, so every value passed here must be a Bundle-storable type.
        intent.putExtras(bundleOf("request" to request))
        if (referringScreen != null) {
            intent.putExtra("referringScreen", referringScreen)
        }
        return intent
    }

    /**
     * Same as above plus an Int index, which is always put, including 0, since no value stands for
     * "none".
     */
    @JvmStatic
    fun getSpeciesAccountModalIntent(
        context: Context,
        request: SpeciesAccountRequest,
        index: Int,
        referringScreen: String? = null
    ): Intent {
        val intent = Intent(context, SpeciesAccountActivity::class.java)
        intent.putExtras(bundleOf(
                "request" to request,
                "index" to index
        ))
        if (referringScreen != null) {
            intent.putExtra("referringScreen", referringScreen)
        }
        return intent
    }

    /**
     * This overload and the list-context ones below each store their context under its own key and
     * take no referring screen, so which key is present records the source that built the intent.
     */
    @JvmStatic
    fun getSpeciesAccountModalIntent(
        context: Context,
        request: SpeciesAccountRequest,
        index: Int,
        lifeListRequest: GetLifeListUseCase.Request
    ): Intent {
        val intent = Intent(context, SpeciesAccountActivity::class.java)
        intent.putExtras(bundleOf(
                "request" to request,
                "index" to index,
                "lifeListRequest" to lifeListRequest
        ))
        return intent
    }

    @JvmStatic
    fun getSpeciesAccountModalIntent(
            context: Context,
            request: SpeciesAccountRequest,
            index: Int,
            lifeListSearchRequest: SearchLifeListUseCase.Request
    ): Intent {
        val intent = Intent(context, SpeciesAccountActivity::class.java)
        intent.putExtras(bundleOf(
                "request" to request,
                "index" to index,
                "lifeListSearchRequest" to lifeListSearchRequest
        ))
        return intent
    }

    @JvmStatic
    fun getSpeciesAccountModalIntent(
        context: Context,
        request: SpeciesAccountRequest,
        index: Int,
        exploreBirdsParams: GetExploreBirdsListUseCase.Params
    ): Intent {
        val intent = Intent(context, SpeciesAccountActivity::class.java)
        intent.putExtras(bundleOf(
                "request" to request,
                "index" to index,
                "exploreBirdsParams" to exploreBirdsParams
        ))
        return intent
    }

    /**
     * exploreBirdsQuery is non-null and always stored, even when empty, unlike the nullable
     * referring screen.
     */
    @JvmStatic
    fun getSpeciesAccountModalIntent(
        context: Context,
        request: SpeciesAccountRequest,
        index: Int,
        exploreBirdsParams: GetExploreBirdsListUseCase.Params,
        exploreBirdsQuery: String
    ): Intent {
        val intent = Intent(context, SpeciesAccountActivity::class.java)
        intent.putExtras(bundleOf(
                "request" to request,
                "index" to index,
                "exploreBirdsParams" to exploreBirdsParams,
                "exploreBirdsQuery" to exploreBirdsQuery
        ))
        return intent
    }

    /**
     * Wraps the code in a new request with includeTimb as enableThisIsMyBird, then delegates to
     * the first overload. For example, passing only a context and "abc" yields a request for "abc"
     * with the flag false and no referringScreen extra.
     */
    @JvmStatic
    fun getSpeciesAccountModalIntent(
            context: Context,
            speciesCode: String,
            includeTimb: Boolean = false,
            referringScreen: String? = null
    ): Intent = getSpeciesAccountModalIntent(
            context = context,
            request = SpeciesAccountRequest(speciesCode = speciesCode, enableThisIsMyBird = includeTimb),
            referringScreen = referringScreen)

    /**
     * Builds the request through SpeciesAccountRequest.of rather than the constructor, and sets no
     * referring screen.
     */
    @JvmStatic
    fun getSpeciesAccountExploreIntent(
        context: Context,
        speciesCode: String
    ): Intent = getSpeciesAccountModalIntent(context = context, request = SpeciesAccountRequest.of(speciesCode))

    fun getPacksBySpeciesIntent(
            speciesCode: String,
            commonName: String,
            context: Context
    ): Intent {
        // Delegates to BirdPacksActivity so callers can reach the packs screen through this
        // factory as well.
        return BirdPacksActivity.getPacksBySpeciesIntent(
            speciesCode,
            commonName,
            context
        )
    }

    fun getBirdPacksIntent(context: Context): Intent = BirdPacksActivity.getBirdPacksIntent(context)
}
