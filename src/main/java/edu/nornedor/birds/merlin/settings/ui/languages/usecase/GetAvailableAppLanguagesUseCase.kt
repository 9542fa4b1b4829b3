/*
 * Exposes the list of app languages as an RxJava Single of string pairs.
 */
package edu.nornedor.birds.merlin.settings.ui.languages.usecase

import io.reactivex.Single

import kotlin.Pair

interface GetAvailableAppLanguagesUseCase {

    fun getAvailableAppLanguages(): Single<List<Pair<String, String>>>
}
