/*
 * Exposes the Rx current-location lookup as a suspend call. It awaits the lookup and returns null
 * when it completes empty.
 */
package edu.nornedor.birds.merlin.nuggets.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation
import com.labs.merlinbirdid.core.location.usecase.GetCurrentLocationUseCase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.rx2.awaitSingleOrNull
import kotlinx.coroutines.withContext

class GetLocationUseCaseImpl(
    private val appScope: CoroutineScope,
    private val getCurrentLocationUseCase: GetCurrentLocationUseCase
) : GetLocationUseCase {

    override suspend fun getCurrentLocation(): MerlinLocation? {
        // withContext adds appScope's context elements, such as its dispatcher, to the caller's
        // context for this await.
        return withContext(appScope.coroutineContext) {
            getCurrentLocationUseCase.getCurrentLocation(true).awaitSingleOrNull()
        }
    }
}
