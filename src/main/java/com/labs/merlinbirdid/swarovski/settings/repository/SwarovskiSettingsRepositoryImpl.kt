/*
 * Keeps two activation flags and an onboarding flag in Tray AppPreferences and mirrors the
 * activation flags into BehaviorSubjects. The init block seeds each subject from storage, so
 * subscribers get a current value at once. The setters only write through put on the io scheduler;
 * the change listener, not the setters, pushes new values into the subjects. The onboarding flag
 * has no stream and is read afresh on each subscription.
 */
package com.labs.merlinbirdid.swarovski.settings.repository

import android.content.Context

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import net.grandcentrix.tray.AppPreferences
import net.grandcentrix.tray.core.OnTrayPreferenceChangeListener

class SwarovskiSettingsRepositoryImpl(private val context: Context) : SwarovskiSettingsRepository {

    /**
     * Lazy, so its first access, in init, comes after trayListener and both subjects exist;
     * touching it earlier would register a listener not yet built.
     */
    private val appPreferences: AppPreferences by lazy {
        AppPreferences(context).apply {
            registerOnTrayPreferenceChangeListener(trayListener)
        }
    }

    // Pushes changed activation flags to the matching subjects
    private val trayListener = OnTrayPreferenceChangeListener {
        // Each change batch is searched for both keys separately, so one batch can update both
        // subjects; the value is reread from preferences rather than taken from the item.
        var item = it.firstOrNull { it.key() == "finderEnabled" }
        item?.let {
            val finderEnabled =
                appPreferences.getBoolean(it.key(), false)
            _isDgActivated.onNext(finderEnabled)
        }

        item = it.firstOrNull { it.key() == "falkeEnabled" }
        item?.let {
            val falkeEnabled =
                appPreferences.getBoolean(it.key(), false)
            _isFalkeActivated.onNext(falkeEnabled)
        }
    }

    /**
     * Replays its latest value to new subscribers and passes repeated values through, since
     * nothing filters duplicates.
     */
    private val _isFalkeActivated: BehaviorSubject<Boolean> = BehaviorSubject.create()
    override fun isFalkeActive(): Observable<Boolean> {
        return _isFalkeActivated
    }

    private val _isDgActivated: BehaviorSubject<Boolean> = BehaviorSubject.create()
    override fun isDgActive(): Observable<Boolean> {
        return _isDgActivated
    }

    init {

        _isDgActivated.onNext(
            appPreferences.getBoolean(
                "finderEnabled",
                false
            )
        )
        _isFalkeActivated.onNext(
            appPreferences.getBoolean(
                "falkeEnabled", false
            )
        )
    }

    /**
     * Completes once put returns; isDgActive observers see the new value only through the change
     * listener.
     */
    override fun setDgActivation(activate: Boolean): Completable {
        return Completable.fromAction {
            appPreferences.put("finderEnabled", activate)
        }.subscribeOn(Schedulers.io())
    }

    override fun setFalkeActivation(activate: Boolean): Completable {
        return Completable.fromAction {
            appPreferences.put("falkeEnabled", activate)
        }.subscribeOn(Schedulers.io())
    }

    override fun setOnBoardingDontAskAgain(value: Boolean): Completable {
        return Completable.fromAction {
            appPreferences.put("swaro.onboarding.dont.ask.again", value)
        }.subscribeOn(Schedulers.io())
    }

    override fun isOnBoardingDontAskAgain(): Single<Boolean> {
        return Single.create<Boolean> {
            it.onSuccess(
                appPreferences.getBoolean(
                    "swaro.onboarding.dont.ask.again",
                    false
                )
            )
        }.subscribeOn(Schedulers.io())
    }
}
