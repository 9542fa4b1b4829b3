/*
 * Declares a read-only flag for whether prototype features are on.
 */
package edu.nornedor.birds.merlin.usecase

interface PrototypePrefsUseCase {
    val isEnabled: Boolean
}
