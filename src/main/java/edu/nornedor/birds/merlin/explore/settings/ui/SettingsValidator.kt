/*
 * Contract that maps a settings object to a Valid or Invalid result.
 */
package edu.nornedor.birds.merlin.explore.settings.ui

import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings

internal interface SettingsValidator {

    fun validate(settings: ExploreBirdsSettings): SettingsValidation
}
