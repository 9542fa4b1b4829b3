/*
 * Records a no-matches report by passing the context to AppTracking. The work is deferred until
 * subscription and runs on the io scheduler, completing once the tracking call returns.
 */
package com.labs.merlinbirdid.usecase.impl

import android.content.Context

import com.labs.merlinbirdid.usecase.ReportNoMatchesUseCase
import com.labs.merlinbirdid.util.AppTracking

import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers

import timber.log.Timber

class ReportNoMatchesUseCaseImpl(
    private val context: Context,
) : ReportNoMatchesUseCase {
    override fun reportNoMatches(): Completable =
        Completable.fromAction {
            Timber.v("reportNoMatches()")
            AppTracking.onReportNoMatches(context)
        }.subscribeOn(Schedulers.io())
}
