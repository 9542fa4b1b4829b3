/*
 * Turns saved species-account state into a one-shot navigation from ExploreBirdsFragment back to
 * the species-account destination. The view model is read, then cleared, then navigation is
 * requested, so a given saved state redirects at most once. The Boolean tells the caller whether a
 * redirect happened.
 */
package edu.nornedor.birds.merlin.explore.ui.speciesaccount

import com.labs.merlinbirdid.app.ExploreBirdsNavGraphDirections
import com.labs.merlinbirdid.util.navigate

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsFragment
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase

/**
 * Restores saved state (i.e. coming back from viewing a species account) by navigating
 * back to the saved species account, if request, params and index are all present.
 */
class SpeciesAccountStateHelper(
    private val owner: ExploreBirdsFragment,
    private val speciesAccountStateViewModel: SpeciesAccountStateViewModel
) {

    fun navigateToSavedSpeciesAccount(): Boolean {
        // Query is optional, but any missing request, params or index returns false without
        // clearing, so partial state stays saved.
        val request = speciesAccountStateViewModel.speciesAccountRequest ?: return false
        val params = speciesAccountStateViewModel.speciesAccountParams ?: return false
        val index = speciesAccountStateViewModel.speciesAccountIndex ?: return false
        val query = speciesAccountStateViewModel.speciesAccountQuery

        // Clearing writes nulls to preferences, so a later call finds nothing and returns false.
        speciesAccountStateViewModel.clear()
        owner.navigate(getNavigateAction(request, params, index, query))

        return true
    }

    private fun getNavigateAction(
        request: SpeciesAccountRequest,
        params: GetExploreBirdsListUseCase.Params,
        index: Int,
        query: String?
    ) = ExploreBirdsNavGraphDirections.openSpeciesAccount(request, params, index, query)
}
