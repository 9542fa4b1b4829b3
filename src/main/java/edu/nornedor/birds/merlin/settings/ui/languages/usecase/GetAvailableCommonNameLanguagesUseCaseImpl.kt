/*
 * Reads the sorted common-name language list on an IO thread and emits it once through a Single.
 */
package edu.nornedor.birds.merlin.settings.ui.languages.usecase

import com.labs.merlinbirdid.util.LanguagePrefUtil

import io.reactivex.Single
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

class GetAvailableCommonNameLanguagesUseCaseImpl : GetAvailableCommonNameLanguagesUseCase {

    override fun getAvailableCommonNameLanguages(): Single<List<Pair<String, String>>> =
        Single.create { emitter ->
            val languages = LanguagePrefUtil.getSortedCommonNameLanguages()
            // The list is still read when the subscriber has disposed, but nothing reaches it.
            if (!emitter.isDisposed) {
                emitter.onSuccess(languages)
            }
        }.subscribeOn(Schedulers.io())
}
