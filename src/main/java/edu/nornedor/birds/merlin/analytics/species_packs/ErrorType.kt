/*
 * Two fixed error kinds, each carrying a constant string label.
 */
package edu.nornedor.birds.merlin.analytics.species_packs

sealed class ErrorType(val label: String) {

    data object Connection : ErrorType("connection")
    data object Timeout : ErrorType("timeout")
}
