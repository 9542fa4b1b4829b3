/*
 * Moves the screen's single email argument between a Bundle and a HashMap keyed by its name.
 * fromBundle is the only factory.
 */
package edu.nornedor.birds.merlin.onboarding.email.ui;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavArgs;

import java.util.HashMap;

/**
 * Typed arguments of the screen: the registered email (nullable, default null).
 */
public class LockedOutFragmentArgs implements NavArgs {
  private final HashMap arguments = new HashMap();

  private LockedOutFragmentArgs() {
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static LockedOutFragmentArgs fromBundle(@NonNull Bundle bundle) {
    LockedOutFragmentArgs __result = new LockedOutFragmentArgs();
    bundle.setClassLoader(LockedOutFragmentArgs.class.getClassLoader());
    // An absent key stores null, so getEmail returns null rather than failing.
    __result.arguments.put("email", bundle.containsKey("email") ? bundle.getString("email") : null);
    return __result;
  }

  @Nullable
  public String getEmail() {
    return (String) arguments.get("email");
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // The key is written even when email is null, which fromBundle reads back as null.
    __result.putString("email", (String) arguments.get("email"));
    return __result;
  }
}
