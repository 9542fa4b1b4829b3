/*
 * Supplies navigation directions out of the life list screen. openSuggestionsModal is a bare
 * action with no arguments. authentication returns an Authentication direction that carries a
 * required "nextActivity" string in a map, rejects null in both its constructor and its setter,
 * and reports R.id.authentication as its action id.
 */
package edu.nornedor.birds.merlin.lifelist.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;

import java.util.HashMap;

public class LifeListFragmentDirections {
  private LifeListFragmentDirections() {
  }

  @NonNull
  public static NavDirections openSuggestionsModal() {
    return new ActionOnlyNavDirections(R.id.open_suggestions_modal);
  }

  @NonNull
  public static Authentication authentication(@NonNull String nextActivity) {
    return new Authentication(nextActivity);
  }

  /**
   * The private constructor always stores nextActivity and the setter only replaces it, so the
   * containsKey tests below always find the key.
   */
  public static class Authentication implements NavDirections {
    private final HashMap arguments = new HashMap();

    private Authentication(@NonNull String nextActivity) {
      if (nextActivity == null) {
        throw new IllegalArgumentException("Argument \"nextActivity\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("nextActivity", nextActivity);
    }

    @NonNull
    public Authentication setNextActivity(@NonNull String nextActivity) {
      if (nextActivity == null) {
        throw new IllegalArgumentException("Argument \"nextActivity\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("nextActivity", nextActivity);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      // Builds a fresh bundle on each call, so changes to the returned bundle do not touch the
      // stored argument.
      Bundle __result = new Bundle();
      if (arguments.containsKey("nextActivity")) {
        String nextActivity = (String) arguments.get("nextActivity");
        __result.putString("nextActivity", nextActivity);
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public String getNextActivity() {
      return (String) arguments.get("nextActivity");
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean equals(Object object) {
      if (this == object) {
          return true;
      }
      if (object == null || getClass() != object.getClass()) {
          return false;
      }
      Authentication that = (Authentication) object;
      if (arguments.containsKey("nextActivity") != that.arguments.containsKey("nextActivity")) {
        return false;
      }
      if (getNextActivity() != null ? !getNextActivity().equals(that.getNextActivity()) : that.getNextActivity() != null) {
        return false;
      }
      // The action id is a constant, so two instances are equal exactly when their nextActivity
      // strings are equal.
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    public int hashCode() {
      int result = 1;
      result = 31 * result + (getNextActivity() != null ? getNextActivity().hashCode() : 0);
      // With nextActivity "" this gives 31*(31*1+0)+R.id.authentication.
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "Authentication(actionId=" + getActionId() + "){"
          + "nextActivity=" + getNextActivity()
          + "}";
    }

    @Override
    public int getActionId() {
      return R.id.authentication;
    }
  }
}
