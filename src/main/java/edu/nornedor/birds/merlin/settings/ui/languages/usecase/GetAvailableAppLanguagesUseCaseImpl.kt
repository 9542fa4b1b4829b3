/*
 * Reads the sorted app-language list on an IO thread and emits it once through a Single.
 */
package edu.nornedor.birds.merlin.settings.ui.languages.usecase

import com.labs.merlinbirdid.util.LanguagePrefUtil

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class GetAvailableAppLanguagesUseCaseImpl : GetAvailableAppLanguagesUseCase {

    override fun getAvailableAppLanguages(): Single<List<Pair<String, String>>> =
        Single.create { emitter ->
            val languages = LanguagePrefUtil.getSortedAvailableAppLanguages()
            // Emitting is skipped when the subscriber has already disposed, because the lookup can
            // finish after cancellation.
            if (!emitter.isDisposed) {
                emitter.onSuccess(languages)
            }
        }.subscribeOn(Schedulers.io())
}
