package com.labs.merlinbirdid.core.location.usecase

import android.content.Context
import android.location.Address
import io.reactivex.Single

interface SearchLocationsUseCase {
    /**
     * Addresses whose names match query, best match first; empty when none is found.
     */
    fun search(query: String): Single<List<Address>>

    companion object {
        operator fun invoke(context: Context): SearchLocationsUseCase = SearchLocationsUseCaseImpl(context)
    }
}
