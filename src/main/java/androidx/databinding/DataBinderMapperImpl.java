/*
 * Maps this app's data-bound layouts to the constructors of their binding classes, so the
 * data-binding runtime can build a binding for an inflated root view. The static block fills two
 * shared tables once, when the class loads: layout id to Entry (expected root tag plus binder),
 * and tag back to layout id. AppMapper reads both tables. It looks up the layout id, checks that
 * the root view's tag matches the entry before calling the binder, and answers reverse lookups
 * from tag to id. It also turns BR ids into field names by reflection. The constructor puts
 * AppMapper in front of the nuggets module's mapper inside the merged mapper.
 */
package androidx.databinding;

import android.util.SparseArray;
import android.view.View;

import com.labs.merlinbirdid.app.BR;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.databinding.*;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

/**
 * Entry point that DataBindingUtil instantiates: the app module's data-bound layouts whose binding
 * classes are built, one entry per layout sorted by layout name, merged with the nuggets module
 * mapper (which brings in the base adapters mapper). A root view's tag must be
 * "layout/&lt;name&gt;_0" for the layout id asked for, as in the generated mappers.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
  /**
   * MergedDataBinderMapper asks its mappers in the order they were added and uses the first
   * non-null binding. AppMapper returns null for layout ids it does not hold, and that is what
   * lets the nuggets mapper answer for its own layouts.
   */
  DataBinderMapperImpl() {
    addMapper(new AppMapper());
    addMapper(new edu.nornedor.birds.merlin.nuggets.DataBinderMapperImpl());
  }

  /**
   * The single-root binding constructors used in the static block, such as
   * ActivitySoundIdBindingImpl::new, match this shape: the component, which may be null, and the
   * root view.
   */
  private interface Binder {
    ViewDataBinding bind(DataBindingComponent component, View root);
  }

  /**
   * Shape of a binding constructor that takes all root views of a layout as an array, for layouts
   * inflated with more than one root.
   */
  private interface RootsBinder {
    ViewDataBinding bind(DataBindingComponent component, View[] roots);
  }

  /**
   * One registered layout: the root tag it expects and how to build its binding. rootsBinder is
   * null for every entry made by add, and only entries made by addRoots can be built from a view
   * array.
   */
  private static final class Entry {
    final String tag;
    final Binder binder;
    final RootsBinder rootsBinder;

    Entry(String name, Binder binder, RootsBinder rootsBinder) {
      // The name becomes the only tag this mapper accepts. For example, "pack_item" becomes
      // "layout/pack_item_0", so a root tagged with any other suffix or prefix is rejected.
      this.tag = "layout/" + name + "_0";
      this.binder = binder;
      this.rootsBinder = rootsBinder;
    }
  }

  /**
   * Keyed by layout resource id and written only in the static block. It is static, so every
   * instance of the mapper shares the same table.
   */
  private static final SparseArray<Entry> LAYOUTS = new SparseArray<>();
  /**
   * Reverse index from the expected tag string to the layout id, read only by getLayoutId.
   */
  private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

  /**
   * Registers a single-root layout in both tables. A later call with the same layout id replaces
   * the earlier entry in LAYOUTS.
   */
  private static void add(int layoutId, String name, Binder binder) {
    Entry entry = new Entry(name, binder, null);
    LAYOUTS.put(layoutId, entry);
    LAYOUT_IDS.put(entry.tag, layoutId);
  }

  /** A layout whose binding takes its root views as an array. */
  private static void addRoots(int layoutId, String name, RootsBinder rootsBinder) {
    // The single-view binder wraps the lone root in a one-element array, so the View overload can
    // still build this layout. The array binder is kept as well for the View[] overload.
    Entry entry = new Entry(name, (component, root) -> rootsBinder.bind(component, new View[]{root}), rootsBinder);
    LAYOUTS.put(layoutId, entry);
    LAYOUT_IDS.put(entry.tag, layoutId);
  }

  static {
    add(R.layout.activity_falke_photo_library, "activity_falke_photo_library", ActivityFalkePhotoLibraryBindingImpl::new);
    add(R.layout.activity_pack_details, "activity_pack_details", ActivityPackDetailsBindingImpl::new);
    add(R.layout.activity_save_sighting_preference, "activity_save_sighting_preference", ActivitySaveSightingPreferenceBindingImpl::new);
    add(R.layout.activity_sound_id, "activity_sound_id", ActivitySoundIdBindingImpl::new);
    add(R.layout.activity_swarovski_settings, "activity_swarovski_settings", ActivitySwarovskiSettingsBindingImpl::new);
    add(R.layout.bird_id_result_detail_installed_item, "bird_id_result_detail_installed_item", BirdIdResultDetailInstalledItemBindingImpl::new);
    add(R.layout.bird_id_result_detail_non_installed_item, "bird_id_result_detail_non_installed_item", BirdIdResultDetailNonInstalledItemBindingImpl::new);
    add(R.layout.bird_id_result_list_item, "bird_id_result_list_item", BirdIdResultListItemBindingImpl::new);
    add(R.layout.bird_results_list_item, "bird_results_list_item", BirdResultsListItemBindingImpl::new);
    add(R.layout.bird_sound_collapsed, "bird_sound_collapsed", BirdSoundCollapsedBindingImpl::new);
    add(R.layout.bird_sound_expanded, "bird_sound_expanded", BirdSoundExpandedBindingImpl::new);
    add(R.layout.classic_id_header, "classic_id_header", ClassicIdHeaderBindingImpl::new);
    add(R.layout.detailview_item, "detailview_item", DetailviewItemBindingImpl::new);
    add(R.layout.dg_small_status_view, "dg_small_status_view", DgSmallStatusViewBindingImpl::new);
    add(R.layout.dg_status_view, "dg_status_view", DgStatusViewBindingImpl::new);
    add(R.layout.explore_birds_item, "explore_birds_item", ExploreBirdsItemBindingImpl::new);
    add(R.layout.falke_download_progress_view, "falke_download_progress_view", FalkeDownloadProgressViewBindingImpl::new);
    add(R.layout.falke_photo_id_results_cant_find_bird, "falke_photo_id_results_cant_find_bird", FalkePhotoIdResultsCantFindBirdBindingImpl::new);
    add(R.layout.falke_photo_id_results_edit_params, "falke_photo_id_results_edit_params", FalkePhotoIdResultsEditParamsBindingImpl::new);
    add(R.layout.falke_photo_id_results_fragment, "falke_photo_id_results_fragment", FalkePhotoIdResultsFragmentBindingImpl::new);
    add(R.layout.falke_photo_library_item, "falke_photo_library_item", FalkePhotoLibraryItemBindingImpl::new);
    // falke_settings_shimmer is the only layout registered through addRoots, because its binding
    // constructor takes View[] rather than a single View.
    addRoots(R.layout.falke_settings_shimmer, "falke_settings_shimmer", FalkeSettingsShimmerBindingImpl::new);
    add(R.layout.falke_simple_status_view, "falke_simple_status_view", FalkeSimpleStatusViewBindingImpl::new);
    add(R.layout.falke_status_view_v2, "falke_status_view_v2", FalkeStatusViewV2BindingImpl::new);
    add(R.layout.fragment_dg_settings, "fragment_dg_settings", FragmentDgSettingsBindingImpl::new);
    add(R.layout.fragment_download_photo_id, "fragment_download_photo_id", FragmentDownloadPhotoIdBindingImpl::new);
    add(R.layout.fragment_explore_birds, "fragment_explore_birds", FragmentExploreBirdsBindingImpl::new);
    add(R.layout.fragment_explore_birds_options_summary, "fragment_explore_birds_options_summary", FragmentExploreBirdsOptionsSummaryBindingImpl::new);
    add(R.layout.fragment_falke_photo_library, "fragment_falke_photo_library", FragmentFalkePhotoLibraryBindingImpl::new);
    add(R.layout.fragment_falke_settings, "fragment_falke_settings", FragmentFalkeSettingsBindingImpl::new);
    add(R.layout.fragment_life_list_suggestion_item, "fragment_life_list_suggestion_item", FragmentLifeListSuggestionItemBindingImpl::new);
    add(R.layout.fragment_life_list_suggestions, "fragment_life_list_suggestions", FragmentLifeListSuggestionsBindingImpl::new);
    add(R.layout.fragment_lifelist, "fragment_lifelist", FragmentLifelistBindingImpl::new);
    add(R.layout.fragment_pack_details, "fragment_pack_details", FragmentPackDetailsBindingImpl::new);
    add(R.layout.fragment_photo_id_crop, "fragment_photo_id_crop", FragmentPhotoIdCropBindingImpl::new);
    add(R.layout.fragment_photo_id_edit_metadata, "fragment_photo_id_edit_metadata", FragmentPhotoIdEditMetadataBindingImpl::new);
    add(R.layout.fragment_photo_id_main_bottomsheet, "fragment_photo_id_main_bottomsheet", FragmentPhotoIdMainBottomsheetBindingImpl::new);
    add(R.layout.fragment_photo_id_no_permissions, "fragment_photo_id_no_permissions", FragmentPhotoIdNoPermissionsBindingImpl::new);
    add(R.layout.fragment_photo_id_results_details_tab, "fragment_photo_id_results_details_tab", FragmentPhotoIdResultsDetailsTabBindingImpl::new);
    add(R.layout.fragment_photo_id_results_list_tab, "fragment_photo_id_results_list_tab", FragmentPhotoIdResultsListTabBindingImpl::new);
    add(R.layout.fragment_progress, "fragment_progress", FragmentProgressBindingImpl::new);
    add(R.layout.fragment_region_pack_details, "fragment_region_pack_details", FragmentRegionPackDetailsBindingImpl::new);
    add(R.layout.fragment_save_sighting_preference, "fragment_save_sighting_preference", FragmentSaveSightingPreferenceBindingImpl::new);
    add(R.layout.fragment_select_location_map, "fragment_select_location_map", FragmentSelectLocationMapBindingImpl::new);
    add(R.layout.fragment_select_location_v2, "fragment_select_location_v2", FragmentSelectLocationV2BindingImpl::new);
    add(R.layout.fragment_sound_id_live, "fragment_sound_id_live", FragmentSoundIdLiveBindingImpl::new);
    add(R.layout.fragment_sound_id_main_bottomsheet, "fragment_sound_id_main_bottomsheet", FragmentSoundIdMainBottomsheetBindingImpl::new);
    add(R.layout.fragment_sound_id_onboarding_page, "fragment_sound_id_onboarding_page", FragmentSoundIdOnboardingPageBindingImpl::new);
    add(R.layout.fragment_sound_id_playback, "fragment_sound_id_playback", FragmentSoundIdPlaybackBindingImpl::new);
    add(R.layout.fragment_sound_id_result_item_details, "fragment_sound_id_result_item_details", FragmentSoundIdResultItemDetailsBindingImpl::new);
    add(R.layout.fragment_sound_library, "fragment_sound_library", FragmentSoundLibraryBindingImpl::new);
    add(R.layout.fragment_species_account, "fragment_species_account", FragmentSpeciesAccountBindingImpl::new);
    add(R.layout.fragment_species_gallery, "fragment_species_gallery", FragmentSpeciesGalleryBindingImpl::new);
    add(R.layout.fragment_species_range_detail, "fragment_species_range_detail", FragmentSpeciesRangeDetailBindingImpl::new);
    add(R.layout.fragment_species_sounds_gallery, "fragment_species_sounds_gallery", FragmentSpeciesSoundsGalleryBindingImpl::new);
    add(R.layout.fragment_suggested_packs, "fragment_suggested_packs", FragmentSuggestedPacksBindingImpl::new);
    add(R.layout.fragment_suggested_packs_empty, "fragment_suggested_packs_empty", FragmentSuggestedPacksEmptyBindingImpl::new);
    add(R.layout.include_bird_id_action_bar, "include_bird_id_action_bar", IncludeBirdIdActionBarBindingImpl::new);
    add(R.layout.include_bird_id_action_bar_v2, "include_bird_id_action_bar_v2", IncludeBirdIdActionBarV2BindingImpl::new);
    add(R.layout.include_bird_name_with_lifelist_tag_v2, "include_bird_name_with_lifelist_tag_v2", IncludeBirdNameWithLifelistTagV2BindingImpl::new);
    add(R.layout.include_bird_of_the_day, "include_bird_of_the_day", IncludeBirdOfTheDayBindingImpl::new);
    add(R.layout.include_botd_banner, "include_botd_banner", IncludeBotdBannerBindingImpl::new);
    add(R.layout.include_id_result_card_actions, "include_id_result_card_actions", IncludeIdResultCardActionsBindingImpl::new);
    add(R.layout.include_inline_nugget_shimmer, "include_inline_nugget_shimmer", IncludeInlineNuggetShimmerBindingImpl::new);
    add(R.layout.include_life_list_inline_suggestions, "include_life_list_inline_suggestions", IncludeLifeListInlineSuggestionsBindingImpl::new);
    add(R.layout.include_life_list_login, "include_life_list_login", IncludeLifeListLoginBindingImpl::new);
    add(R.layout.include_lite_pack_timeout, "include_lite_pack_timeout", IncludeLitePackTimeoutBindingImpl::new);
    add(R.layout.include_listening_now, "include_listening_now", IncludeListeningNowBindingImpl::new);
    add(R.layout.include_non_installed_bird_image_frame, "include_non_installed_bird_image_frame", IncludeNonInstalledBirdImageFrameBindingImpl::new);
    add(R.layout.include_sound_id_live_best_matches_header, "include_sound_id_live_best_matches_header", IncludeSoundIdLiveBestMatchesHeaderBindingImpl::new);
    add(R.layout.include_sound_id_live_messages, "include_sound_id_live_messages", IncludeSoundIdLiveMessagesBindingImpl::new);
    add(R.layout.include_species_name_section, "include_species_name_section", IncludeSpeciesNameSectionBindingImpl::new);
    add(R.layout.include_timb, "include_timb", IncludeTimbBindingImpl::new);
    add(R.layout.lifelist_subtitle, "lifelist_subtitle", LifelistSubtitleBindingImpl::new);
    add(R.layout.load_more_item_decor, "load_more_item_decor", LoadMoreItemDecorBindingImpl::new);
    add(R.layout.offline_pack_header, "offline_pack_header", OfflinePackHeaderBindingImpl::new);
    add(R.layout.offline_pack_item, "offline_pack_item", OfflinePackItemBindingImpl::new);
    add(R.layout.pack_bird_list_item, "pack_bird_list_item", PackBirdListItemBindingImpl::new);
    add(R.layout.pack_item, "pack_item", PackItemBindingImpl::new);
    add(R.layout.pack_list_fragment, "pack_list_fragment", PackListFragmentBindingImpl::new);
    add(R.layout.pack_list_item, "pack_list_item", PackListItemBindingImpl::new);
    add(R.layout.pack_list_other_region, "pack_list_other_region", PackListOtherRegionBindingImpl::new);
    add(R.layout.save_sighting_confirmation_card, "save_sighting_confirmation_card", SaveSightingConfirmationCardBindingImpl::new);
    add(R.layout.save_sighting_success_fragment, "save_sighting_success_fragment", SaveSightingSuccessFragmentBindingImpl::new);
    add(R.layout.sighting_location_card, "sighting_location_card", SightingLocationCardBindingImpl::new);
    add(R.layout.sighting_location_fragment, "sighting_location_fragment", SightingLocationFragmentBindingImpl::new);
    add(R.layout.sighting_location_name_card, "sighting_location_name_card", SightingLocationNameCardBindingImpl::new);
    add(R.layout.sound_entry_collapsed, "sound_entry_collapsed", SoundEntryCollapsedBindingImpl::new);
    add(R.layout.sound_entry_expanded, "sound_entry_expanded", SoundEntryExpandedBindingImpl::new);
    add(R.layout.sound_id_exo_player_control_view, "sound_id_exo_player_control_view", SoundIdExoPlayerControlViewBindingImpl::new);
    add(R.layout.sound_id_exo_player_control_view_disabled, "sound_id_exo_player_control_view_disabled", SoundIdExoPlayerControlViewDisabledBindingImpl::new);
    add(R.layout.sound_id_result_item, "sound_id_result_item", SoundIdResultItemBindingImpl::new);
    add(R.layout.sound_item_player, "sound_item_player", SoundItemPlayerBindingImpl::new);
    add(R.layout.sound_library_item, "sound_library_item", SoundLibraryItemBindingImpl::new);
    add(R.layout.species_account_shimmer, "species_account_shimmer", SpeciesAccountShimmerBindingImpl::new);
    add(R.layout.suggested_pack_item, "suggested_pack_item", SuggestedPackItemBindingImpl::new);
    add(R.layout.test_content_pack_species_results_row, "test_content_pack_species_results_row", TestContentPackSpeciesResultsRowBindingImpl::new);
    add(R.layout.test_content_pack_step_row, "test_content_pack_step_row", TestContentPackStepRowBindingImpl::new);
    add(R.layout.test_species_pack_item, "test_species_pack_item", TestSpeciesPackItemBindingImpl::new);
  }

  /**
   * Answers only for layout ids in LAYOUTS and returns null for any other id, so the merged mapper
   * moves on to the next mapper.
   */
  private static final class AppMapper extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
      // An unknown layout id is not an error here: it yields null so the lookup can fall through.
      Entry entry = LAYOUTS.get(layoutId);
      if (entry == null) {
        return null;
      }
      // A known layout whose root has no tag cannot be matched to an entry, so it fails at once
      // instead of returning null.
      Object tag = view.getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // For example, layoutId R.layout.pack_item binds only when the tag equals
      // "layout/pack_item_0". A tag from another layout reaches the IllegalArgumentException
      // below.
      if (entry.tag.equals(tag)) {
        return entry.binder.bind(component, view);
      }
      throw new IllegalArgumentException("The tag for " + entry.tag + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
      // An empty or null array returns null before any lookup, so views[0] below always exists.
      if (views == null || views.length == 0) {
        return null;
      }
      Entry entry = LAYOUTS.get(layoutId);
      if (entry == null) {
        return null;
      }
      // Only the first root's tag is checked, and the other roots are passed to the binder
      // unchecked.
      Object tag = views[0].getTag();
      if (tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Unlike the single-view overload, this path returns null rather than throwing, both for
      // entries without a rootsBinder and for a mismatched tag.
      if (entry.rootsBinder != null && entry.tag.equals(tag)) {
        return entry.rootsBinder.bind(component, views);
      }
      return null;
    }

    @Override
    public int getLayoutId(String tag) {
      // A null or unknown tag gives 0, which callers read as no match. For example,
      // "layout/pack_item_0" gives R.layout.pack_item.
      Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
      return layoutId == null ? 0 : layoutId;
    }

    @Override
    public String convertBrIdToString(int localId) {
      // Scans the public fields of BR and returns the name of the first int field whose static
      // value, read with getInt(null), equals localId. It returns null when no field matches. An
      // IllegalAccessException stops the scan at once and also returns null.
      for (Field field : BR.class.getFields()) {
        try {
          if (field.getType() == int.class && field.getInt(null) == localId) {
            return field.getName();
          }
        } catch (IllegalAccessException e) {
          return null;
        }
      }
      return null;
    }
  }
}
