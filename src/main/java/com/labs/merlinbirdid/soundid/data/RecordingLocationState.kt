package com.labs.merlinbirdid.soundid.data

import com.labs.merlinbirdid.core.data.MerlinLocation

/**
 * This class defines the state of the location associated with a recording
 */
sealed class RecordingLocationState {

    /** The location is not yet known */
    object Unknown : RecordingLocationState()

    /** The location is currently being determined */
    data class Loading(val longWait: Boolean = false) : RecordingLocationState()

    /** Permission was denied required to determine the location */
    object PermissionDenied : RecordingLocationState()

    /** Location services are not available */
    object LocationServicesNotAvailable : RecordingLocationState()

    /** The location is loaded */
    data class Loaded(
        val location: MerlinLocation,
        val isManualSelection: Boolean = false
    ): RecordingLocationState()
}
