/*
 * Adds a confirmed saved sighting to the user's life list, tagged with the current user's
 * username.
 */
package com.labs.merlinbirdid.app.savebird.save.usecase

import android.app.Application
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation
import com.labs.merlinbirdid.auth.AuthManager
import edu.nornedor.birds.merlin.lifelist.repository.LifeListRepository
import io.reactivex.Completable
import org.koin.java.KoinJavaComponent

class UpdateLifeListUseCase(
    private val context: Application
) {

    /** Repository for adding to the LifeList asynchronously using Rx. */
    private val lifelistRepository: LifeListRepository by KoinJavaComponent.inject(
        LifeListRepository::class.java
    )

    private val authManager: AuthManager by lazy {
        AuthManager(context)
    }

    fun addSavedSightingToLifelist(confirmation: SaveConfirmation): Completable {
        return lifelistRepository
            .addSavedSighting(confirmation, authManager.currentUser?.username ?: "")
    }
}
