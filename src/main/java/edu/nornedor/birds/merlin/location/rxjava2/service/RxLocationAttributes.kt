package edu.nornedor.birds.merlin.location.rxjava2.service

/**
 * Settings of a location request; durations in milliseconds.
 *
 * @param requestTimeout how long a request waits for a fix before it fails
 * @param updateInterval a last known fix younger than this is used without a new request
 * @param fastestInterval the shortest time between two updates of a request
 */
data class RxLocationAttributes(
    val priority: Priority,
    val requestTimeout: Long,
    val updateInterval: Long,
    val fastestInterval: Long
)
