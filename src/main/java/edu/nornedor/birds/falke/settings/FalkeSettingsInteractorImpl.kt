/*
 * Acquires the MerlinContext through the SDK once it shows up among the available contexts, then
 * mirrors the Settings topic into SettingsData and publishes changes back through SettingsUpdate.
 * start() drives this: each availability result goes to isMerlinContextAvailable, and only an
 * available context not yet in use triggers useMerlinContext() followed by the settings
 * subscription. That subscription is kept in disposables, which stop() clears while releasing the
 * context. start(), stop() and useMerlinContext() all write the isUsingMerlinContext flag.
 */
package edu.nornedor.birds.falke.settings

import com.pelberio.comm.SOCommOutsideAPI
import com.pelberio.comm.definition.SOContext

import edu.nornedor.birds.falke.taxonomy.TaxonomyData
import edu.nornedor.birds.swarovski.falke.definitions.MerlinContext
import edu.nornedor.birds.swarovski.falke.definitions.topic.Settings
import edu.nornedor.birds.swarovski.falke.definitions.topic.SettingsUpdate

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject

import timber.log.Timber

class FalkeSettingsInteractorImpl (private val sdk: SOCommOutsideAPI) :
    FalkeSettingsInteractor {

    /**
     * Set true only when sdk.use(MerlinContext) completes, and cleared on its error, when the
     * context disappears, or when stop() is subscribed; start() reads it so a repeated available
     * emission does not acquire the context again.
     */
    private var isUsingMerlinContext: Boolean = false

    private val taxonomyInfo = BehaviorSubject.create<TaxonomyData>()
    /**
     * Both subjects replay their latest value to each new subscriber of the getters; settings is
     * fed by observeSettings().
     */
    private val settings = BehaviorSubject.create<SettingsData>()
    override fun getTaxonomyInfo(): Observable<TaxonomyData> = taxonomyInfo
    override fun getSettings(): Observable<SettingsData> = settings

    private val isMerlinContextAvailable = BehaviorSubject.create<Boolean>()
    /**
     * Hands out the subject itself, not a read-only Observable; start() pushes each availability
     * result through this accessor.
     */
    override fun isMerlinContextAvailable(): BehaviorSubject<Boolean> = isMerlinContextAvailable
    override fun start(): Completable {
        return sdk.availableContexts
            .map { availableContexts ->
                Timber.v("start(): availableContexts = $availableContexts")
                isMerlinContextAvailable(availableContexts)
            }
            .doOnNext { available ->
                isMerlinContextAvailable().onNext(available)
                // Clearing the flag lets a later reappearance of the context pass the filter and
                // be acquired again.
                if (!available) {
                    isUsingMerlinContext = false
                }
            }
            .filter { isAvailable ->
                Timber.v("start(): isAvailable=$isAvailable, isUsingMerlinContext=$isUsingMerlinContext")
                isAvailable && !isUsingMerlinContext
            }
            .concatMapCompletable {
                // The order matters: the topic is subscribed only after use() completes; if use()
                // fails, observeData() never runs and the error ends the start() Completable.
                Completable.concatArray(
                    useMerlinContext(),
                    observeData(),
                )
            }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Matches by name rather than equality and stops at the first hit; an empty set yields false.
     */
    private fun isMerlinContextAvailable(contexts: Set<SOContext>): Boolean {
        var isAvailable = false
        for (context in contexts) {
            if (context.name == MerlinContext.name) {
                isAvailable = true
                break
            }
        }
        return isAvailable
    }

    override fun stop(): Completable {
        // ambArray keeps whichever source terminates first and disposes the other;
        // stopObservingData() runs again on completion.
        return Completable
            .ambArray(
                sdk.release(MerlinContext),
                Completable.fromAction { stopObservingData() },
            )
            .doOnSubscribe {
                Timber.v("stop()")
                isUsingMerlinContext = false
            }
            .doOnComplete {
                Timber.v("stop(): completed")
                stopObservingData()
            }
            .subscribeOn(Schedulers.io())
    }

    private val disposables = CompositeDisposable()
    private fun observeData(): Completable {
        // fromAction defers the subscription until concatArray reaches this step, rather than
        // doing it while start() builds the chain.
        return Completable.fromAction { observeSettings() }
    }

    private fun stopObservingData() {
        disposables.clear()
    }

    override fun updateSettings(settings: SettingsData): Completable {
        // Only the two languages and the crop-box flag are published; locales are not sent.
        return Single.just(settings)
            .map { settingsData ->
                SettingsUpdate.Params(
                    settingsData.primaryLanguage,
                    settingsData.secondaryLanguage,
                    settingsData.isShowMultipleCropBoxes,
                )
            }
            .flatMapCompletable { params ->
                Timber.v("updateSettings(): $params")
                sdk.publishTopic(SettingsUpdate, params)
            }
            .doOnComplete {
                Timber.v("updateSettings(): completed")
            }
            .subscribeOn(Schedulers.io())
    }

    private fun observeSettings() {
        sdk.subscribeTopic(Settings)
            .doOnSubscribe { disposable ->
                Timber.v("observeSettings()")
                // The subscription returned by subscribe() is not kept, so storing this disposable
                // is what lets stopObservingData() cancel the topic.
                disposables.add(disposable)
            }
            .map { params ->
                Timber.v("observeSettings(): received $params")
                SettingsData(
                    locales = params.locales,
                    primaryLanguage = params.primaryLanguage,
                    secondaryLanguage = params.secondaryLanguage,
                    isShowMultipleCropBoxes = params.isShowMultipleCropBoxes,
                )
            }
            .subscribeOn(Schedulers.io())
            .subscribe(settings)
    }

    private fun useMerlinContext(): Completable {
        return sdk.use(MerlinContext)
            .doOnSubscribe {
                Timber.v("useMerlinContext(): subscribed")
            }
            .doOnError { error ->
                Timber.w(error, "useMerlinContext()")
                isUsingMerlinContext = false
            }
            .doOnComplete {
                Timber.v("useMerlinContext(): completed")
                isUsingMerlinContext = true
            }
    }

}
