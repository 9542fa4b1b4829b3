/*
 * While it has active observers, this LiveData reads all default shared preferences every 500 ms
 * and posts a map from pack name to the Boolean "package_installing_" flag. The timer pushes each
 * map into a subject, which posts only maps that differ from the last one.
 */
package com.labs.merlinbirdid.app.packs.v2.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.preference.PreferenceManager

import com.labs.merlinbirdid.util.BaseApplication

import io.reactivex.Flowable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.PublishSubject

import timber.log.Timber

import java.util.concurrent.TimeUnit

class PackInstallStatusLiveData : MutableLiveData<Map<String, Boolean>>() {

    private val disposables = CompositeDisposable()
    private val subject = PublishSubject.create<Map<String, Boolean>>()
    private val prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context)

    // Polls the preferences every 500 ms for "package_installing_<pack>" flags, keyed by pack
    private fun emitInstallingPacks(): Flowable<Long> {
        return Flowable.interval(500, TimeUnit.MILLISECONDS).doOnNext {
            // For example, "package_installing_abc" set to true becomes "abc" to true. A
            // non-Boolean value under the prefix is filtered out first, so the later cast cannot
            // fail.
            subject.onNext(prefs.all
                    .filterKeys { key ->
                        key.startsWith("package_installing_")
                    }.filter { entry ->
                        entry.value is Boolean
                    }.mapKeys { entry ->
                        entry.key.substringAfter("package_installing_")
                    }.mapValues { entry ->
                        entry.value as Boolean
                    })
        }
    }

    override fun onActive() {
        super.onActive()

        disposables.add(emitInstallingPacks().subscribe({ }, {
            Timber.w(it, "onActive()")
        }))

        // distinctUntilChanged compares maps with equals, so polls that find unchanged flags post
        // nothing. After reactivation, the first map is posted again.
        disposables.add(subject.distinctUntilChanged().subscribe({
            postValue(it)
        }, {
            Timber.w(it, "onActive()")
        }))

    }

    override fun onInactive() {
        // Clearing stops the polling, and the container stays usable for the next onActive.
        disposables.clear()
        super.onInactive()
    }

}
