/*
 * Turns a tap on a bird row into navigation to the species account screen. handleBirdClick builds
 * a SpeciesAccountRequest from the current settings, logs taps on today's bird of the day, stores
 * the request, params, position and any non-empty query in the shared view model, and then
 * navigates through the owner fragment. settings should be assigned before clicks arrive; while it
 * is null the request carries no date or location and the "this is my bird" option stays off.
 */
package edu.nornedor.birds.merlin.explore.ui.list

import android.content.Intent
import androidx.navigation.NavDirections
import com.labs.merlinbirdid.app.ExploreBirdsNavGraphDirections
import com.labs.merlinbirdid.util.AppTracking
import com.labs.merlinbirdid.util.IntentFactory
import com.labs.merlinbirdid.util.navigate
import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.explore.data.BirdItem
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings
import edu.nornedor.birds.merlin.explore.settings.FilterBy
import edu.nornedor.birds.merlin.explore.settings.LikelyDate
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsFragment
import edu.nornedor.birds.merlin.explore.ui.speciesaccount.SpeciesAccountStateViewModel
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase
import java.time.LocalDate

internal class OnBirdClickHelper(
    private val owner: ExploreBirdsFragment,
    private val speciesAccountStateViewModel: SpeciesAccountStateViewModel
) {
    /**
     * Captured once and used only for the bird-of-the-day check; the request date reads the clock
     * on its own.
     */
    private val today = LocalDate.now()

    /**
     * Set by the owner; null means no filter-derived date, location or option.
     */
    var settings: ExploreBirdsSettings? = null

    fun handleBirdClick(
        data: OnClickData,
        params: GetExploreBirdsListUseCase.Params,
        query: String? = null
    ) {
        val speciesRequest = getSpeciesAccountRequest(data)
        val directions: NavDirections

        val clickedOnBotd = data.bird.botdDate?.isEqual(today) ?: false
        if (clickedOnBotd) {
            AppTracking.onBotdTapped("explore", data.bird.speciesCode)
        }

        speciesAccountStateViewModel.apply {
            speciesAccountRequest = speciesRequest
            speciesAccountParams = params
            speciesAccountIndex = data.position

            // The query is written only when non-empty, so an earlier query already in the view
            // model is left in place otherwise.
            if (query.isNullOrEmpty().not()) {
                speciesAccountQuery = query
            }
        }

        // Both branches navigate the same way; an empty query is passed on as null.
        if (query.isNullOrEmpty().not()) {
            directions = ExploreBirdsNavGraphDirections.openSpeciesAccountWithSlideAnim(
                speciesRequest,
                params,
                data.position,
                query
            )
        } else {
            directions = ExploreBirdsNavGraphDirections.openSpeciesAccountWithSlideAnim(
                speciesRequest,
                params,
                data.position,
                null
            )
        }

        owner.navigate(directions)
    }

    private fun getBirdDetailsIntent(
        data: OnClickData,
        request: SpeciesAccountRequest,
        params: GetExploreBirdsListUseCase.Params,
        query: String?
    ): Intent = if (!query.isNullOrEmpty()) {
        IntentFactory.getSpeciesAccountModalIntent(
            owner.requireContext(),
            request,
            index = data.position,
            exploreBirdsParams = params,
            exploreBirdsQuery = query
        )
    } else {
        IntentFactory.getSpeciesAccountModalIntent(
            owner.requireContext(),
            request,
            index = data.position,
            exploreBirdsParams = params
        )
    }

    /**
     * Combines the species code with the date, location and option derived from settings.
     */
    private fun getSpeciesAccountRequest(data: OnClickData): SpeciesAccountRequest =
        SpeciesAccountRequest(
            data.bird.speciesCode,
            date = getSpeciesAccountRequestDate(),
            location = getSpeciesAccountRequestLocation(),
            enableThisIsMyBird = settings?.isEnableThisIsMyBird() ?: false
        )

    /**
     * True only under the Likely filter with a named location; a Location whose name is blank,
     * such as "  ", gives false.
     */
    private fun ExploreBirdsSettings.isEnableThisIsMyBird(): Boolean =
        filter is FilterBy.Likely &&
            likelyLocation is LikelyLocation.Location &&
            (likelyLocation as? LikelyLocation.Location)?.locationName?.isNotBlank() == true

    /**
     * The location name is sent whenever likelyLocation is a Location, whatever the filter.
     */
    private fun getSpeciesAccountRequestLocation(): String? =
        (settings?.likelyLocation as? LikelyLocation.Location)?.locationName

    /**
     * Only the Likely filter gives a date: Day gives its chosen date, Today and YearRound give the
     * current date, and any other kind gives null.
     */
    private fun getSpeciesAccountRequestDate(): LocalDate? =
        if (settings?.filter is FilterBy.Likely) {
            when (val date = settings?.likelyDate) {
                is LikelyDate.Day -> date.date
                LikelyDate.Today, LikelyDate.YearRound -> LocalDate.now()
                else -> null
            }
        } else null

    data class OnClickData(
        val bird: BirdItem,
        val position: Int,
        val isShowAbundanceTag: Boolean
    )
}
