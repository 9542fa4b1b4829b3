/*
 * Declares a one-shot lookup that returns installed packs as DTOs.
 */
package edu.nornedor.birds.merlin.usecase.packs

import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto

import io.reactivex.Single

interface GetInstalledPacksUseCase {
    fun getInstalledPacks(): Single<List<PackDto>>
}
