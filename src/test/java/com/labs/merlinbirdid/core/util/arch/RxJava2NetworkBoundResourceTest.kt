/*
 * Drives RxJava2NetworkBoundResource through CachedText, which always fetches. CachedText reads
 * its database from Store and takes its call from Store.network. setUp sends main-thread work to
 * trampoline so everything runs on the test thread, and it seeds the database with "cached". Each
 * test sets Store.network before it constructs the resource.
 */
package com.labs.merlinbirdid.core.util.arch

import com.labs.merlinbirdid.core.util.Resource
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.android.plugins.RxAndroidPlugins
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.TimeUnit
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RxJava2NetworkBoundResourceTest {

    /**
     * The database and the web service of the resource below. The resource calls its abstract
     * methods from its constructor, before fields of a subclass exist, so the state lives here.
     */
    private object Store {
        var database = ""
        var network: Observable<String> = Observable.empty()
    }

    private class CachedText : RxJava2NetworkBoundResource<String, String>() {
        override fun saveCallResult(item: String) {
            Store.database = item
        }

        /**
         * Always true, so both tests take the fetch path.
         */
        override fun shouldFetch(): Boolean = true

        /**
         * fromCallable reads Store.database on each subscription, so a load after saveCallResult
         * sees the saved value.
         */
        override fun loadFromDb(): Flowable<String> = Flowable.fromCallable { Store.database }

        override fun createCall(): Observable<String> = Store.network
    }

    @Before
    fun setUp() {
        // Trampoline runs main-thread steps at once on the calling thread, so no Android looper is
        // needed.
        RxAndroidPlugins.setMainThreadSchedulerHandler { Schedulers.trampoline() }
        Store.database = "cached"
    }

    @After
    fun tearDown() {
        // Restores the default scheduler so later tests are not affected.
        RxAndroidPlugins.reset()
    }

    @Test
    fun cachedDataIsLoadingThenFetchedDataIsSavedAndSucceeds() {
        Store.network = Observable.just("fresh")

        // The cached value arrives as loading, then the fetched "fresh" value, once saved, arrives
        // as success.
        CachedText().asObservable.test()
            .awaitDone(5, TimeUnit.SECONDS)
            .assertValues(Resource.loading("cached"), Resource.success("fresh"))
            .assertComplete()
    }

    @Test
    fun failedFetchGivesErrorWithCachedData() {
        // The error's message comes from the IOException, and the cached value is kept alongside
        // it.
        Store.network = Observable.error(IOException("offline"))

        CachedText().asObservable.test()
            .awaitDone(5, TimeUnit.SECONDS)
            .assertValues(Resource.loading("cached"), Resource.error("offline", "cached"))
            .assertComplete()
    }
}
