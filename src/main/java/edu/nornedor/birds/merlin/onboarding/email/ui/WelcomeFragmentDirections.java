/*
 * Builds the three actions from the email entry screen. All three share one private EmailAction
 * type that pairs an action id with an email and an optional day count.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

/**
 * Navigation actions from the email entry to the confirmation, grace period and locked-out screens.
 */
public class WelcomeFragmentDirections {
  private WelcomeFragmentDirections() {
  }

  @NonNull
  public static NavDirections confirmation(@Nullable String email, int days) {
    return new EmailAction(R.id.confirmation, email, days);
  }

  @NonNull
  public static NavDirections gracePeriod(@Nullable String email, int days) {
    return new EmailAction(R.id.grace_period, email, days);
  }

  @NonNull
  public static NavDirections lockedOut(@Nullable String email) {
    // Passing null for days leaves the days key out of the bundle; LockedOutFragmentArgs reads
    // only the email.
    return new EmailAction(R.id.locked_out, email, null);
  }

  private static class EmailAction implements NavDirections {
    private final int actionId;
    @Nullable private final String email;
    @Nullable private final Integer days;

    private EmailAction(int actionId, @Nullable String email, @Nullable Integer days) {
      this.actionId = actionId;
      this.email = email;
      this.days = days;
    }

    @Override
    public int getActionId() {
      return actionId;
    }

    @NonNull
    @Override
    public Bundle getArguments() {
      // For gracePeriod with email e and 5 days, the bundle holds email e and days 5. The email is
      // put even when it is null.
      Bundle __result = new Bundle();
      __result.putString("email", email);
      if (days != null) {
        __result.putInt("days", days);
      }
      return __result;
    }
  }
}
