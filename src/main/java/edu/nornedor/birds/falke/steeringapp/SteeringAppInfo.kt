/*
 * Holds whether a steering app was found, defaulting to not installed.
 */
package edu.nornedor.birds.falke.steeringapp

data class SteeringAppInfo(
    val isInstalled: Boolean = false
)
