/*
 * Runs onboarding: on creation it shows the splash screen, binds the nav host's controller,
 * registers the registration view model as a lifecycle observer, observes its registration state
 * and queues one background work request. Each emitted state is mapped to a destination, and the
 * first state that yields one stops observation, so each activity instance makes only one
 * navigation decision. States carrying an email or day count copy them into the launching intent's
 * extras, which switchGraph passes as arguments to the new graph's start destination.
 */
package edu.nornedor.birds.merlin.onboarding

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.annotation.IdRes
import androidx.annotation.NavigationRes
import androidx.appcompat.app.AppCompatActivity
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Observer
import androidx.navigation.NavController
import androidx.navigation.fragment.NavHostFragment
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.labs.merlinbirdid.app.R
import com.labs.merlinbirdid.util.IntentFactory
import edu.nornedor.birds.merlin.home.birdoftheday.work.DefaultBirdOfTheDayWorker
import edu.nornedor.birds.merlin.onboarding.email.ui.RegistrationViewModel
import edu.nornedor.birds.merlin.onboarding.email.ui.RegistrationViewModel.RegistrationStateResult
import edu.nornedor.birds.merlin.onboarding.ui.OnBoardingViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import timber.log.Timber

/**
 * Single activity responsible for on boarding for the merlin app.
 */
class OnBoardingActivity : AppCompatActivity(R.layout.activity_onboarding) {

    private lateinit var navHostFragment: NavHostFragment
    private lateinit var navController: NavController

    private val emailRegistrationViewModel: RegistrationViewModel by viewModel()
    private val onBoardingViewModel: OnBoardingViewModel by viewModel()
    private val progressView: View? by lazy { findViewById(R.id.include_progress) }

    /**
     * The progress indicator is visible only for InProgress, and is updated on every emission,
     * including the one that ends observation.
     */
    private val registrationObserver = Observer { result: RegistrationStateResult ->
        Timber.v("registrationObserver: $result")
        val destinationId: Int? = toDestination(result)
        if (destinationId != null) {
            // Removing this owner's observers before navigating stops later emissions from
            // switching graphs a second time.
            emailRegistrationViewModel.registrationState.removeObservers(this)
            // R.id.next is not a registration graph start; it routes to app onboarding or home
            // instead.
            if (destinationId == R.id.next) {
                navigateToAfterRegistration()
            } else {
                navigateRegistration(destinationId)
            }
        }
        progressView?.visibility =
            if (result is RegistrationStateResult.InProgress)
                View.VISIBLE
            else
                View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The splash screen library requires installation before super.onCreate.
        installSplashScreen()
        super.onCreate(savedInstanceState)
        // The cast throws if the layout lacks this fragment or it is another type.
        navHostFragment =
            supportFragmentManager.findFragmentById(R.id.nav_host_activity_onboarding) as NavHostFragment
        navController = navHostFragment.navController
        lifecycle.addObserver(emailRegistrationViewModel)
        emailRegistrationViewModel.registrationState.observe(this, registrationObserver)

        prepareDefaultBirdOfTheDay()
    }

    private fun prepareDefaultBirdOfTheDay() {
        // Runs on every onCreate, including recreations, and uses plain enqueue, so each call
        // queues a new request.
        val workRequest: WorkRequest = DefaultBirdOfTheDayWorker.createWorkRequest()
        WorkManager.getInstance(this).enqueue(workRequest)
    }

    private fun navigateRegistration(@IdRes startDestination: Int) {
        Timber.v("navigateRegistration: $startDestination")
        switchGraph(
            navController,
            R.navigation.email_registration_nav_graph,
            startDestination
        )
    }

    fun navigateToAfterRegistration() {
        Timber.v("navigateToAfterRegistration()")
        if (onBoardingViewModel.shouldDisplayAppOnBoarding()) {
            navigateToAppAppOnBoarding()
        } else {
            navigateHome()
        }
    }

    private fun navigateToAppAppOnBoarding() {
        Timber.v("navigateToAppAppOnBoarding()")
        switchGraph(navController, R.navigation.app_onboarding_nav_graph)
    }

    fun navigateHome() {
        Timber.v("navigateHome()")

        startActivity(IntentFactory.getHomeIntent(this))
        // Finishing removes onboarding from the back stack, so Back from home does not return
        // here.
        finish()
    }

    @IdRes
    private fun toDestination(state: RegistrationStateResult): Int? {
        // Besides choosing a destination, this writes extras into the activity intent. For
        // example, GracePeriod with daysRemaining 5 stores its email and "days" = 5 and returns
        // grace_period. NewUser is handled the same way. Failure proceeds like ConfirmedUser. Any
        // other state returns null, so the observer stays attached and waits.
        return when (state) {
            is RegistrationStateResult.NewUser -> {
                addEmail(intent, state.email)
                addRemainingDays(intent, state.daysRemaining)
                R.id.grace_period
            }

            is RegistrationStateResult.GracePeriod -> {
                addEmail(intent, state.email)
                addRemainingDays(intent, state.daysRemaining)
                R.id.grace_period
            }

            is RegistrationStateResult.LockedOut -> {
                addEmail(intent, state.email)
                R.id.locked_out
            }

            RegistrationStateResult.Failure,
            is RegistrationStateResult.ConfirmedUser -> {
                R.id.next
            }

            RegistrationStateResult.RequiresEmail -> {
                R.id.welcome
            }
            else -> {
                null
            }
        }
    }

    private fun addEmail(intent: Intent?, email: String?) {
        intent?.putExtra("email", email)
    }

    private fun addRemainingDays(intent: Intent?, daysRemaining: Int) {
        intent?.putExtra("days", daysRemaining)
    }

    private fun switchGraph(
        navController: NavController, @NavigationRes graph: Int,
        @IdRes startDestination: Int? = null
    ) {
        // The start destination is overridden only when one is given; the app onboarding graph
        // keeps its own.
        val newGraph = navController.navInflater.inflate(graph)
        if (startDestination != null) {
            newGraph.setStartDestination(startDestination)
        }
        // The intent's extras, including any email and days stored by toDestination, become the
        // start destination's arguments.
        this.navController.setGraph(newGraph, intent.extras)
    }
}
