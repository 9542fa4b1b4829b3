// Stand-in for androidx paging-rxjava2 (not served on Maven Central): only what the app calls.
package androidx.paging

import androidx.arch.core.executor.ArchTaskExecutor
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.asCoroutineDispatcher
import java.util.concurrent.Executor

/**
 * Builds a stream of PagedLists from a DataSource.Factory. A subscriber first gets an empty list
 * (nothing loaded yet), then the first loaded list, then a new list each time the current
 * DataSource is invalidated (for example when a Room table it reads changes). Pages load on the
 * fetch scheduler; lists are delivered on the notify scheduler (main thread by default). A new list
 * is built on an io thread, which waits for its first pages: waiting on the fetch scheduler's own
 * threads would leave none to load them once all of them wait (the default pool has four).
 */
class RxPagedListBuilder<Key : Any, Value : Any>(
    private val dataSourceFactory: DataSource.Factory<Key, Value>,
    private val config: PagedList.Config
) {
    private var fetchScheduler: Scheduler? = null
    private var notifyScheduler: Scheduler? = null

    fun setFetchScheduler(scheduler: Scheduler) = apply { fetchScheduler = scheduler }

    fun setNotifyScheduler(scheduler: Scheduler) = apply { notifyScheduler = scheduler }

    fun buildFlowable(backpressureStrategy: BackpressureStrategy): Flowable<PagedList<Value>> =
        buildObservable().toFlowable(backpressureStrategy)

    fun buildObservable(): Observable<PagedList<Value>> {
        val notifyExecutor = ArchTaskExecutor.getMainThreadExecutor()
        val notify = notifyScheduler ?: Schedulers.from(notifyExecutor)
        val fetch = fetchScheduler ?: Schedulers.from(ArchTaskExecutor.getIOThreadExecutor())
        val fetchExecutor = Executor { command -> fetch.scheduleDirect(command) }
        val notifyOn = notifyScheduler?.let { scheduler -> Executor { scheduler.scheduleDirect(it) } }
            ?: notifyExecutor
        return Observable.create<PagedList<Value>> { emitter ->
            Loader(emitter, fetchExecutor, notifyOn).start()
        }.subscribeOn(Schedulers.io()).observeOn(notify)
    }

    private inner class Loader(
        private val emitter: ObservableEmitter<PagedList<Value>>,
        private val fetchExecutor: Executor,
        private val notifyExecutor: Executor
    ) : DataSource.InvalidatedCallback {

        private var dataSource: DataSource<Key, Value>? = null
        private var current: PagedList<Value>? = null

        fun start() {
            emitter.setCancellable { dataSource?.removeInvalidatedCallback(this) }
            @Suppress("UNCHECKED_CAST")
            val initial: PagedList<Value> = InitialPagedList<Key, Value>(
                GlobalScope, notifyExecutor.asCoroutineDispatcher(), fetchExecutor.asCoroutineDispatcher(),
                config, null
            )
            current = initial
            emitter.onNext(initial)
            load()
        }

        /** Runs on an io thread: a new DataSource, its first pages (loaded on the fetch scheduler), then the new list. */
        @Synchronized
        private fun load() {
            if (emitter.isDisposed) return
            dataSource?.removeInvalidatedCallback(this)
            @Suppress("UNCHECKED_CAST")
            val lastKey = current?.lastKey as Key?
            val source = dataSourceFactory.create()
            source.addInvalidatedCallback(this)
            dataSource = source
            val list = try {
                PagedList.Builder(source, config)
                    .setNotifyExecutor(notifyExecutor)
                    .setFetchExecutor(fetchExecutor)
                    .setInitialKey(lastKey)
                    .build()
            } catch (e: Exception) {
                emitter.tryOnError(e)
                return
            }
            if (source.isInvalid) return
            current?.detach()
            current = list
            emitter.onNext(list)
        }

        override fun onInvalidated() {
            if (!emitter.isDisposed) Schedulers.io().scheduleDirect { load() }
        }
    }
}

/** The PagedLists of this factory as an Observable, with pages of [pageSize] loaded on [fetchScheduler]. */
fun <Key : Any, Value : Any> DataSource.Factory<Key, Value>.toObservable(
    pageSize: Int,
    fetchScheduler: Scheduler? = null
): Observable<PagedList<Value>> =
    RxPagedListBuilder(this, PagedList.Config.Builder().setPageSize(pageSize).build())
        .apply { fetchScheduler?.let { setFetchScheduler(it) } }
        .buildObservable()
