/*
 * Delegates each device's state and writes to its own use case, and keeps the two exclusive on
 * activation. The other device is set off first, and andThen starts the second write only after
 * the first completes, so an error there stops the activation.
 */
package com.labs.merlinbirdid.swarovski.settings

import com.labs.merlinbirdid.swarovski.settings.dg.ActivateDgUseCase
import com.labs.merlinbirdid.swarovski.settings.falke.ActivateFalkeUseCase

class DeviceActivationInteractorImpl(private val activateDgUseCase: ActivateDgUseCase,
                                     private val activateFalkeUseCase: ActivateFalkeUseCase) : DeviceActivationInteractor {


    override fun isDgActive() = activateDgUseCase.isDgActive()

    override fun isFalkeActive() = activateFalkeUseCase.isFalkeActive()

    //first deactivate the other device
    override fun dgActivate() = falkeDeactivate()
            .andThen(activateDgUseCase.setActivation(true))

    /**
     * Also the first step of falkeActivate, so changing it changes that flow.
     */
    override fun dgDeactivate() = activateDgUseCase.setActivation(false)

    //first deactivate the other device
    override fun falkeActivate() = dgDeactivate()
            .andThen(activateFalkeUseCase.setActivation(true))


    /**
     * Also the first step of dgActivate.
     */
    override fun falkeDeactivate() = activateFalkeUseCase.setActivation(false)

}
