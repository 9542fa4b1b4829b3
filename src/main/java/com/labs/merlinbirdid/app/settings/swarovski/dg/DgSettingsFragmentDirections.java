/*
 * Forwards three navigation actions to SwaroSettingsNavDirections so this settings screen can
 * trigger them through its own class. The class has only a private constructor and offers nothing
 * but static methods.
 */
package com.labs.merlinbirdid.app.settings.swarovski.dg;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.SwaroSettingsNavDirections;

public class DgSettingsFragmentDirections {
    private DgSettingsFragmentDirections() {
    }

    @NonNull
    public static NavDirections openDefault() {
        return SwaroSettingsNavDirections.openDefault();
    }

    @NonNull
    public static SwaroSettingsNavDirections.ActivateFalke activateFalke() {
        return SwaroSettingsNavDirections.activateFalke();
    }

    @NonNull
    public static SwaroSettingsNavDirections.ActivateDg activateDg() {
        return SwaroSettingsNavDirections.activateDg();
    }

}
