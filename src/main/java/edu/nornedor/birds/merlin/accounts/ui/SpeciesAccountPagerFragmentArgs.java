/*
 * Keeps the navigation arguments of a species-account pager screen in a map keyed by name, and
 * converts them to and from a Bundle and a SavedStateHandle. Instances come from fromBundle or
 * fromSavedStateHandle, or from the nested Builder. The from methods fill all six keys: they
 * reject a missing or null request and default the other arguments to null, or to 0 for index. The
 * Builder starts from a request or from a copy of an existing instance. toBundle and
 * toSavedStateHandle write the map back under the same keys the from methods read, and equals,
 * hashCode and toString read every value through the getters.
 */
package edu.nornedor.birds.merlin.accounts.ui;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.SavedStateHandle;
import androidx.navigation.NavArgs;

import edu.nornedor.birds.merlin.accounts.data.SpeciesAccountRequest;
import edu.nornedor.birds.merlin.explore.usecase.GetExploreBirdsListUseCase;
import edu.nornedor.birds.merlin.usecase.lifelist.GetLifeListUseCase;
import edu.nornedor.birds.merlin.usecase.lifelist.SearchLifeListUseCase;

import java.io.Serializable;
import java.util.HashMap;

public class SpeciesAccountPagerFragmentArgs implements NavArgs {
  /**
   * Maps each argument name (request, lifeListRequest, lifeListSearchRequest, exploreBirdsParams,
   * exploreBirdsQuery, index) to its value. A key mapped to null counts as present, which equals
   * treats differently from an absent key.
   */
  @SuppressWarnings("unchecked")
  private final HashMap arguments = new HashMap();

  /**
   * Used only by fromBundle and fromSavedStateHandle, which fill the map themselves.
   */
  private SpeciesAccountPagerFragmentArgs() {
  }

  /**
   * Used by Builder.build. putAll copies the builder's entries into this instance's own map, so
   * later builder setters never change an instance already built, though both maps refer to the
   * same argument objects.
   */
  @SuppressWarnings("unchecked")
  private SpeciesAccountPagerFragmentArgs(HashMap argumentsMap) {
    this.arguments.putAll(argumentsMap);
  }

