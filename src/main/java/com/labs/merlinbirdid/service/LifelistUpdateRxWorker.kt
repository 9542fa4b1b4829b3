/*
 * Refreshes a user's life list in the background and records when that refresh finished. The auth
 * token and username come from the work input data. If both are non-blank, the repository's
 * network update runs first. After it completes, the current time is stored as that user's
 * last-updated timestamp and the worker returns success. If either value is missing or blank, the
 * worker fails at once without any network call. An error from the update comes out of the
 * returned Single, and the timestamp is not written.
 */
package com.labs.merlinbirdid.service

import android.content.Context

import androidx.work.RxWorker
import androidx.work.WorkerParameters

import com.labs.merlinbirdid.auth.UserData
import com.labs.merlinbirdid.util.SharedPreferenceHelper

import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository

import io.reactivex.Completable
import io.reactivex.Single

import org.apache.commons.lang3.StringUtils
import org.koin.java.KoinJavaComponent

import timber.log.Timber

/**
 * A Rx Worker implementation which updates the user's life list
 */
class LifelistUpdateRxWorker(
    applicationContext: Context,
    workerParameters: WorkerParameters
) : RxWorker(applicationContext, workerParameters) {

    /**
     * Input data keys that callers must use when enqueueing this worker; both values must be
     * non-blank strings.
     */
    companion object {
        const val KEY_AUTH_TOKEN = "authToken"
        const val KEY_USERNAME = "username"
    }

    private val lifelistRepository: LifeListRepository by KoinJavaComponent.inject(LifeListRepository::class.java)

    override fun createWork(): Single<Result> {
        Timber.d("createWork()")
        val authToken = inputData.getString(KEY_AUTH_TOKEN)
        val username = inputData.getString(KEY_USERNAME)

        // A null or whitespace-only value fails validation: for example, a username of "  " yields
        // an immediate failure result and the repository is never touched.
        val work = if (isInputValid(authToken, username)) {
            lifelistRepository.updateLifeListFromNetwork(UserData(username, authToken)).andThen(
                Completable.fromAction {
                    val timestamp = System.currentTimeMillis()
                    Timber.v("createWork(): storing lifelist last updated = $timestamp")
                    SharedPreferenceHelper.setLifelistLastUpdated(timestamp, username)
                }
            ).toSingle {
                Result.success()
            }
        } else {
            Single.just(Result.failure())
        }

        return work
    }

    private fun isInputValid(authToken: String?, username: String?): Boolean {
        return StringUtils.isNotBlank(authToken) && StringUtils.isNotBlank(username)
    }
}
