package edu.nornedor.birds.merlin.onboarding.email.ui;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

/**
 * Navigation action from the screen back to the email entry; it carries no arguments.
 */
public class ConfirmationFragmentDirections {
  private ConfirmationFragmentDirections() {
  }

  @NonNull
  public static NavDirections changeEmail() {
    return new ActionOnlyNavDirections(R.id.change_email);
  }
}
