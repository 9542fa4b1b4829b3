/*
 * Moves the screen's email and day-count arguments between a Bundle and a HashMap keyed by the
 * argument names. fromBundle is the only factory.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed arguments of the screen: the registered email (nullable, default null) and the days left (default 0).
 */
public class GracePeriodFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private GracePeriodFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static GracePeriodFragmentArgs fromBundle(@NonNull Bundle bundle) {
    GracePeriodFragmentArgs __result = new GracePeriodFragmentArgs();
    bundle.setClassLoader(GracePeriodFragmentArgs.class.getClassLoader());
    // Each absent key takes its default, so the map always holds both entries and getDays never
    // unboxes a null.
    __result.arguments.put("email", bundle.containsKey("email") ? bundle.getString("email") : null);
    __result.arguments.put("days", bundle.containsKey("days") ? bundle.getInt("days") : 0);
    return __result;
  }

  @Nullable
  public String getEmail() {
    return (String) arguments.get("email");
  }

  public int getDays() {
    return (int) arguments.get("days");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // Both keys are written, a null email included, so feeding this bundle back to fromBundle
    // yields equal values.
    __result.putString("email", (String) arguments.get("email"));
    __result.putInt("days", (int) arguments.get("days"));
    return __result;
  }
}
