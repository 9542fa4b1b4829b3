/*
 * Supplies the argument-free navigation action from the sign-in screen to the help destination.
 */
package edu.nornedor.birds.merlin.authentication.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

public class SignInFragmentDirections {
    private SignInFragmentDirections() {
    }

    @NonNull
    public static NavDirections help() {
        // ActionOnlyNavDirections carries just the action id and no arguments.
        return new ActionOnlyNavDirections(R.id.help);
    }
}
