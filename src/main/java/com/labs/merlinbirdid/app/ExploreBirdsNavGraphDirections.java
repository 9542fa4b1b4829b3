/*
 * Builds the two navigation actions that open a species account from the explore-birds list. The
 * static factories create objects of two subclasses, which share one abstract base. The base holds
 * the four arguments in a map, turns them into a Bundle in getArguments, and exposes typed
 * getters. The subclasses add only their action id and toString. Equality and hashing cover both
 * the arguments and the action id, so two actions with the same arguments but different ids are
 * never equal.
 */
package com.labs.merlinbirdid.app;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavDirections;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest;
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Graph-level actions of the explore birds graph: open the species account of a bird in the list,
 * with the list's query so the account can page through its neighbours.
 */
public class ExploreBirdsNavGraphDirections {
  private ExploreBirdsNavGraphDirections() {
  }

  @NonNull
  public static OpenSpeciesAccount openSpeciesAccount(@NonNull SpeciesAccountRequest request,
      @Nullable GetExploreBirdsListUseCase.Params exploreBirdsParams, int index,
      @Nullable String exploreBirdsQuery) {
    return new OpenSpeciesAccount(request, exploreBirdsParams, index, exploreBirdsQuery);
  }

  @NonNull
  public static OpenSpeciesAccountWithSlideAnim openSpeciesAccountWithSlideAnim(
      @NonNull SpeciesAccountRequest request,
      @Nullable GetExploreBirdsListUseCase.Params exploreBirdsParams, int index,
      @Nullable String exploreBirdsQuery) {
    return new OpenSpeciesAccountWithSlideAnim(request, exploreBirdsParams, index, exploreBirdsQuery);
  }

  /**
   * The arguments of both actions; they differ only in their action id (and its animations).
   */
  private abstract static class SpeciesAccountAction implements NavDirections {
    /**
     * Keyed by the argument names that getArguments writes into the Bundle. index is stored boxed
     * as an Integer.
     */
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    SpeciesAccountAction(@NonNull SpeciesAccountRequest request,
        @Nullable GetExploreBirdsListUseCase.Params exploreBirdsParams, int index,
        @Nullable String exploreBirdsQuery) {
      // request is the only argument checked for null. The query and the list params may be null.
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
      this.arguments.put("exploreBirdsParams", exploreBirdsParams);
      // index is always stored, so the (int) unboxing in getArguments and getIndex cannot meet a
      // null.
      this.arguments.put("index", index);
      this.arguments.put("exploreBirdsQuery", exploreBirdsQuery);
    }

    @Override
    @SuppressWarnings("unchecked")
    @NonNull
    public Bundle getArguments() {
      Bundle __result = new Bundle();
      SpeciesAccountRequest request = (SpeciesAccountRequest) arguments.get("request");
      // The choice is made from the declared class, not the object: Parcelable types go through
      // putParcelable. A null request also takes that branch, because casting null succeeds. Other
      // types are cast to Serializable, which throws ClassCastException if the type is neither.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountRequest.class) || request == null) {
        __result.putParcelable("request", Parcelable.class.cast(request));
      } else {
        __result.putSerializable("request", Serializable.class.cast(request));
      }
      GetExploreBirdsListUseCase.Params exploreBirdsParams = (GetExploreBirdsListUseCase.Params) arguments.get("exploreBirdsParams");
      // Same rule as for request. A null params value is stored as a null Parcelable entry under
      // "exploreBirdsParams".
      if (Parcelable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class) || exploreBirdsParams == null) {
        __result.putParcelable("exploreBirdsParams", Parcelable.class.cast(exploreBirdsParams));
      } else {
        __result.putSerializable("exploreBirdsParams", Serializable.class.cast(exploreBirdsParams));
      }
      __result.putInt("index", (int) arguments.get("index"));
      // putString accepts null, so a missing query is still written under its key.
      __result.putString("exploreBirdsQuery", (String) arguments.get("exploreBirdsQuery"));
      return __result;
    }

    @NonNull
    public SpeciesAccountRequest getRequest() {
      return (SpeciesAccountRequest) arguments.get("request");
    }

    @Nullable
    public GetExploreBirdsListUseCase.Params getExploreBirdsParams() {
      return (GetExploreBirdsListUseCase.Params) arguments.get("exploreBirdsParams");
    }

    public int getIndex() {
      return (int) arguments.get("index");
    }

    @Nullable
    public String getExploreBirdsQuery() {
      return (String) arguments.get("exploreBirdsQuery");
    }

    @Override
    public boolean equals(Object object) {
      if (this == object) {
        return true;
      }
      // The getClass comparison keeps an OpenSpeciesAccount from ever equalling an
      // OpenSpeciesAccountWithSlideAnim, even when their arguments match.
      if (object == null || getClass() != object.getClass()) {
        return false;
      }
      SpeciesAccountAction that = (SpeciesAccountAction) object;
      // HashMap.equals compares entries by value equality, so two actions built from equal
      // arguments are equal.
      return arguments.equals(that.arguments) && getActionId() == that.getActionId();
    }

    @Override
    public int hashCode() {
      // Combines the same two parts that equals compares, so equal actions get equal hash codes.
      return 31 * arguments.hashCode() + getActionId();
    }
  }

  public static class OpenSpeciesAccount extends SpeciesAccountAction {
    private OpenSpeciesAccount(@NonNull SpeciesAccountRequest request,
        @Nullable GetExploreBirdsListUseCase.Params exploreBirdsParams, int index,
        @Nullable String exploreBirdsQuery) {
      super(request, exploreBirdsParams, index, exploreBirdsQuery);
    }

    @Override
    public int getActionId() {
      // The only difference from the sibling class is this action id, which selects the graph
      // action and its animations.
      return R.id.open_species_account;
    }

    @Override
    public String toString() {
      return "OpenSpeciesAccount(actionId=" + getActionId() + "){request=" + getRequest()
          + ", exploreBirdsParams=" + getExploreBirdsParams() + ", index=" + getIndex()
          + ", exploreBirdsQuery=" + getExploreBirdsQuery() + "}";
    }
  }

  public static class OpenSpeciesAccountWithSlideAnim extends SpeciesAccountAction {
    private OpenSpeciesAccountWithSlideAnim(@NonNull SpeciesAccountRequest request,
        @Nullable GetExploreBirdsListUseCase.Params exploreBirdsParams, int index,
        @Nullable String exploreBirdsQuery) {
      super(request, exploreBirdsParams, index, exploreBirdsQuery);
    }

    @Override
    public int getActionId() {
      return R.id.open_species_account_with_slide_anim;
    }

    @Override
    public String toString() {
      return "OpenSpeciesAccountWithSlideAnim(actionId=" + getActionId() + "){request=" + getRequest()
          + ", exploreBirdsParams=" + getExploreBirdsParams() + ", index=" + getIndex()
          + ", exploreBirdsQuery=" + getExploreBirdsQuery() + "}";
    }
  }
}
