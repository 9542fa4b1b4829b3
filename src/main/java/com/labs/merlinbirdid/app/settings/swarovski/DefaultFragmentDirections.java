/*
 * Gives a settings screen three navigation actions by forwarding each static call to
 * SwaroSettingsNavDirections. The class has only a private constructor, so it is used purely
 * through its static methods.
 */
package com.labs.merlinbirdid.app.settings.swarovski;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.SwaroSettingsNavDirections;

public class DefaultFragmentDirections {
    private DefaultFragmentDirections() {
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