  /**
   * Parses the six arguments in a fixed order and throws at the first problem, so no partly filled
   * instance is ever returned.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SpeciesAccountPagerFragmentArgs fromBundle(@NonNull Bundle bundle) {
    SpeciesAccountPagerFragmentArgs __result = new SpeciesAccountPagerFragmentArgs();
    // The class loader is set before any read so that bundle.get can resolve the app's own
    // argument classes when it unparcels them.
    bundle.setClassLoader(SpeciesAccountPagerFragmentArgs.class.getClassLoader());
    if (bundle.containsKey("request")) {
      SpeciesAccountRequest request;
      // Checks the declared type, not the stored value. If SpeciesAccountRequest were neither
      // Parcelable nor Serializable, the read is refused with UnsupportedOperationException; a
      // stored value of some other type instead fails the cast with ClassCastException.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountRequest.class) || Serializable.class.isAssignableFrom(SpeciesAccountRequest.class)) {
        request = (SpeciesAccountRequest) bundle.get("request");
      } else {
        throw new UnsupportedOperationException(SpeciesAccountRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // A key that is present but holds null is rejected just like a missing key, so getRequest
      // never returns null for an instance parsed here.
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("request", request);
    } else {
      throw new IllegalArgumentException("Required argument \"request\" is missing and does not have an android:defaultValue");
    }
    if (bundle.containsKey("lifeListRequest")) {
      GetLifeListUseCase.Request lifeListRequest;
      if (Parcelable.class.isAssignableFrom(GetLifeListUseCase.Request.class) || Serializable.class.isAssignableFrom(GetLifeListUseCase.Request.class)) {
        lifeListRequest = (GetLifeListUseCase.Request) bundle.get("lifeListRequest");
      } else {
        throw new UnsupportedOperationException(GetLifeListUseCase.Request.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      // Unlike request, a stored null is accepted here and kept as null.
      __result.arguments.put("lifeListRequest", lifeListRequest);
    } else {
      // Absent optional arguments are still put with null, so the resulting map always holds all
      // six keys whatever the bundle carried.
      __result.arguments.put("lifeListRequest", null);
    }
    if (bundle.containsKey("lifeListSearchRequest")) {
      SearchLifeListUseCase.Request lifeListSearchRequest;
      if (Parcelable.class.isAssignableFrom(SearchLifeListUseCase.Request.class) || Serializable.class.isAssignableFrom(SearchLifeListUseCase.Request.class)) {
        lifeListSearchRequest = (SearchLifeListUseCase.Request) bundle.get("lifeListSearchRequest");
      } else {
        throw new UnsupportedOperationException(SearchLifeListUseCase.Request.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("lifeListSearchRequest", lifeListSearchRequest);
    } else {
      __result.arguments.put("lifeListSearchRequest", null);
    }
    if (bundle.containsKey("exploreBirdsParams")) {
      GetExploreBirdsListUseCase.Params exploreBirdsParams;
      if (Parcelable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class) || Serializable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class)) {
        exploreBirdsParams = (GetExploreBirdsListUseCase.Params) bundle.get("exploreBirdsParams");
      } else {
        throw new UnsupportedOperationException(GetExploreBirdsListUseCase.Params.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
      __result.arguments.put("exploreBirdsParams", exploreBirdsParams);
    } else {
      __result.arguments.put("exploreBirdsParams", null);
    }
    if (bundle.containsKey("exploreBirdsQuery")) {
      String exploreBirdsQuery;
      // No Parcelable or Serializable check is needed for the String argument; getString reads it
      // directly.
      exploreBirdsQuery = bundle.getString("exploreBirdsQuery");
      __result.arguments.put("exploreBirdsQuery", exploreBirdsQuery);
    } else {
      __result.arguments.put("exploreBirdsQuery", null);
    }
    if (bundle.containsKey("index")) {
      int index;
      index = bundle.getInt("index");
      __result.arguments.put("index", index);
    } else {
      // index defaults to 0 when the bundle has no such key; it is stored boxed as an Integer.
      __result.arguments.put("index", (int)0);
    }
    return __result;
  }

  /**
   * Reads the same six arguments with the same required, null and default rules as fromBundle, but
   * with no class loader step and no Parcelable or Serializable check. A stored value of the wrong
   * type surfaces as ClassCastException where the result of get is assigned.
   */
  @NonNull
  @SuppressWarnings("unchecked")
  public static SpeciesAccountPagerFragmentArgs fromSavedStateHandle(
      @NonNull SavedStateHandle savedStateHandle) {
    SpeciesAccountPagerFragmentArgs __result = new SpeciesAccountPagerFragmentArgs();
    if (savedStateHandle.contains("request")) {
      SpeciesAccountRequest request;
      request = savedStateHandle.get("request");
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      __result.arguments.put("request", request);
    } else {
      throw new IllegalArgumentException("Required argument \"request\" is missing and does not have an android:defaultValue");
    }
    if (savedStateHandle.contains("lifeListRequest")) {
      GetLifeListUseCase.Request lifeListRequest;
      lifeListRequest = savedStateHandle.get("lifeListRequest");
      __result.arguments.put("lifeListRequest", lifeListRequest);
    } else {
      __result.arguments.put("lifeListRequest", null);
    }
    if (savedStateHandle.contains("lifeListSearchRequest")) {
      SearchLifeListUseCase.Request lifeListSearchRequest;
      lifeListSearchRequest = savedStateHandle.get("lifeListSearchRequest");
      __result.arguments.put("lifeListSearchRequest", lifeListSearchRequest);
    } else {
      __result.arguments.put("lifeListSearchRequest", null);
    }
    if (savedStateHandle.contains("exploreBirdsParams")) {
      GetExploreBirdsListUseCase.Params exploreBirdsParams;
      exploreBirdsParams = savedStateHandle.get("exploreBirdsParams");
      __result.arguments.put("exploreBirdsParams", exploreBirdsParams);
    } else {
      __result.arguments.put("exploreBirdsParams", null);
    }
    if (savedStateHandle.contains("exploreBirdsQuery")) {
      String exploreBirdsQuery;
      exploreBirdsQuery = savedStateHandle.get("exploreBirdsQuery");
      __result.arguments.put("exploreBirdsQuery", exploreBirdsQuery);
    } else {
      __result.arguments.put("exploreBirdsQuery", null);
    }
    if (savedStateHandle.contains("index")) {
      int index;
      // The Object from get is unboxed into int here, so a value stored under index must be a
      // non-null Integer.
      index = savedStateHandle.get("index");
      __result.arguments.put("index", index);
    } else {
      __result.arguments.put("index", (int)0);
    }
    return __result;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public SpeciesAccountRequest getRequest() {
    return (SpeciesAccountRequest) arguments.get("request");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public GetLifeListUseCase.Request getLifeListRequest() {
    return (GetLifeListUseCase.Request) arguments.get("lifeListRequest");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public SearchLifeListUseCase.Request getLifeListSearchRequest() {
    return (SearchLifeListUseCase.Request) arguments.get("lifeListSearchRequest");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public GetExploreBirdsListUseCase.Params getExploreBirdsParams() {
    return (GetExploreBirdsListUseCase.Params) arguments.get("exploreBirdsParams");
  }

  @SuppressWarnings("unchecked")
  @Nullable
  public String getExploreBirdsQuery() {
    return (String) arguments.get("exploreBirdsQuery");
  }

  /**
   * Returns 0 when the key is absent. Among the shown paths, that happens only for an instance
   * built from a Builder created with a request on which setIndex was never called, because both
   * from methods always store a value.
   */
  @SuppressWarnings("unchecked")
  public int getIndex() {
    Object index = arguments.get("index");
    return index != null ? (int) index : 0;
  }

  /**
   * Writes each argument into a new Bundle under the key fromBundle reads. A type that is both
   * Parcelable and Serializable goes through putParcelable, because that check comes first.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public Bundle toBundle() {
    Bundle __result = new Bundle();
    // request is written only when present and has no else branch. Every instance in the shown
    // code carries it, since fromBundle, fromSavedStateHandle and both Builder constructors supply
    // it.
    if (arguments.containsKey("request")) {
      SpeciesAccountRequest request = (SpeciesAccountRequest) arguments.get("request");
      // A null value takes the Parcelable branch whatever the declared type, since
      // Class.cast(null) returns null and putParcelable then stores the key with a null value.
      if (Parcelable.class.isAssignableFrom(SpeciesAccountRequest.class) || request == null) {
        __result.putParcelable("request", (Parcelable) Parcelable.class.cast(request));
      } else if (Serializable.class.isAssignableFrom(SpeciesAccountRequest.class)) {
        __result.putSerializable("request", (Serializable) Serializable.class.cast(request));
      } else {
        throw new UnsupportedOperationException(SpeciesAccountRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("lifeListRequest")) {
      GetLifeListUseCase.Request lifeListRequest = (GetLifeListUseCase.Request) arguments.get("lifeListRequest");
      if (Parcelable.class.isAssignableFrom(GetLifeListUseCase.Request.class) || lifeListRequest == null) {
        __result.putParcelable("lifeListRequest", (Parcelable) Parcelable.class.cast(lifeListRequest));
      } else if (Serializable.class.isAssignableFrom(GetLifeListUseCase.Request.class)) {
        __result.putSerializable("lifeListRequest", (Serializable) Serializable.class.cast(lifeListRequest));
      } else {
        throw new UnsupportedOperationException(GetLifeListUseCase.Request.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      // An absent optional argument is written as an explicit null, so the resulting bundle always
      // contains the key and fromBundle reads it back as null, the same value the getter returned.
      __result.putSerializable("lifeListRequest", null);
    }
    if (arguments.containsKey("lifeListSearchRequest")) {
      SearchLifeListUseCase.Request lifeListSearchRequest = (SearchLifeListUseCase.Request) arguments.get("lifeListSearchRequest");
      if (Parcelable.class.isAssignableFrom(SearchLifeListUseCase.Request.class) || lifeListSearchRequest == null) {
        __result.putParcelable("lifeListSearchRequest", (Parcelable) Parcelable.class.cast(lifeListSearchRequest));
      } else if (Serializable.class.isAssignableFrom(SearchLifeListUseCase.Request.class)) {
        __result.putSerializable("lifeListSearchRequest", (Serializable) Serializable.class.cast(lifeListSearchRequest));
      } else {
        throw new UnsupportedOperationException(SearchLifeListUseCase.Request.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("lifeListSearchRequest", null);
    }
    if (arguments.containsKey("exploreBirdsParams")) {
      GetExploreBirdsListUseCase.Params exploreBirdsParams = (GetExploreBirdsListUseCase.Params) arguments.get("exploreBirdsParams");
      if (Parcelable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class) || exploreBirdsParams == null) {
        __result.putParcelable("exploreBirdsParams", (Parcelable) Parcelable.class.cast(exploreBirdsParams));
      } else if (Serializable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class)) {
        __result.putSerializable("exploreBirdsParams", (Serializable) Serializable.class.cast(exploreBirdsParams));
      } else {
        throw new UnsupportedOperationException(GetExploreBirdsListUseCase.Params.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.putSerializable("exploreBirdsParams", null);
    }
    if (arguments.containsKey("exploreBirdsQuery")) {
      String exploreBirdsQuery = (String) arguments.get("exploreBirdsQuery");
      __result.putString("exploreBirdsQuery", exploreBirdsQuery);
    } else {
      __result.putString("exploreBirdsQuery", null);
    }
    if (arguments.containsKey("index")) {
      // The cast unboxes the stored Integer; setIndex and both from methods only ever store int
      // values under index.
      int index = (int) arguments.get("index");
      __result.putInt("index", index);
    } else {
      // Example: an instance from new Builder(request).build() has no index key, so the bundle
      // gets index 0, the same value getIndex reports.
      __result.putInt("index", (int)0);
    }
    return __result;
  }

  /**
   * Mirrors toBundle for a SavedStateHandle, using set for every argument. The Parcelable and
   * Serializable casts only choose the static type passed to set; absent optional arguments are
   * again stored as null and an absent index as 0.
   */
  @SuppressWarnings("unchecked")
  @NonNull
  public SavedStateHandle toSavedStateHandle() {
    SavedStateHandle __result = new SavedStateHandle();
    if (arguments.containsKey("request")) {
      SpeciesAccountRequest request = (SpeciesAccountRequest) arguments.get("request");
      if (Parcelable.class.isAssignableFrom(SpeciesAccountRequest.class) || request == null) {
        __result.set("request", (Parcelable) Parcelable.class.cast(request));
      } else if (Serializable.class.isAssignableFrom(SpeciesAccountRequest.class)) {
        __result.set("request", (Serializable) Serializable.class.cast(request));
      } else {
        throw new UnsupportedOperationException(SpeciesAccountRequest.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    }
    if (arguments.containsKey("lifeListRequest")) {
      GetLifeListUseCase.Request lifeListRequest = (GetLifeListUseCase.Request) arguments.get("lifeListRequest");
      if (Parcelable.class.isAssignableFrom(GetLifeListUseCase.Request.class) || lifeListRequest == null) {
        __result.set("lifeListRequest", (Parcelable) Parcelable.class.cast(lifeListRequest));
      } else if (Serializable.class.isAssignableFrom(GetLifeListUseCase.Request.class)) {
        __result.set("lifeListRequest", (Serializable) Serializable.class.cast(lifeListRequest));
      } else {
        throw new UnsupportedOperationException(GetLifeListUseCase.Request.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("lifeListRequest", null);
    }
    if (arguments.containsKey("lifeListSearchRequest")) {
      SearchLifeListUseCase.Request lifeListSearchRequest = (SearchLifeListUseCase.Request) arguments.get("lifeListSearchRequest");
      if (Parcelable.class.isAssignableFrom(SearchLifeListUseCase.Request.class) || lifeListSearchRequest == null) {
        __result.set("lifeListSearchRequest", (Parcelable) Parcelable.class.cast(lifeListSearchRequest));
      } else if (Serializable.class.isAssignableFrom(SearchLifeListUseCase.Request.class)) {
        __result.set("lifeListSearchRequest", (Serializable) Serializable.class.cast(lifeListSearchRequest));
      } else {
        throw new UnsupportedOperationException(SearchLifeListUseCase.Request.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("lifeListSearchRequest", null);
    }
    if (arguments.containsKey("exploreBirdsParams")) {
      GetExploreBirdsListUseCase.Params exploreBirdsParams = (GetExploreBirdsListUseCase.Params) arguments.get("exploreBirdsParams");
      if (Parcelable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class) || exploreBirdsParams == null) {
        __result.set("exploreBirdsParams", (Parcelable) Parcelable.class.cast(exploreBirdsParams));
      } else if (Serializable.class.isAssignableFrom(GetExploreBirdsListUseCase.Params.class)) {
        __result.set("exploreBirdsParams", (Serializable) Serializable.class.cast(exploreBirdsParams));
      } else {
        throw new UnsupportedOperationException(GetExploreBirdsListUseCase.Params.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
      }
    } else {
      __result.set("exploreBirdsParams", null);
    }
    if (arguments.containsKey("exploreBirdsQuery")) {
      String exploreBirdsQuery = (String) arguments.get("exploreBirdsQuery");
      __result.set("exploreBirdsQuery", exploreBirdsQuery);
    } else {
      __result.set("exploreBirdsQuery", null);
    }
    if (arguments.containsKey("index")) {
      int index = (int) arguments.get("index");
      __result.set("index", index);
    } else {
      __result.set("index", (int)0);
    }
    return __result;
  }

  /**
   * Two instances are equal only when, for each of the six arguments, both have the key or both
   * lack it, and the getter values match by equals or are both null; index compares the unboxed
   * ints.
   */
  @Override
  @SuppressWarnings("unchecked")
  public boolean equals(Object object) {
    if (this == object) {
        return true;
    }
    if (object == null || getClass() != object.getClass()) {
        return false;
    }
    SpeciesAccountPagerFragmentArgs that = (SpeciesAccountPagerFragmentArgs) object;
    if (arguments.containsKey("request") != that.arguments.containsKey("request")) {
      return false;
    }
    if (getRequest() != null ? !getRequest().equals(that.getRequest()) : that.getRequest() != null) {
      return false;
    }
    if (arguments.containsKey("lifeListRequest") != that.arguments.containsKey("lifeListRequest")) {
      return false;
    }
    if (getLifeListRequest() != null ? !getLifeListRequest().equals(that.getLifeListRequest()) : that.getLifeListRequest() != null) {
      return false;
    }
    if (arguments.containsKey("lifeListSearchRequest") != that.arguments.containsKey("lifeListSearchRequest")) {
      return false;
    }
    if (getLifeListSearchRequest() != null ? !getLifeListSearchRequest().equals(that.getLifeListSearchRequest()) : that.getLifeListSearchRequest() != null) {
      return false;
    }
    if (arguments.containsKey("exploreBirdsParams") != that.arguments.containsKey("exploreBirdsParams")) {
      return false;
    }
    if (getExploreBirdsParams() != null ? !getExploreBirdsParams().equals(that.getExploreBirdsParams()) : that.getExploreBirdsParams() != null) {
      return false;
    }
    if (arguments.containsKey("exploreBirdsQuery") != that.arguments.containsKey("exploreBirdsQuery")) {
      return false;
    }
    if (getExploreBirdsQuery() != null ? !getExploreBirdsQuery().equals(that.getExploreBirdsQuery()) : that.getExploreBirdsQuery() != null) {
      return false;
    }
    // Presence is checked before value because getIndex maps an absent key to 0. For example, new
    // Builder(r).build() and new Builder(r).setIndex(0).build() both report index 0 but are not
    // equal, since only the second holds the key.
    if (arguments.containsKey("index") != that.arguments.containsKey("index")) {
      return false;
    }
    if (getIndex() != that.getIndex()) {
      return false;
    }
    return true;
  }

  /**
   * Folds the six getter values with multiplier 31 starting from 1, using 0 for null and wrapping
   * on int overflow. Key presence is ignored, which still gives equal instances equal hashes
   * because they also have equal values. Example: with request hash h, the other objects null and
   * index 2, the result is (31 + h) * 28629151 + 2.
   */
  @Override
  public int hashCode() {
    int result = 1;
    result = 31 * result + (getRequest() != null ? getRequest().hashCode() : 0);
    result = 31 * result + (getLifeListRequest() != null ? getLifeListRequest().hashCode() : 0);
    result = 31 * result + (getLifeListSearchRequest() != null ? getLifeListSearchRequest().hashCode() : 0);
    result = 31 * result + (getExploreBirdsParams() != null ? getExploreBirdsParams().hashCode() : 0);
    result = 31 * result + (getExploreBirdsQuery() != null ? getExploreBirdsQuery().hashCode() : 0);
    result = 31 * result + getIndex();
    return result;
  }

  /**
   * Prints through the getters, so an absent optional key shows as null and an absent index as 0,
   * indistinguishable from an explicit null or 0.
   */
  @Override
  public String toString() {
    return "SpeciesAccountPagerFragmentArgs{"
        + "request=" + getRequest()
        + ", lifeListRequest=" + getLifeListRequest()
        + ", lifeListSearchRequest=" + getLifeListSearchRequest()
        + ", exploreBirdsParams=" + getExploreBirdsParams()
        + ", exploreBirdsQuery=" + getExploreBirdsQuery()
        + ", index=" + getIndex()
        + "}";
  }

  /**
   * Collects arguments in its own map until build copies them into a new instance. Each setter
   * replaces one entry and returns this, so calls can be chained before build.
   */
  public static final class Builder {
    @SuppressWarnings("unchecked")
    private final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SpeciesAccountRequest request) {
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
    }

    @SuppressWarnings("unchecked")
    public Builder(@NonNull SpeciesAccountPagerFragmentArgs original) {
      this.arguments.putAll(original.arguments);
    }

    @NonNull
    public SpeciesAccountPagerFragmentArgs build() {
      // Each call builds a separate instance from the current entries. One builder can therefore
      // produce several instances, and a later setter affects only instances built after it.
      SpeciesAccountPagerFragmentArgs result = new SpeciesAccountPagerFragmentArgs(arguments);
      return result;
    }

    @NonNull
    public Builder setRequest(@NonNull SpeciesAccountRequest request) {
      // Keeps the invariant that request is never null once a builder exists, so getRequest on the
      // built instance stays non-null.
      if (request == null) {
        throw new IllegalArgumentException("Argument \"request\" is marked as non-null but was passed a null value.");
      }
      this.arguments.put("request", request);
      return this;
    }

    @NonNull
    public Builder setLifeListRequest(@Nullable GetLifeListUseCase.Request lifeListRequest) {
      // Passing null still puts the key, so the built instance counts lifeListRequest as present
      // for equals, while toBundle writes the same null it would write for an absent key.
      this.arguments.put("lifeListRequest", lifeListRequest);
      return this;
    }

    @NonNull
    public Builder setLifeListSearchRequest(@Nullable SearchLifeListUseCase.Request lifeListSearchRequest) {
      // Same null handling as setLifeListRequest: the key becomes present even when the value is
      // null.
      this.arguments.put("lifeListSearchRequest", lifeListSearchRequest);
      return this;
    }

    @NonNull
    public Builder setExploreBirdsParams(@Nullable GetExploreBirdsListUseCase.Params exploreBirdsParams) {
      // Same null handling as setLifeListRequest: the key becomes present even when the value is
      // null.
      this.arguments.put("exploreBirdsParams", exploreBirdsParams);
      return this;
    }

    @NonNull
    public Builder setExploreBirdsQuery(@Nullable String exploreBirdsQuery) {
      // A null query is stored as a present key with a null value; toBundle then writes it with
      // putString exactly as it would an absent one.
      this.arguments.put("exploreBirdsQuery", exploreBirdsQuery);
      return this;
    }

    @NonNull
    public Builder setIndex(int index) {
      // Boxed into an Integer; any int, including a negative one, is accepted, since no range
      // check is made here.
      this.arguments.put("index", index);
      return this;
    }

    @SuppressWarnings("unchecked")
    @NonNull
    public SpeciesAccountRequest getRequest() {
      return (SpeciesAccountRequest) arguments.get("request");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public GetLifeListUseCase.Request getLifeListRequest() {
      return (GetLifeListUseCase.Request) arguments.get("lifeListRequest");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public SearchLifeListUseCase.Request getLifeListSearchRequest() {
      return (SearchLifeListUseCase.Request) arguments.get("lifeListSearchRequest");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public GetExploreBirdsListUseCase.Params getExploreBirdsParams() {
      return (GetExploreBirdsListUseCase.Params) arguments.get("exploreBirdsParams");
    }

    @SuppressWarnings("unchecked")
    @Nullable
    public String getExploreBirdsQuery() {
      return (String) arguments.get("exploreBirdsQuery");
    }

    /**
     * Like the outer getIndex, reports 0 until setIndex is called on a builder created from a
     * request. A builder copied from an existing instance already carries that instance's index.
     */
    @SuppressWarnings("unchecked")
    public int getIndex() {
      Object index = arguments.get("index");
      return index != null ? (int) index : 0;
    }
  }
}
