package edu.nornedor.birds.merlin.home

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.test.core.app.ApplicationProvider
import com.labs.merlinbirdid.stubs.webapi.WebApiServer
import edu.nornedor.birds.merlin.home.listeningnow.api.ListeningNowApiClientImpl
import edu.nornedor.birds.merlin.home.listeningnow.data.ListeningNowDto
import edu.nornedor.birds.merlin.home.listeningnow.repository.ListeningNowRepositoryImpl
import edu.nornedor.birds.merlin.home.listeningnow.ui.ListeningNowAdapter
import edu.nornedor.birds.merlin.home.listeningnow.ui.ListeningNowViewModel
import edu.nornedor.birds.merlin.home.listeningnow.usecase.GetListeningNowUseCaseImpl
import java.net.URL
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/**
 * Job 2.6: the "listening now" counter. The view model fetches, when its screen starts, the
 * listening-now statistic of the content API (the web-API replacement counts the clients that
 * called it in the last five minutes) and shows the count.
 */
@RunWith(RobolectricTestRunner::class)
class ListeningNowTest {

    @Before
    fun start() {
        WebApiServer.shared().reset()
    }

    @Test
    fun theCounterShowsHowManyAreListening() {
        // another client of the server a moment ago
        URL(System.getProperty(WebApiServer.URL_PROPERTY) + "/v1/livestats?statName=listening_now").readText()

        val viewModel = ListeningNowViewModel(
            GetListeningNowUseCaseImpl(ListeningNowRepositoryImpl(ListeningNowApiClientImpl()))
        )
        val owner = object : LifecycleOwner {
            override val lifecycle = LifecycleRegistry(this)
        }
        owner.lifecycle.addObserver(viewModel)
        owner.lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START)

        val until = System.currentTimeMillis() + 10_000
        while (viewModel.listeningNow.value is ListeningNowViewModel.ListeningNowState.Loading && System.currentTimeMillis() < until) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
        val state = viewModel.listeningNow.value
        assertTrue("not loaded: $state", state is ListeningNowViewModel.ListeningNowState.Success)
        val data = (state as ListeningNowViewModel.ListeningNowState.Success).data
        // the clients of the last five minutes: at least the plain one above and the app (earlier tests of the run may add more)
        assertTrue("count ${data.count}", data.count >= 2)
        assertTrue(System.currentTimeMillis() / 1000 - data.lastUpdated < 60)
    }

    @Test
    fun aCountOfMillionsShowsItsTenthsAsCounted() {
        val label = ListeningNowAdapter(ApplicationProvider.getApplicationContext(), ListeningNowDto(1_700_000, 0)).label
        assertEquals("1.7M people are listening now", label)
    }
}
