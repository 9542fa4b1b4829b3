/*
 * Supplies the navigation actions available from the identify screen as NavDirections objects that
 * a NavController can follow. Five methods wrap a local action id from R in an
 * ActionOnlyNavDirections. The rest delegate to IdentifyNavGraphDirections, so the graph-wide
 * help, import, home and packs actions come out the same as from the other screens' direction
 * classes. The class keeps no state and cannot be instantiated, so each call simply returns a new
 * object.
 */
package edu.nornedor.birds.merlin.home;

import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.navigation.ActionOnlyNavDirections;
import androidx.navigation.NavDirections;

import com.labs.merlinbirdid.app.IdentifyNavGraphDirections;
import com.labs.merlinbirdid.app.R;

public class IdentifyFragmentDirections {
  /**
   * Private so the class serves only as a holder of static factories.
   */
  private IdentifyFragmentDirections() {
  }

  @NonNull
  public static NavDirections openLiveRecording() {
    // ActionOnlyNavDirections gives an empty argument Bundle, so nothing is passed along with this
    // action id.
    return new ActionOnlyNavDirections(R.id.open_live_recording);
  }

  @NonNull
  public static NavDirections openClassicId() {
    return new ActionOnlyNavDirections(R.id.open_classic_id);
  }

  @NonNull
  public static NavDirections openPhotoId() {
    return new ActionOnlyNavDirections(R.id.open_photo_id);
  }

  @NonNull
  public static NavDirections openSoundLibrary() {
    return new ActionOnlyNavDirections(R.id.open_sound_library);
  }

  @NonNull
  public static NavDirections openLearnMoreLocationServices() {
    return new ActionOnlyNavDirections(R.id.open_learn_more_location_services);
  }

  @NonNull
  public static NavDirections openSoundIdTips() {
    return IdentifyNavGraphDirections.openSoundIdTips();
  }

  @NonNull
  public static IdentifyNavGraphDirections.OpenNoCoverageHelp openNoCoverageHelp() {
    return IdentifyNavGraphDirections.openNoCoverageHelp();
  }

  @NonNull
  public static NavDirections openWhyNotIdentifyingHelp() {
    return IdentifyNavGraphDirections.openWhyNotIdentifyingHelp();
  }

  @NonNull
  public static NavDirections openWhyLocationImportantHelp() {
    return IdentifyNavGraphDirections.openWhyLocationImportantHelp();
  }

  @NonNull
  public static NavDirections openNoFreqHelp() {
    return IdentifyNavGraphDirections.openNoFreqHelp();
  }

  @NonNull
  public static NavDirections openSilenceDetected() {
    return IdentifyNavGraphDirections.openSilenceDetected();
  }

  @NonNull
  public static IdentifyNavGraphDirections.GlobalImportFile globalImportFile(@NonNull Uri uri,
      @NonNull String title, boolean isImport) {
    // Passes uri, title and isImport through unchanged; this class adds no checks beyond the
    // @NonNull annotations.
    return IdentifyNavGraphDirections.globalImportFile(uri, title, isImport);
  }

  @NonNull
  public static NavDirections globalCancelAndGoHome() {
    return IdentifyNavGraphDirections.globalCancelAndGoHome();
  }

  @NonNull
  public static NavDirections globalOpenPacks() {
    return IdentifyNavGraphDirections.globalOpenPacks();
  }
}
