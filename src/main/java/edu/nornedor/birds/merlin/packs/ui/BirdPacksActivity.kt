/*
 * Hosts the bird packs navigation graph and builds the intents that open it. onCreate finds the
 * nav host fragment, hands the launching intent's extras to the graph as start arguments, and
 * keeps both host and controller. The companion factories build plain launch intents, while
 * DeepLinks adds task-clearing flags, an onboarding flag of false and, for pack details, an
 * action.
 */
package edu.nornedor.birds.merlin.packs.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.IntentFactory

class BirdPacksActivity : AppCompatActivity(R.layout.activity_packs_by_species) {

    private lateinit var navController: NavController
    private lateinit var navHostFragment: NavHostFragment

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val host = supportFragmentManager.findFragmentById(R.id.nav_host_activity_packs_by_species) as NavHostFragment
        val controller = host.navController
        // The extras, such as speciesCode and commonName from getPacksBySpeciesIntent, become the
        // start destination's arguments, so the graph must be set here before any navigation.
        controller.setGraph(R.navigation.bird_packs_nav_graph, intent.extras)
        navController = controller
        navHostFragment = host
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Stores the new intent so later reads of intent see it; the graph set in onCreate is not
        // rebuilt with its extras.
        setIntent(intent)
    }

    companion object {

        // Constants
        const val ACTION_OPEN_PACK_DETAILS = "openPackDetails"
        const val PACK_ID_DEEP_LINK_PARAM = "packId"
        private const val ARG_SPECIES_CODE = "speciesCode"
        private const val ARG_COMMON_NAME = "commonName"
        private const val ARG_IS_ONBOARDING = "isOnBoarding"

        fun getPacksBySpeciesIntent(
            speciesCode: String,
            commonName: String,
            context: Context
        ): Intent {
            val intent = Intent(context, BirdPacksActivity::class.java).apply {
                putExtra(ARG_SPECIES_CODE, speciesCode)
                putExtra(ARG_COMMON_NAME, commonName)
                putExtra(ARG_IS_ONBOARDING, false)
            }
            return intent
        }

        fun getBirdPacksIntent(
            context: Context
        ): Intent {
            return Intent(context, BirdPacksActivity::class.java)
        }
    }

    object DeepLinks {
        @JvmStatic
        fun intentBirdPacks(context: Context) = IntentFactory.getBirdPacksIntent(context).apply {
            // Clearing the task while starting a new one makes this screen the root of a fresh
            // task.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(ARG_IS_ONBOARDING, false)
        }

        @JvmStatic
        fun intentPackDetail(context: Context) = intentBirdPacks(context).apply {
            action = ACTION_OPEN_PACK_DETAILS
        }
    }
}
