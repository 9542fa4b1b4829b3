/*
 * Builds the action that opens a species' sound gallery. It carries one SpeciesAccountData under
 * "speciesAccountData", with action id R.id.action_species_sounds. Unlike the other action classes
 * in this package, equality and hashing work on the whole argument map.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.navigation.NavDirections;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountData;

import java.util.HashMap;

/**
 * Graph-level action of the species account graph: open the sound gallery of a species from any
 * of its screens.
 */
public class SpeciesAccountNavGraphDirections {
  private SpeciesAccountNavGraphDirections() {
  }

  @NonNull
  public static ActionSpeciesSounds actionSpeciesSounds(
      @NonNull SpeciesAccountData speciesAccountData) {
    return new ActionSpeciesSounds(speciesAccountData);
  }

  public static class ActionSpeciesSounds implements NavDirections {
    /**
     * The constructor always puts "speciesAccountData" here, and the setter replaces it.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    private ActionSpeciesSounds(@NonNull SpeciesAccountData speciesAccountData) {
      // A null value is rejected at runtime, since @NonNull alone does not stop it.
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public ActionSpeciesSounds setSpeciesAccountData(
        @NonNull SpeciesAccountData speciesAccountData) {
      if (speciesAccountData == null) {
        throw new IllegalArgumentException("Argument \"speciesAccountData\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("speciesAccountData", speciesAccountData);
      return this;
    }

    @Override
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      // Written only as a Parcelable, with no Serializable branch. The cast is checked here, when
      // Navigation builds the Bundle, not when the value is set.
      __result.putParcelable("speciesAccountData", (Parcelable) arguments.get("speciesAccountData"));
      return __result;
    }

    @Override
    public int getActionId() {
      return R.id.action_species_sounds;
    }

    @NonNull
    public SpeciesAccountData getSpeciesAccountData() {
      return (SpeciesAccountData) arguments.get("speciesAccountData");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      ActionSpeciesSounds that = (ActionSpeciesSounds) object;
      // Map equality compares the single entry using SpeciesAccountData.equals.
      return arguments.equals(that.arguments);
    }

    @Override
    public int hashCode() {
      // HashMap's hash is the sum over its entries of key hash XOR value hash. For this one-entry
      // map the result is 31 * ("speciesAccountData".hashCode() ^ dataHash) + actionId.
      return 31 * arguments.hashCode() + getActionId();
    }

    @Override
    public String toString() {
      return "ActionSpeciesSounds(actionId=" + getActionId() + "){speciesAccountData="
          + getSpeciesAccountData() + "}";
    }
  }
}
