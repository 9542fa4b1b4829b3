/*
 * While it has active observers, this LiveData asks the Fetch download manager for its downloads
 * every 500 ms and posts only those that are queued, added, downloading or paused. A timer stream
 * pushes each filtered list into a PublishSubject, and a second subscription forwards it with
 * postValue. Both subscriptions exist only between onActive and onInactive.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.viewmodel

import androidx.lifecycle.MutableLiveData

import com.labs.merlinbirdid.download.FetchDownloadManager
import com.tonyodev.fetch2.Download
import com.tonyodev.fetch2.Status

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

import java.util.concurrent.TimeUnit

class PackDownloadsLiveData : MutableLiveData<List<Download>>() {

    private val disposables = CompositeDisposable()
    private val subject = PublishSubject.create<List<Download>>()

    private fun listsEqual(list1: List<Download>, list2: List<Download>): Boolean {
        return list1.size == list2.size && list1.zip(list2).all { (first, second) ->
            isSame(first, second)
        }
    }

    private fun isSame(first: Download, second: Download): Boolean {
        return first.id == second.id &&
                first.status == second.status
    }

    // Polls Fetch every 500 ms and pushes the downloads that are still pending or active
    private fun getDownloads(): Flowable<Long> {
        return Flowable.interval(500, TimeUnit.MILLISECONDS).doOnNext {
            FetchDownloadManager.fetch.getDownloads {
                // PublishSubject keeps no values, so a list is dropped if no subscriber exists
                // when it is emitted.
                subject.onNext(it
                        .filter { download ->
                            download.status == Status.QUEUED ||
                                    download.status == Status.ADDED ||
                                    download.status == Status.DOWNLOADING ||
                                    download.status == Status.PAUSED
                        })
            }
        }
    }

    override fun onActive() {
        super.onActive()

        // The onNext handler is empty because the work happens in doOnNext. An error ends the
        // timer, and polling stops until the next onActive.
        disposables.add(getDownloads().subscribe({ }, {
            Timber.w(it, "onActive()")
        }))

        disposables.add(subject.subscribe({
            // postValue can be called from any thread, and the interval ticks off the main thread.
            postValue(it)
        }, {
            Timber.w(it, "onActive()")
        }))

    }

    override fun onInactive() {
        // clear rather than dispose, so the same container can take new subscriptions on the next
        // onActive.
        disposables.clear()
        super.onInactive()
    }

}
