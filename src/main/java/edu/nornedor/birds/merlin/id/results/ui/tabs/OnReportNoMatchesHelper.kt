/*
 * Connects the can't-find-bird card to the results view model: a click asks the view model to
 * report no matches, and the card switches to a thank-you state only when onNoMatchesReported is
 * later called.
 */
package edu.nornedor.birds.merlin.id.results.ui.tabs

import android.view.View
import androidx.fragment.app.Fragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.app.databinding.CantFindBirdBinding
import edu.nornedor.birds.merlin.id.results.ui.BirdIdResultsViewModel

class OnReportNoMatchesHelper(
        private val owner: Fragment,
        private val birdIdResultsViewModel: BirdIdResultsViewModel,
        private val binding: CantFindBirdBinding,
) {

    fun onReportNoMatchesClick() {
        birdIdResultsViewModel.reportNoMatches()
    }

    fun onNoMatchesReported() {
        with(binding) {
            // Hides the button so the report cannot be sent again from this card.
            btnReportNoMatches.visibility = View.GONE
            tvReportNoMatchesTitle.text = owner.getString(R.string.thank_you)
            tvAfterReportNoMatches.visibility = View.VISIBLE
            tvMerlinAccuracy.visibility = View.GONE
            letMerlinKnow.visibility = View.GONE
        }
    }
}
