/*
 * Offers the date selection screen's navigation actions to a species account. Each forwards its
 * request, explore parameters, index and query unchanged to the shared factories in
 * ExploreBirdsNavGraphDirections, so callers can name the action from this screen's own directions
 * class.
 */
package edu.nornedor.birds.merlin.datepicker;

import androidx.annotation.NonNull;

import com.labs.merlinbirdid.app.ExploreBirdsNavGraphDirections;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest;
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase;

public class SelectDateFragmentDirections {
    private SelectDateFragmentDirections() {
    }

    @NonNull
    public static ExploreBirdsNavGraphDirections.OpenSpeciesAccount openSpeciesAccount(
        SpeciesAccountRequest request, GetExploreBirdsListUseCase.Params exploreBirdsParams,
        int index, String exploreBirdsQuery) {
        return ExploreBirdsNavGraphDirections.openSpeciesAccount(request, exploreBirdsParams,
            index, exploreBirdsQuery);
    }

    /**
     * Takes the same four arguments as openSpeciesAccount and differs only in the action type the
     * shared factory returns.
     */
    @NonNull
    public static ExploreBirdsNavGraphDirections.OpenSpeciesAccountWithSlideAnim openSpeciesAccountWithSlideAnim(
        SpeciesAccountRequest request, GetExploreBirdsListUseCase.Params exploreBirdsParams,
        int index, String exploreBirdsQuery) {
        return ExploreBirdsNavGraphDirections.openSpeciesAccountWithSlideAnim(request,
            exploreBirdsParams, index, exploreBirdsQuery);
    }
}
