package com.labs.merlinbirdid.usecase

import io.reactivex.Completable

/**
 * Reports that there were no matches
 */
interface ReportNoMatchesUseCase {
    /**
     * Completes without a value, so callers learn only whether the report succeeded or failed.
     */
    fun reportNoMatches(): Completable
}
