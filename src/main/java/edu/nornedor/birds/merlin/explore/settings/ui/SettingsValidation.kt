/*
 * Two-state outcome of checking whether explore settings may be applied.
 */
package edu.nornedor.birds.merlin.explore.settings.ui

sealed class SettingsValidation {

    object Valid : SettingsValidation()
    object Invalid : SettingsValidation()
}
