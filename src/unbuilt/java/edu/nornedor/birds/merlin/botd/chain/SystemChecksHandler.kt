/*
 * Stops the handler chain early when location services are off or a required permission is not
 * granted, returning a result that names the cause. Otherwise it passes the request on unchanged.
 * Services are checked first, so that result hides any missing permissions.
 */
package edu.nornedor.birds.merlin.botd.chain

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED

import com.labs.merlinbirdid.core.location.usecase.GetLocationServicesInfoUseCase
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState

internal class SystemChecksHandler(
    private val nextHandler: BotdHandler,
    private val getLocationServicesInfoUseCase: GetLocationServicesInfoUseCase,
    private val context: Context,
) : BotdHandler(nextHandler) {

    override suspend fun handle(request: BotdRequest): BotdHandlerResult {
        return if (!isLocationServicesEnabled()) {
            BotdHandlerResult.LocationServicesNotAvailable
        } else {
            // Only a non-empty set of missing permissions produces RequiresPermissions. An empty
            // set lets the chain continue.
            getMissingPermissions()
                .takeIf { it.isNotEmpty() }
                ?.let { BotdHandlerResult.RequiresPermissions(it) }
                ?: nextHandler.handle(request)
        }
    }

    private fun isLocationServicesEnabled() = getLocationServicesInfoUseCase.getLocationServicesInfo().state is LocationServicesState.Enabled

    /**
     * Keeps the permissions the context has not granted. With only ACCESS_COARSE_LOCATION listed,
     * the set is either empty or holds that one permission.
     */
    private fun getMissingPermissions(): Set<String> = REQUIRED_PERMISSIONS
        .filter { context.checkSelfPermission(it) != PERMISSION_GRANTED }
        .toSet()

    companion object {
        val REQUIRED_PERMISSIONS: List<String> = listOf(ACCESS_COARSE_LOCATION)
    }
}
