/*
 * Creates the single navigation action from the sighting map screen to the submission success
 * screen, carrying a required SaveConfirmation. The constructor and setter throw
 * IllegalArgumentException on null, so the map always holds a confirmation under the key
 * "confirmation". getArguments chooses how to store it by checking the SaveConfirmation class:
 * Parcelable first, then Serializable, and otherwise it throws UnsupportedOperationException.
 * equals and hashCode combine the confirmation's own equals and hashCode with the action id.
 */
package com.labs.merlinbirdid.app.savebird.location;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.savebird.save.model.SaveConfirmation;

import java.io.Serializable;
import java.util.HashMap;

public class SightingMapFragmentDirections {
  private SightingMapFragmentDirections() {
  }

  @NonNull
  public static SubmissionSuccess submissionSuccess(@NonNull SaveConfirmation confirmation) {
    // The SubmissionSuccess constructor is private, so this is the only way to create the action.
    return new SubmissionSuccess(confirmation);
  }

  public static class SubmissionSuccess implements NavDirections {
    private final HashMap arguments = new HashMap();

    private SubmissionSuccess(@NonNull SaveConfirmation confirmation) {
      if (confirmation == null) {
        throw new IllegalArgumentException("Argument \"confirmation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("confirmation", confirmation);
    }

    @NonNull
    @SuppressWarnings("unchecked")
    public SubmissionSuccess setConfirmation(@NonNull SaveConfirmation confirmation) {
      if (confirmation == null) {
        throw new IllegalArgumentException("Argument \"confirmation\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("confirmation", confirmation);
      return this;
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      if (arguments.containsKey("confirmation")) {
        SaveConfirmation confirmation = (SaveConfirmation) arguments.get("confirmation");
        // The check is on the declared class, not on the instance, so every call takes the same
        // branch. A null value would also take the Parcelable path, since
        // Parcelable.class.cast(null) returns null.
        if (Parcelable.class.isAssignableFrom(SaveConfirmation.class) || confirmation == null) {
          __result.putParcelable("confirmation", Parcelable.class.cast(confirmation));
        } else if (Serializable.class.isAssignableFrom(SaveConfirmation.class)) {
          __result.putSerializable("confirmation", Serializable.class.cast(confirmation));
        } else {
          // Thrown only when SaveConfirmation implements neither interface. The failure then
          // occurs each time getArguments runs, not when the action is created.
          throw new UnsupportedOperationException(SaveConfirmation.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
        }
      }
      return __result;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SaveConfirmation getConfirmation() {
      // Never null, because the constructor and setConfirmation both reject null.
      return (SaveConfirmation) arguments.get("confirmation");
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
      SubmissionSuccess that = (SubmissionSuccess) object;
      if (arguments.containsKey("confirmation") != that.arguments.containsKey("confirmation")) {
        return false;
      }
      // Delegates to SaveConfirmation.equals, so how two confirmations compare depends on that
      // class.
      if (getConfirmation() != null ? !getConfirmation().equals(that.getConfirmation()) : that.getConfirmation() != null) {
        return false;
      }
      if (getActionId() != that.getActionId()) {
        return false;
      }
      return true;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int hashCode() {
      int result = 1;
      // Example: with confirmation hash h, the result is 31*(31 + h) + actionId.
      result = 31 * result + (getConfirmation() != null ? getConfirmation().hashCode() : 0);
      result = 31 * result + getActionId();
      return result;
    }

    @Override
    public String toString() {
      return "SubmissionSuccess(actionId=" + getActionId() + "){"
          + "confirmation=" + getConfirmation()
          + "}";
    }

    @Override
    public int getActionId() {
      // Navigation id for this action. It is part of equals, hashCode and toString.
      return R.id.submission_success;
    }
  }
}
