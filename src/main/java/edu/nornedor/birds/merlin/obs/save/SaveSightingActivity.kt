/*
 * Hosts the save-sighting navigation flow. On creation it inflates save_sighting_nav_graph into
 * the NavHostFragment and passes the launching intent's extras as the start destination's
 * arguments. It also records the referring screen string in an AppTrackingViewModel. Up navigation
 * goes through the NavController first and falls back to the system back behaviour when the graph
 * cannot go further up.
 */
package edu.nornedor.birds.merlin.obs.save

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import edu.nornedor.birds.merlin.obs.save.ui.AppTrackingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class SaveSightingActivity : AppCompatActivity(R.layout.activity_save_sighting) {

    private lateinit var navController: NavController

    private val appTrackingViewModel: AppTrackingViewModel by viewModel()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val navHost = supportFragmentManager
            .findFragmentById(R.id.nav_host_activity_save_sighting) as NavHostFragment

        val controller = navHost.navController
        // Passing intent.extras here is what makes values such as the speciesCode extra reach the
        // start destination as arguments.
        controller.setGraph(
            controller.navInflater.inflate(R.navigation.save_sighting_nav_graph),
            intent.extras
        )
        navController = controller

        // store intent referring screen info in view model
        this.appTrackingViewModel.referringScreen = intent.getStringExtra(REFERRING_SCREEN)
    }

    override fun onSupportNavigateUp(): Boolean {
        // navigateUp returns false at the graph's start destination, so the back dispatcher then
        // handles it.
        if(!navController.navigateUp()) {
            onBackPressedDispatcher.onBackPressed()
        }
        // Returns true on both paths because either navigateUp or the back dispatcher has handled
        // the event.
        return true
    }

    companion object {
        const val ARG_SPECIES_CODE = "speciesCode"


        // constants for referring screen
        const val REFERRER_EXPLORE = "explore"
        const val REFERRER_IDENTIFY_TAB = "identify_tab"
        const val REFERRER_LIFE_LIST_SUGGESTION = "life_list_suggestion"
        const val REFERRER_PHOTO_ID = "photo_id"
        const val REFERRER_SOUND_ID = "sound_id"
        const val REFERRER_STEP_BY_STEP_ID = "step_by_step_id"

        /**
         * Extra key read in onCreate. If the extra is missing, referringScreen is set to null.
         */
        const val REFERRING_SCREEN = "referringScreen"
    }

}
