/*
 * A Robolectric test of the old HomeActivity for a returning user. Buttons are found by their
 * visible text through a level-by-level walk of the window's view tree. Clicking Explore must
 * start PagingExploreBirdsActivity. That activity is then built from the captured intent and must
 * stay open with its list container.
 */
package com.labs.merlinbirdid.app

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.app.explore.v2.PagingExploreBirdsActivity
import com.labs.merlinbirdid.persistence.room.closeMerlinDatabase
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.usecase.onboarding.ShowOnBoardingUseCase
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.java.KoinJavaComponent.get
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/**
 * The old home (the navigation-drawer app's HomeActivity) starts with its buttons, and its
 * Explore button opens the old explore screen, which works when started.
 */
@RunWith(RobolectricTestRunner::class)
class OldHomeTest {

    private val app = ApplicationProvider.getApplicationContext<Application>()

    @Before
    fun start() {
        WebApiServer.shared().reset()
        // a returning user: the onboarding was shown already
        get(ShowOnBoardingUseCase::class.java).appOnBoardingAlreadyDisplayed = true
    }

    @After
    fun stop() {
        closeMerlinDatabase()
    }

    @Test
    fun oldHomeOpensTheOldExploreScreen() {
        // After setup, the main looper is idled so that posted layout and work finish before the
        // views are searched.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        // Walks the tree breadth-first, one level of children at a time, and stops when a level
        // has no children. It returns the first TextView that is shown, has a width above zero and
        // has exactly the given text.
        fun shown(text: String): TextView? = generateSequence(listOf<View>(home.window.decorView)) { level ->
            level.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map { g.getChildAt(it) } } ?: emptyList() }
                .takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<TextView>().firstOrNull { it.isShown && it.width > 0 && it.text.toString() == text }
        // Both the step-by-step button and the Explore button must be on screen.
        for (button in listOf(R.string.step_by_step_home_button_label, R.string.menu_explore))
            assertNotNull("no home button ${app.getString(button)}", shown(app.getString(button)))

        shown(app.getString(R.string.menu_explore))!!.performClick()
        // The intent may have been started either from the activity or from the application
        // context, so both shadows are checked.
        val started = shadowOf(home).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(PagingExploreBirdsActivity::class.java.name, started?.component?.className)

        val explore = Robolectric.buildActivity(PagingExploreBirdsActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        // The explore screen must not finish right away after setup, and it must have its list
        // container.
        assertFalse(explore.isFinishing)
        assertNotNull(explore.findViewById<View>(R.id.rvContainer))
    }
}
