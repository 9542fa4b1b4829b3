/*
 * Lists the explore settings screen's navigation actions. Two actions, to date selection and to
 * location choice, carry no arguments and are built straight from action ids. Two species-account
 * actions pass their request, explore parameters, index and query through to
 * ExploreBirdsNavGraphDirections.
 */
package edu.nornedor.birds.merlin.explore.settings.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.ExploreBirdsNavGraphDirections;
import com.labs.merlinbirdid.app.R;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest;
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase;

public class EditSettingsFragmentDirections {
    private EditSettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections selectDate() {
        // Holds only the action id, so the date screen receives no arguments from this action.
        return new ActionOnlyNavDirections(R.id.select_date);
    }

    @NonNull
    public static NavDirections chooseLocation() {
        return new ActionOnlyNavDirections(R.id.choose_location);
    }

    /**
     * Delegates to the shared graph factory, so this screen builds the same action object as the
     * other explore screens for the same four values.
     */
    @NonNull
    public static ExploreBirdsNavGraphDirections.OpenSpeciesAccount openSpeciesAccount(
        SpeciesAccountRequest request, GetExploreBirdsListUseCase.Params exploreBirdsParams,
        int index, String exploreBirdsQuery) {
        return ExploreBirdsNavGraphDirections.openSpeciesAccount(request, exploreBirdsParams,
            index, exploreBirdsQuery);
    }

    @NonNull
    public static ExploreBirdsNavGraphDirections.OpenSpeciesAccountWithSlideAnim openSpeciesAccountWithSlideAnim(
        SpeciesAccountRequest request, GetExploreBirdsListUseCase.Params exploreBirdsParams,
        int index, String exploreBirdsQuery) {
        // Slide-animation variant; the arguments are identical and only the returned action type
        // differs.
        return ExploreBirdsNavGraphDirections.openSpeciesAccountWithSlideAnim(request,
            exploreBirdsParams, index, exploreBirdsQuery);
    }
}
