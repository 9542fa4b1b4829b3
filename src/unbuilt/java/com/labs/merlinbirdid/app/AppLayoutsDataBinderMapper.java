package com.labs.merlinbirdid.app;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.databinding.ActivitySaveSightingPreferenceBindingImpl;
import com.labs.merlinbirdid.app.databinding.ActivitySoundIdBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdMainBottomsheetBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentRegionPackDetailsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdMainBottomsheetBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeIdResultCardActionsBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeInlineNuggetShimmerBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeListeningNowBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeLitePackTimeoutBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludePlaybackImportProgressBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludePlaybackNoMatchesBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeSoundIdLiveBestMatchesHeaderBindingImpl;
import com.labs.merlinbirdid.app.databinding.OfflinePackHeaderBindingImpl;
import com.labs.merlinbirdid.app.databinding.OfflinePackItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.PackListFragmentBindingImpl;
import com.labs.merlinbirdid.app.databinding.PackListItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.PackListOtherRegionBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundIdBotdHeaderBindingImpl;
import com.labs.merlinbirdid.app.databinding.SpeciesAccountShimmerBindingImpl;
import com.labs.merlinbirdid.app.databinding.TestContentPackSpeciesResultsRowBindingImpl;
import com.labs.merlinbirdid.app.databinding.TestContentPackStepRowBindingImpl;
import com.labs.merlinbirdid.app.databinding.TestSpeciesPackItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Mapper for the app module's data-bound layouts that DataBinderMapperImpl does not list. It works
 * like that mapper: the root view's tag must be "layout/&lt;name&gt;_0" for the layout id asked for.
 * androidx.databinding.DataBinderMapperImpl merges both.
 */
