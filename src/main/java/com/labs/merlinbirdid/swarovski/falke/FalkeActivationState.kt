package com.labs.merlinbirdid.swarovski.falke

/**
 * Represents the activation state of the Falke connection
 */
sealed class FalkeActivationState {
    /**
     * Object indicating that Falke connection was activated.
     */
    object Activated : FalkeActivationState()

    /**
     * Object indicating that Falke connection was deactivated.
     */
    object Deactivated : FalkeActivationState()
}
