/*
 * Exposes the list of common-name languages as an RxJava Single of string pairs.
 */
package edu.nornedor.birds.merlin.settings.ui.languages.usecase

import io.reactivex.Single

import kotlin.Pair

interface GetAvailableCommonNameLanguagesUseCase {

    fun getAvailableCommonNameLanguages(): Single<List<Pair<String, String>>>
}