public class AppLayoutsDataBinderMapper extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYSAVESIGHTINGPREFERENCE = 1;
  private static final int LAYOUT_ACTIVITYSOUNDID = 2;
  private static final int LAYOUT_FRAGMENTPHOTOIDMAINBOTTOMSHEET = 3;
  private static final int LAYOUT_FRAGMENTREGIONPACKDETAILS = 4;
  private static final int LAYOUT_FRAGMENTSOUNDIDMAINBOTTOMSHEET = 5;
  private static final int LAYOUT_INCLUDEIDRESULTCARDACTIONS = 6;
  private static final int LAYOUT_INCLUDEINLINENUGGETSHIMMER = 7;
  private static final int LAYOUT_INCLUDELISTENINGNOW = 8;
  private static final int LAYOUT_INCLUDELITEPACKTIMEOUT = 9;
  private static final int LAYOUT_INCLUDEPLAYBACKIMPORTPROGRESS = 10;
  private static final int LAYOUT_INCLUDEPLAYBACKNOMATCHES = 11;
  private static final int LAYOUT_INCLUDESOUNDIDLIVEBESTMATCHESHEADER = 12;
  private static final int LAYOUT_OFFLINEPACKHEADER = 13;
  private static final int LAYOUT_OFFLINEPACKITEM = 14;
  private static final int LAYOUT_PACKLISTFRAGMENT = 15;
  private static final int LAYOUT_PACKLISTITEM = 16;
  private static final int LAYOUT_PACKLISTOTHERREGION = 17;
  private static final int LAYOUT_SOUNDIDBOTDHEADER = 18;
  private static final int LAYOUT_SPECIESACCOUNTSHIMMER = 19;
  private static final int LAYOUT_TESTCONTENTPACKSPECIESRESULTSROW = 20;
  private static final int LAYOUT_TESTCONTENTPACKSTEPROW = 21;
  private static final int LAYOUT_TESTSPECIESPACKITEM = 22;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(22);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_save_sighting_preference, LAYOUT_ACTIVITYSAVESIGHTINGPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_sound_id, LAYOUT_ACTIVITYSOUNDID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_id_main_bottomsheet, LAYOUT_FRAGMENTPHOTOIDMAINBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_region_pack_details, LAYOUT_FRAGMENTREGIONPACKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_id_main_bottomsheet, LAYOUT_FRAGMENTSOUNDIDMAINBOTTOMSHEET);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_id_result_card_actions, LAYOUT_INCLUDEIDRESULTCARDACTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_inline_nugget_shimmer, LAYOUT_INCLUDEINLINENUGGETSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_listening_now, LAYOUT_INCLUDELISTENINGNOW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_lite_pack_timeout, LAYOUT_INCLUDELITEPACKTIMEOUT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_playback_import_progress, LAYOUT_INCLUDEPLAYBACKIMPORTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_playback_no_matches, LAYOUT_INCLUDEPLAYBACKNOMATCHES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_sound_id_live_best_matches_header, LAYOUT_INCLUDESOUNDIDLIVEBESTMATCHESHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_pack_header, LAYOUT_OFFLINEPACKHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.offline_pack_item, LAYOUT_OFFLINEPACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pack_list_fragment, LAYOUT_PACKLISTFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pack_list_item, LAYOUT_PACKLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pack_list_other_region, LAYOUT_PACKLISTOTHERREGION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_id_botd_header, LAYOUT_SOUNDIDBOTDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.species_account_shimmer, LAYOUT_SPECIESACCOUNTSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_content_pack_species_results_row, LAYOUT_TESTCONTENTPACKSPECIESRESULTSROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_content_pack_step_row, LAYOUT_TESTCONTENTPACKSTEPROW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.test_species_pack_item, LAYOUT_TESTSPECIESPACKITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if (internalId > 0) {
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch (internalId) {
      case LAYOUT_ACTIVITYSAVESIGHTINGPREFERENCE: {
        if ("layout/activity_save_sighting_preference_0".equals(tag)) {
          return new ActivitySaveSightingPreferenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_save_sighting_preference is invalid. Received: " + tag);
      }
      case LAYOUT_ACTIVITYSOUNDID: {
        if ("layout/activity_sound_id_0".equals(tag)) {
          return new ActivitySoundIdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_sound_id is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTPHOTOIDMAINBOTTOMSHEET: {
        if ("layout/fragment_photo_id_main_bottomsheet_0".equals(tag)) {
          return new FragmentPhotoIdMainBottomsheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_id_main_bottomsheet is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTREGIONPACKDETAILS: {
        if ("layout/fragment_region_pack_details_0".equals(tag)) {
          return new FragmentRegionPackDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_region_pack_details is invalid. Received: " + tag);
      }
      case LAYOUT_FRAGMENTSOUNDIDMAINBOTTOMSHEET: {
        if ("layout/fragment_sound_id_main_bottomsheet_0".equals(tag)) {
          return new FragmentSoundIdMainBottomsheetBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_id_main_bottomsheet is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDEIDRESULTCARDACTIONS: {
        if ("layout/include_id_result_card_actions_0".equals(tag)) {
          return new IncludeIdResultCardActionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_id_result_card_actions is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDEINLINENUGGETSHIMMER: {
        if ("layout/include_inline_nugget_shimmer_0".equals(tag)) {
          return new IncludeInlineNuggetShimmerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_inline_nugget_shimmer is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDELISTENINGNOW: {
        if ("layout/include_listening_now_0".equals(tag)) {
          return new IncludeListeningNowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_listening_now is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDELITEPACKTIMEOUT: {
        if ("layout/include_lite_pack_timeout_0".equals(tag)) {
          return new IncludeLitePackTimeoutBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_lite_pack_timeout is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDEPLAYBACKIMPORTPROGRESS: {
        if ("layout/include_playback_import_progress_0".equals(tag)) {
          return new IncludePlaybackImportProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_playback_import_progress is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDEPLAYBACKNOMATCHES: {
        if ("layout/include_playback_no_matches_0".equals(tag)) {
          return new IncludePlaybackNoMatchesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_playback_no_matches is invalid. Received: " + tag);
      }
      case LAYOUT_INCLUDESOUNDIDLIVEBESTMATCHESHEADER: {
        if ("layout/include_sound_id_live_best_matches_header_0".equals(tag)) {
          return new IncludeSoundIdLiveBestMatchesHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_sound_id_live_best_matches_header is invalid. Received: " + tag);
      }
      case LAYOUT_OFFLINEPACKHEADER: {
        if ("layout/offline_pack_header_0".equals(tag)) {
          return new OfflinePackHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_pack_header is invalid. Received: " + tag);
      }
      case LAYOUT_OFFLINEPACKITEM: {
        if ("layout/offline_pack_item_0".equals(tag)) {
          return new OfflinePackItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for offline_pack_item is invalid. Received: " + tag);
      }
      case LAYOUT_PACKLISTFRAGMENT: {
        if ("layout/pack_list_fragment_0".equals(tag)) {
          return new PackListFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pack_list_fragment is invalid. Received: " + tag);
      }
      case LAYOUT_PACKLISTITEM: {
        if ("layout/pack_list_item_0".equals(tag)) {
          return new PackListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pack_list_item is invalid. Received: " + tag);
      }
      case LAYOUT_PACKLISTOTHERREGION: {
        if ("layout/pack_list_other_region_0".equals(tag)) {
          return new PackListOtherRegionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pack_list_other_region is invalid. Received: " + tag);
      }
      case LAYOUT_SOUNDIDBOTDHEADER: {
        if ("layout/sound_id_botd_header_0".equals(tag)) {
          return new SoundIdBotdHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_id_botd_header is invalid. Received: " + tag);
      }
      case LAYOUT_SPECIESACCOUNTSHIMMER: {
        if ("layout/species_account_shimmer_0".equals(tag)) {
          return new SpeciesAccountShimmerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for species_account_shimmer is invalid. Received: " + tag);
      }
      case LAYOUT_TESTCONTENTPACKSPECIESRESULTSROW: {
        if ("layout/test_content_pack_species_results_row_0".equals(tag)) {
          return new TestContentPackSpeciesResultsRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_content_pack_species_results_row is invalid. Received: " + tag);
      }
      case LAYOUT_TESTCONTENTPACKSTEPROW: {
        if ("layout/test_content_pack_step_row_0".equals(tag)) {
          return new TestContentPackStepRowBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_content_pack_step_row is invalid. Received: " + tag);
      }
      case LAYOUT_TESTSPECIESPACKITEM: {
        if ("layout/test_species_pack_item_0".equals(tag)) {
          return new TestSpeciesPackItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for test_species_pack_item is invalid. Received: " + tag);
      }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // None of these layouts has a merge root.
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // The binding-id names are served by DataBinderMapperImpl, which shares BR with this mapper.
    return null;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    return new ArrayList<DataBinderMapper>(0);
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(22);

    static {
      sKeys.put("layout/activity_save_sighting_preference_0", R.layout.activity_save_sighting_preference);
      sKeys.put("layout/activity_sound_id_0", R.layout.activity_sound_id);
      sKeys.put("layout/fragment_photo_id_main_bottomsheet_0", R.layout.fragment_photo_id_main_bottomsheet);
      sKeys.put("layout/fragment_region_pack_details_0", R.layout.fragment_region_pack_details);
      sKeys.put("layout/fragment_sound_id_main_bottomsheet_0", R.layout.fragment_sound_id_main_bottomsheet);
      sKeys.put("layout/include_id_result_card_actions_0", R.layout.include_id_result_card_actions);
      sKeys.put("layout/include_inline_nugget_shimmer_0", R.layout.include_inline_nugget_shimmer);
      sKeys.put("layout/include_listening_now_0", R.layout.include_listening_now);
      sKeys.put("layout/include_lite_pack_timeout_0", R.layout.include_lite_pack_timeout);
      sKeys.put("layout/include_playback_import_progress_0", R.layout.include_playback_import_progress);
      sKeys.put("layout/include_playback_no_matches_0", R.layout.include_playback_no_matches);
      sKeys.put("layout/include_sound_id_live_best_matches_header_0", R.layout.include_sound_id_live_best_matches_header);
      sKeys.put("layout/offline_pack_header_0", R.layout.offline_pack_header);
      sKeys.put("layout/offline_pack_item_0", R.layout.offline_pack_item);
      sKeys.put("layout/pack_list_fragment_0", R.layout.pack_list_fragment);
      sKeys.put("layout/pack_list_item_0", R.layout.pack_list_item);
      sKeys.put("layout/pack_list_other_region_0", R.layout.pack_list_other_region);
      sKeys.put("layout/sound_id_botd_header_0", R.layout.sound_id_botd_header);
      sKeys.put("layout/species_account_shimmer_0", R.layout.species_account_shimmer);
      sKeys.put("layout/test_content_pack_species_results_row_0", R.layout.test_content_pack_species_results_row);
      sKeys.put("layout/test_content_pack_step_row_0", R.layout.test_content_pack_step_row);
      sKeys.put("layout/test_species_pack_item_0", R.layout.test_species_pack_item);
    }
  }
}
