package com.labs.merlinbirdid.app

import android.app.Application
import android.view.View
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
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        assertNotNull("no home buttons", home.findViewById<View>(R.id.btn_explore))
        assertNotNull(home.findViewById<View>(R.id.btn_photoid))
        assertNotNull(home.findViewById<View>(R.id.startBirdIdFrame))

        home.findViewById<View>(R.id.btn_explore)!!.performClick()
        val started = shadowOf(home).nextStartedActivity ?: shadowOf(app).nextStartedActivity
        assertEquals(PagingExploreBirdsActivity::class.java.name, started?.component?.className)

        val explore = Robolectric.buildActivity(PagingExploreBirdsActivity::class.java, started).setup().get()
        ShadowLooper.idleMainLooper()
        assertFalse(explore.isFinishing)
        assertNotNull(explore.findViewById<View>(R.id.rvContainer))
    }
}
