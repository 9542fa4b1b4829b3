/*
 * Lists the explore birds screen's navigation actions. The settings action is an argument-free
 * action built from its id. The two species-account actions forward their request, explore
 * parameters, index and query to ExploreBirdsNavGraphDirections, the same factories used by the
 * settings and date screens.
 */
package edu.nornedor.birds.merlin.explore.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ExploreBirdsNavGraphDirections;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest;
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase;

public class ExploreBirdsFragmentDirections {
    private ExploreBirdsFragmentDirections() {
    }

    @NonNull
    public static NavDirections navigateExploreBirdsSettings() {
        // Only the action id travels, so the settings screen opens with no arguments from here.
        return new ActionOnlyNavDirections(R.id.navigate_explore_birds_settings);
    }

    @NonNull
    public static ExploreBirdsNavGraphDirections.OpenSpeciesAccount openSpeciesAccount(
        SpeciesAccountRequest request, GetExploreBirdsListUseCase.Params exploreBirdsParams,
        int index, String exploreBirdsQuery) {
        // Passes all four values through unchanged; the shared factory decides how they are stored
        // on the action.
        return ExploreBirdsNavGraphDirections.openSpeciesAccount(request, exploreBirdsParams,
            index, exploreBirdsQuery);
    }

    @NonNull
    public static ExploreBirdsNavGraphDirections.OpenSpeciesAccountWithSlideAnim openSpeciesAccountWithSlideAnim(
        SpeciesAccountRequest request, GetExploreBirdsListUseCase.Params exploreBirdsParams,
        int index, String exploreBirdsQuery) {
        return ExploreBirdsNavGraphDirections.openSpeciesAccountWithSlideAnim(request,
            exploreBirdsParams, index, exploreBirdsQuery);
    }
}
