/*
 * Persists four values that describe an open species account in default shared preferences, so
 * they survive process death. Each property is an observable delegate. Its initial value is
 * decoded from preferences at construction, and its callback encodes the new value as JSON and
 * writes it on every assignment, including repeated values and null. A null is stored as the JSON
 * literal null rather than removing the key. SpeciesAccountStateHelper reads these properties and
 * calls clear.
 */
package edu.nornedor.birds.merlin.explore.ui.speciesaccount

import android.app.Application

import androidx.core.content.edit
import androidx.lifecycle.AndroidViewModel
import androidx.preference.PreferenceManager

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase

import kotlin.properties.Delegates

import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json

import timber.log.Timber

/**
 * Saves the species account request, params, query and index to shared preferences as JSON
 * whenever they change, and restores them on creation.
 */
@Suppress("MemberVisibilityCanBePrivate")
class SpeciesAccountStateViewModel(app: Application) : AndroidViewModel(app) {

    /**
     * Must stay declared above the delegated properties: their initializers call the getSaved
     * functions during construction, in declaration order, and would otherwise see prefs
     * uninitialized.
     */
    private val prefs = PreferenceManager.getDefaultSharedPreferences(app)

    var speciesAccountRequest by Delegates.observable(getSavedRequest()) { _, _, savedState ->
        saveRequest(savedState)
    }

    var speciesAccountParams by Delegates.observable(getSavedParams()) { _, _, savedState ->
        saveParams(savedState)
    }

    var speciesAccountQuery by Delegates.observable(getSavedQuery()) { _, _, savedState ->
        saveQuery(savedState)
    }

    var speciesAccountIndex by Delegates.observable(getSavedIndex()) { _, _, savedState ->
        saveIndex(savedState)
    }

    /**
     * Each assignment triggers its own callback, so clearing performs four separate preference
     * edits.
     */
    fun clear() {
        speciesAccountRequest = null
        speciesAccountParams = null
        speciesAccountQuery = null
        speciesAccountIndex = null
    }

    /**
     * The core-ktx edit helper applies changes with apply() by default, so the write is
     * asynchronous.
     */
    private fun saveRequest(request: SpeciesAccountRequest?) = prefs.edit {
        putString(
            REQUEST_KEY,
            Json.encodeToString(SpeciesAccountRequest.serializer().nullable, request)
        )
    }

    private fun saveParams(params: GetExploreBirdsListUseCase.Params?) = prefs.edit {
        putString(
            PARAMS_KEY,
            Json.encodeToString(GetExploreBirdsListUseCase.Params.serializer().nullable, params)
        )
    }

    private fun saveQuery(query: String?) = prefs.edit {
        putString(QUERY_KEY, Json.encodeToString(String.serializer().nullable, query))
    }

    /**
     * The index is also stored as a JSON string, for example 3 becomes "3" and null becomes
     * "null", so all four keys hold strings.
     */
    private fun saveIndex(index: Int?) = prefs.edit {
        putString(INDEX_KEY, Json.encodeToString(Int.serializer().nullable, index))
    }

    /**
     * An absent key returns null without decoding, a stored "null" decodes to null, and unparsable
     * or incompatible JSON is logged and treated as null rather than failing construction.
     */
    private fun getSavedRequest(): SpeciesAccountRequest? {
        return prefs.getString(REQUEST_KEY, null)?.let {
            try {
                Json.decodeFromString(SpeciesAccountRequest.serializer().nullable, it)
            }
            catch (e: Exception) {
                Timber.w(e)
                null
            }
        }
    }

    private fun getSavedParams(): GetExploreBirdsListUseCase.Params? {
        return prefs.getString(PARAMS_KEY, null)?.let {
            try {
                Json.decodeFromString(GetExploreBirdsListUseCase.Params.serializer().nullable, it)
            }
            catch (e: Exception) {
                Timber.w(e)
                null
            }
        }
    }

    private fun getSavedQuery(): String? {
        return prefs.getString(QUERY_KEY, null)?.let {
            try {
                Json.decodeFromString(String.serializer().nullable, it)
            }
            catch (e: Exception) {
                Timber.w(e)
                null
            }
        }
    }

    private fun getSavedIndex(): Int? {
        return prefs.getString(INDEX_KEY, null)?.let {
            try {
                Json.decodeFromString(Int.serializer().nullable, it)
            }
            catch (e: Exception) {
                Timber.w(e)
                null
            }
        }
    }

    private companion object {
        /**
         * Renaming any key abandons values saved under the old name, so they restore as null.
         */
        const val REQUEST_KEY = "species.account.request.saved"
        const val PARAMS_KEY = "species.account.params.saved"
        const val QUERY_KEY = "species.account.query.saved"
        const val INDEX_KEY = "species.account.index.saved"
    }
}
