/*
 * Shows the empty suggested-packs layout; its next button hands control to the hosting onboarding
 * activity, which navigates home.
 */
package edu.nornedor.birds.merlin.onboarding.packs

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import com.google.android.material.button.MaterialButton
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.onboarding.OnBoardingActivity

class EmptySuggestedPacksFragment : Fragment(R.layout.fragment_suggested_packs_empty) {

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<MaterialButton>(R.id.next)?.setOnClickListener {
            // The cast throws if the host activity is not an OnBoardingActivity, or if the
            // fragment is detached and activity is null.
            val onBoardingActivity: OnBoardingActivity = activity as OnBoardingActivity
            onBoardingActivity.navigateHome()
        }
    }
}
