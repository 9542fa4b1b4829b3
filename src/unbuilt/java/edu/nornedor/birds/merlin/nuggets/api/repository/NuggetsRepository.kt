/*
 * Declares reads of installed and available nuggets, a per-id installed check and deletion. Every
 * method returns a wrapper type (u_2, k_2, o_2 or b_2) instead of suspending.
 */
package edu.nornedor.birds.merlin.nuggets.api.repository

import m60.b_2
import m60.k_2
import m60.o_2
import m60.u_2
import nuggetmodel.Nugget

/**
 * Deals only in nugget ids and Nugget values, with no scope parameter anywhere, unlike
 * NuggetManifestRepository.
 */
interface NuggetsRepository {

    /**
     * Return a single that emits the installed nugget ids.
     */
    fun getInstalledNuggetIds(): u_2<List<String>>

    /**
     * Return the nugget with given id, or nothing if not found.
     *
     * @param nuggetId nugget id to find
     *
     * @return the nugget if found, or an empty result if not found
     */
    fun getNugget(nuggetId: String): k_2<Nugget>

    /**
     * Return a list of available nuggets.
     *
     * @return a list of nuggets
     */
    fun getAllNuggets(): u_2<List<Nugget>>

    /**
     * Emits whether the nugget with the given id is installed.
     */
    fun observeInstalled(nuggetId: String): o_2<Boolean>

    /**
     * Deletes the nugget with the given id.
     */
    fun delete(nuggetId: String): b_2
}
