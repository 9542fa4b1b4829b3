/*
 * Sets, or clears with null, the location used by the identification flow.
 */
package edu.nornedor.birds.merlin.usecase

import com.labs.merlinbirdid.core.data.MerlinLocation

interface SetIdFlowLocationUseCase {
    fun setIdFlowLocation(location: MerlinLocation?)
}
