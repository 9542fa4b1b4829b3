/*
 * Turns Android layout resource IDs into binding objects for this app's data-bound layouts, and
 * answers the reverse lookups from tag strings and variable ids. getDataBinder maps a layout ID
 * through INTERNAL_LAYOUT_ID_LOOKUP to a dense internal id from 1 to 80. It requires the root view
 * to carry a tag, then hands off to one of two switch methods, chosen in blocks of 50. Each case
 * there checks the exact tag string before building the binding. Only falke_settings_shimmer is
 * also served by the multi-root overload. All state is static tables that are filled in static
 * initializers and only read afterward.
 */
package com.labs.merlinbirdid.app;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.labs.merlinbirdid.app.databinding.ActivityFalkePhotoLibraryBindingImpl;
import com.labs.merlinbirdid.app.databinding.ActivityPackDetailsBindingImpl;
import com.labs.merlinbirdid.app.databinding.ActivitySwarovskiSettingsBindingImpl;
import com.labs.merlinbirdid.app.databinding.BirdIdResultDetailInstalledItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.BirdIdResultDetailNonInstalledItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.BirdIdResultListItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.BirdResultsListItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.BirdSoundCollapsedBindingImpl;
import com.labs.merlinbirdid.app.databinding.BirdSoundExpandedBindingImpl;
import com.labs.merlinbirdid.app.databinding.ClassicIdHeaderBindingImpl;
import com.labs.merlinbirdid.app.databinding.DetailviewItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.DgSmallStatusViewBindingImpl;
import com.labs.merlinbirdid.app.databinding.DgStatusViewBindingImpl;
import com.labs.merlinbirdid.app.databinding.ExploreBirdsItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkeDownloadProgressViewBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsCantFindBirdBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsEditParamsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkePhotoIdResultsFragmentBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkePhotoLibraryItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkeSettingsShimmerBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkeSimpleStatusViewBindingImpl;
import com.labs.merlinbirdid.app.databinding.FalkeStatusViewV2BindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentDgSettingsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentDownloadPhotoIdBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentExploreBirdsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentExploreBirdsOptionsSummaryBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentFalkePhotoLibraryBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentFalkeSettingsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentLifeListSuggestionItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentLifeListSuggestionsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentLifelistBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPackDetailsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdCropBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdEditMetadataBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdNoPermissionsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdResultsDetailsTabBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentPhotoIdResultsListTabBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentProgressBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSaveSightingPreferenceBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSelectLocationMapBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSelectLocationV2BindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdLiveBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdOnboardingPageBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdPlaybackBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSoundIdResultItemDetailsBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSoundLibraryBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesAccountBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesGalleryBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesRangeDetailBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSpeciesSoundsGalleryBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSuggestedPacksBindingImpl;
import com.labs.merlinbirdid.app.databinding.FragmentSuggestedPacksEmptyBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeBirdIdActionBarBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeBirdIdActionBarV2BindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeBirdNameWithLifelistTagV2BindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeBirdOfTheDayBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeBotdBannerBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeLifeListInlineSuggestionsBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeLifeListLoginBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeNonInstalledBirdImageFrameBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeSoundIdLiveMessagesBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeSpeciesNameSectionBindingImpl;
import com.labs.merlinbirdid.app.databinding.IncludeTimbBindingImpl;
import com.labs.merlinbirdid.app.databinding.LifelistSubtitleBindingImpl;
import com.labs.merlinbirdid.app.databinding.LoadMoreItemDecorBindingImpl;
import com.labs.merlinbirdid.app.databinding.PackBirdListItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.PackItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.SaveSightingConfirmationCardBindingImpl;
import com.labs.merlinbirdid.app.databinding.SaveSightingSuccessFragmentBindingImpl;
import com.labs.merlinbirdid.app.databinding.SightingLocationCardBindingImpl;
import com.labs.merlinbirdid.app.databinding.SightingLocationFragmentBindingImpl;
import com.labs.merlinbirdid.app.databinding.SightingLocationNameCardBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundEntryCollapsedBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundEntryExpandedBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundIdExoPlayerControlViewBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundIdExoPlayerControlViewDisabledBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundIdResultItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundItemPlayerBindingImpl;
import com.labs.merlinbirdid.app.databinding.SoundLibraryItemBindingImpl;
import com.labs.merlinbirdid.app.databinding.SuggestedPackItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Subclass of the library's DataBinderMapper. Callers pass a layout ID and receive either a
 * concrete binding or null, where null means "not one of this mapper's layouts". The mappers
 * returned by collectDependencies are listed for callers to consult as well.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Internal ids run from 1 to 80 with no gaps, and they follow the order of the layout file names
   * rather than the order of these declarations. Zero is left unused on purpose, because
   * SparseIntArray.get returns 0 for a missing key and getDataBinder treats 0 as "unknown layout".
   * Renumbering any constant means updating its switch case and possibly which of the two lookup
   * methods holds it.
   */
  private static final int LAYOUT_ACTIVITYFALKEPHOTOLIBRARY = 1;

  private static final int LAYOUT_ACTIVITYPACKDETAILS = 2;

  private static final int LAYOUT_ACTIVITYSWAROVSKISETTINGS = 3;

  private static final int LAYOUT_BIRDIDRESULTDETAILINSTALLEDITEM = 4;

  private static final int LAYOUT_BIRDIDRESULTDETAILNONINSTALLEDITEM = 5;

  private static final int LAYOUT_BIRDIDRESULTLISTITEM = 6;

  private static final int LAYOUT_BIRDRESULTSLISTITEM = 7;

  private static final int LAYOUT_BIRDSOUNDCOLLAPSED = 8;

  private static final int LAYOUT_BIRDSOUNDEXPANDED = 9;

  private static final int LAYOUT_CLASSICIDHEADER = 10;

  private static final int LAYOUT_DETAILVIEWITEM = 11;

  private static final int LAYOUT_DGSMALLSTATUSVIEW = 12;

  private static final int LAYOUT_DGSTATUSVIEW = 13;

  private static final int LAYOUT_EXPLOREBIRDSITEM = 14;

  private static final int LAYOUT_FALKEDOWNLOADPROGRESSVIEW = 15;

  private static final int LAYOUT_FALKEPHOTOIDRESULTSCANTFINDBIRD = 16;

  private static final int LAYOUT_FALKEPHOTOIDRESULTSEDITPARAMS = 17;

  private static final int LAYOUT_FALKEPHOTOIDRESULTSFRAGMENT = 18;

  private static final int LAYOUT_FALKEPHOTOLIBRARYITEM = 19;

  /**
   * Id 20 is the only layout whose binding constructor takes a View array. The single-view path
   * wraps the view, and the View[] overload of getDataBinder handles it separately.
   */
  private static final int LAYOUT_FALKESETTINGSSHIMMER = 20;

  private static final int LAYOUT_FALKESIMPLESTATUSVIEW = 21;

  private static final int LAYOUT_FALKESTATUSVIEWV2 = 22;

  private static final int LAYOUT_FRAGMENTDGSETTINGS = 23;

  private static final int LAYOUT_FRAGMENTDOWNLOADPHOTOID = 24;

  private static final int LAYOUT_FRAGMENTEXPLOREBIRDS = 25;

  private static final int LAYOUT_FRAGMENTEXPLOREBIRDSOPTIONSSUMMARY = 26;

  private static final int LAYOUT_FRAGMENTFALKEPHOTOLIBRARY = 27;

  private static final int LAYOUT_FRAGMENTFALKESETTINGS = 28;

  /**
   * Declared before 29 and 30 but numbered 31. The name fragment_lifelist sorts after
   * fragment_life_list_suggestion_item and fragment_life_list_suggestions, because '_' (0x5F)
   * sorts before 'l' (0x6C). Dropping the underscores in the constant names hides that order.
   */
  private static final int LAYOUT_FRAGMENTLIFELIST = 31;

  /**
   * Id 29, one below the neighbouring constant declared above it. See the ordering note on
   * LAYOUT_FRAGMENTLIFELIST.
   */
  private static final int LAYOUT_FRAGMENTLIFELISTSUGGESTIONITEM = 29;

  private static final int LAYOUT_FRAGMENTLIFELISTSUGGESTIONS = 30;

  private static final int LAYOUT_FRAGMENTPACKDETAILS = 32;

  private static final int LAYOUT_FRAGMENTPHOTOIDCROP = 33;

  private static final int LAYOUT_FRAGMENTPHOTOIDEDITMETADATA = 34;

  private static final int LAYOUT_FRAGMENTPHOTOIDNOPERMISSIONS = 35;

  private static final int LAYOUT_FRAGMENTPHOTOIDRESULTSDETAILSTAB = 36;

  private static final int LAYOUT_FRAGMENTPHOTOIDRESULTSLISTTAB = 37;

  private static final int LAYOUT_FRAGMENTPROGRESS = 38;

  private static final int LAYOUT_FRAGMENTSAVESIGHTINGPREFERENCE = 39;

  private static final int LAYOUT_FRAGMENTSELECTLOCATIONMAP = 40;

  private static final int LAYOUT_FRAGMENTSELECTLOCATIONV2 = 41;

  private static final int LAYOUT_FRAGMENTSOUNDIDLIVE = 42;

  private static final int LAYOUT_FRAGMENTSOUNDIDONBOARDINGPAGE = 43;

  private static final int LAYOUT_FRAGMENTSOUNDIDPLAYBACK = 44;

  private static final int LAYOUT_FRAGMENTSOUNDIDRESULTITEMDETAILS = 45;

  private static final int LAYOUT_FRAGMENTSOUNDLIBRARY = 46;

  private static final int LAYOUT_FRAGMENTSPECIESACCOUNT = 47;

  private static final int LAYOUT_FRAGMENTSPECIESGALLERY = 48;

  private static final int LAYOUT_FRAGMENTSPECIESRANGEDETAIL = 49;

  /**
   * Id 50 is the last id handled by internalGetViewDataBinding0, since (50 - 1) / 50 = 0.
   */
  private static final int LAYOUT_FRAGMENTSPECIESSOUNDSGALLERY = 50;

  /**
   * Id 51 is the first id handled by internalGetViewDataBinding1, since (51 - 1) / 50 = 1.
   */
  private static final int LAYOUT_FRAGMENTSUGGESTEDPACKS = 51;

  private static final int LAYOUT_FRAGMENTSUGGESTEDPACKSEMPTY = 52;

  private static final int LAYOUT_INCLUDEBIRDIDACTIONBAR = 53;

  private static final int LAYOUT_INCLUDEBIRDIDACTIONBARV2 = 54;

  private static final int LAYOUT_INCLUDEBIRDNAMEWITHLIFELISTTAGV2 = 55;

  private static final int LAYOUT_INCLUDEBIRDOFTHEDAY = 56;

  private static final int LAYOUT_INCLUDEBOTDBANNER = 57;

  private static final int LAYOUT_INCLUDELIFELISTINLINESUGGESTIONS = 58;

  private static final int LAYOUT_INCLUDELIFELISTLOGIN = 59;

  private static final int LAYOUT_INCLUDENONINSTALLEDBIRDIMAGEFRAME = 60;

  private static final int LAYOUT_INCLUDESOUNDIDLIVEMESSAGES = 61;

  private static final int LAYOUT_INCLUDESPECIESNAMESECTION = 62;

  private static final int LAYOUT_INCLUDETIMB = 63;

  private static final int LAYOUT_LIFELISTSUBTITLE = 64;

  private static final int LAYOUT_LOADMOREITEMDECOR = 65;

  private static final int LAYOUT_PACKBIRDLISTITEM = 66;

  private static final int LAYOUT_PACKITEM = 67;

  private static final int LAYOUT_SAVESIGHTINGCONFIRMATIONCARD = 68;

  private static final int LAYOUT_SAVESIGHTINGSUCCESSFRAGMENT = 69;

  private static final int LAYOUT_SIGHTINGLOCATIONCARD = 70;

  private static final int LAYOUT_SIGHTINGLOCATIONFRAGMENT = 71;

  private static final int LAYOUT_SIGHTINGLOCATIONNAMECARD = 72;

  private static final int LAYOUT_SOUNDENTRYCOLLAPSED = 73;

  private static final int LAYOUT_SOUNDENTRYEXPANDED = 74;

  private static final int LAYOUT_SOUNDIDEXOPLAYERCONTROLVIEW = 75;

  private static final int LAYOUT_SOUNDIDEXOPLAYERCONTROLVIEWDISABLED = 76;

  private static final int LAYOUT_SOUNDIDRESULTITEM = 77;

  private static final int LAYOUT_SOUNDITEMPLAYER = 78;

  private static final int LAYOUT_SOUNDLIBRARYITEM = 79;

  /**
   * Id 80 is the highest internal id. It matches the capacity of 80 given to
   * INTERNAL_LAYOUT_ID_LOOKUP and to InnerLayoutIdLookup.sKeys, so adding a layout means raising
   * those numbers too.
   */
  private static final int LAYOUT_SUGGESTEDPACKITEM = 80;

  /**
   * Maps R.layout resource IDs to the dense internal ids above. SparseIntArray keeps its keys
   * sorted and finds them by binary search, so the large and unordered resource ID values cost
   * nothing extra. It returns 0 for any layout this mapper does not know.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(80);

  static {
    // Filled once, when the class is initialized, before any getDataBinder call can read it. Each
    // R.layout entry here needs a matching case in one of the two lookup methods; otherwise a
    // known layout falls through to null.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_falke_photo_library, LAYOUT_ACTIVITYFALKEPHOTOLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_pack_details, LAYOUT_ACTIVITYPACKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_swarovski_settings, LAYOUT_ACTIVITYSWAROVSKISETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bird_id_result_detail_installed_item, LAYOUT_BIRDIDRESULTDETAILINSTALLEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bird_id_result_detail_non_installed_item, LAYOUT_BIRDIDRESULTDETAILNONINSTALLEDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bird_id_result_list_item, LAYOUT_BIRDIDRESULTLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bird_results_list_item, LAYOUT_BIRDRESULTSLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bird_sound_collapsed, LAYOUT_BIRDSOUNDCOLLAPSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.bird_sound_expanded, LAYOUT_BIRDSOUNDEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.classic_id_header, LAYOUT_CLASSICIDHEADER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.detailview_item, LAYOUT_DETAILVIEWITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dg_small_status_view, LAYOUT_DGSMALLSTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.dg_status_view, LAYOUT_DGSTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.explore_birds_item, LAYOUT_EXPLOREBIRDSITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_download_progress_view, LAYOUT_FALKEDOWNLOADPROGRESSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_photo_id_results_cant_find_bird, LAYOUT_FALKEPHOTOIDRESULTSCANTFINDBIRD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_photo_id_results_edit_params, LAYOUT_FALKEPHOTOIDRESULTSEDITPARAMS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_photo_id_results_fragment, LAYOUT_FALKEPHOTOIDRESULTSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_photo_library_item, LAYOUT_FALKEPHOTOLIBRARYITEM);
    // Layout id 20. Its binding is the one built from a View array, in both getDataBinder
    // overloads.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_settings_shimmer, LAYOUT_FALKESETTINGSSHIMMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_simple_status_view, LAYOUT_FALKESIMPLESTATUSVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.falke_status_view_v2, LAYOUT_FALKESTATUSVIEWV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_dg_settings, LAYOUT_FRAGMENTDGSETTINGS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_download_photo_id, LAYOUT_FRAGMENTDOWNLOADPHOTOID);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_explore_birds, LAYOUT_FRAGMENTEXPLOREBIRDS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_explore_birds_options_summary, LAYOUT_FRAGMENTEXPLOREBIRDSOPTIONSSUMMARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_falke_photo_library, LAYOUT_FRAGMENTFALKEPHOTOLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_falke_settings, LAYOUT_FRAGMENTFALKESETTINGS);
    // These three puts carry ids 29, 30 and 31 in name order, even though the constants were
    // declared in the order 31, 29, 30.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_life_list_suggestion_item, LAYOUT_FRAGMENTLIFELISTSUGGESTIONITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_life_list_suggestions, LAYOUT_FRAGMENTLIFELISTSUGGESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_lifelist, LAYOUT_FRAGMENTLIFELIST);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_pack_details, LAYOUT_FRAGMENTPACKDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_id_crop, LAYOUT_FRAGMENTPHOTOIDCROP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_id_edit_metadata, LAYOUT_FRAGMENTPHOTOIDEDITMETADATA);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_id_no_permissions, LAYOUT_FRAGMENTPHOTOIDNOPERMISSIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_id_results_details_tab, LAYOUT_FRAGMENTPHOTOIDRESULTSDETAILSTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_photo_id_results_list_tab, LAYOUT_FRAGMENTPHOTOIDRESULTSLISTTAB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_progress, LAYOUT_FRAGMENTPROGRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_save_sighting_preference, LAYOUT_FRAGMENTSAVESIGHTINGPREFERENCE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_location_map, LAYOUT_FRAGMENTSELECTLOCATIONMAP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_select_location_v2, LAYOUT_FRAGMENTSELECTLOCATIONV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_id_live, LAYOUT_FRAGMENTSOUNDIDLIVE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_id_onboarding_page, LAYOUT_FRAGMENTSOUNDIDONBOARDINGPAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_id_playback, LAYOUT_FRAGMENTSOUNDIDPLAYBACK);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_id_result_item_details, LAYOUT_FRAGMENTSOUNDIDRESULTITEMDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sound_library, LAYOUT_FRAGMENTSOUNDLIBRARY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_species_account, LAYOUT_FRAGMENTSPECIESACCOUNT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_species_gallery, LAYOUT_FRAGMENTSPECIESGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_species_range_detail, LAYOUT_FRAGMENTSPECIESRANGEDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_species_sounds_gallery, LAYOUT_FRAGMENTSPECIESSOUNDSGALLERY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_suggested_packs, LAYOUT_FRAGMENTSUGGESTEDPACKS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_suggested_packs_empty, LAYOUT_FRAGMENTSUGGESTEDPACKSEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_bird_id_action_bar, LAYOUT_INCLUDEBIRDIDACTIONBAR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_bird_id_action_bar_v2, LAYOUT_INCLUDEBIRDIDACTIONBARV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_bird_name_with_lifelist_tag_v2, LAYOUT_INCLUDEBIRDNAMEWITHLIFELISTTAGV2);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_bird_of_the_day, LAYOUT_INCLUDEBIRDOFTHEDAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_botd_banner, LAYOUT_INCLUDEBOTDBANNER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_life_list_inline_suggestions, LAYOUT_INCLUDELIFELISTINLINESUGGESTIONS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_life_list_login, LAYOUT_INCLUDELIFELISTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_non_installed_bird_image_frame, LAYOUT_INCLUDENONINSTALLEDBIRDIMAGEFRAME);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_sound_id_live_messages, LAYOUT_INCLUDESOUNDIDLIVEMESSAGES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_species_name_section, LAYOUT_INCLUDESPECIESNAMESECTION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.include_timb, LAYOUT_INCLUDETIMB);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.lifelist_subtitle, LAYOUT_LIFELISTSUBTITLE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.load_more_item_decor, LAYOUT_LOADMOREITEMDECOR);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pack_bird_list_item, LAYOUT_PACKBIRDLISTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.pack_item, LAYOUT_PACKITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.save_sighting_confirmation_card, LAYOUT_SAVESIGHTINGCONFIRMATIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.save_sighting_success_fragment, LAYOUT_SAVESIGHTINGSUCCESSFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sighting_location_card, LAYOUT_SIGHTINGLOCATIONCARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sighting_location_fragment, LAYOUT_SIGHTINGLOCATIONFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sighting_location_name_card, LAYOUT_SIGHTINGLOCATIONNAMECARD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_entry_collapsed, LAYOUT_SOUNDENTRYCOLLAPSED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_entry_expanded, LAYOUT_SOUNDENTRYEXPANDED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_id_exo_player_control_view, LAYOUT_SOUNDIDEXOPLAYERCONTROLVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_id_exo_player_control_view_disabled, LAYOUT_SOUNDIDEXOPLAYERCONTROLVIEWDISABLED);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_id_result_item, LAYOUT_SOUNDIDRESULTITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_item_player, LAYOUT_SOUNDITEMPLAYER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.sound_library_item, LAYOUT_SOUNDLIBRARYITEM);
    // Last entry, 80 puts in all. No two resource IDs repeat here, so no later put overwrites an
    // earlier one.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.suggested_pack_item, LAYOUT_SUGGESTEDPACKITEM);
  }

  /**
   * Handles internal ids 1 through 50, one case per id, with none missing. Each case builds a
   * binding only when the root tag is exactly "layout/<name>_0". A mismatch throws
   * IllegalArgumentException instead of returning null, which tells a wrong layout apart from an
   * unknown one. The tag is already known to be non-null here, because getDataBinder checked it.
   */
  private final ViewDataBinding internalGetViewDataBinding0(DataBindingComponent component,
      View view, int internalId, Object tag) {
    // The argument is the dense internal id, not the R.layout value, which is why getDataBinder
    // translates it first.
    switch(internalId) {
      case  LAYOUT_ACTIVITYFALKEPHOTOLIBRARY: {
        // The literal goes on the left of equals, so a tag that is not a String, such as an
        // Integer, simply fails the match and reaches the throw. It never causes a
        // ClassCastException.
        if ("layout/activity_falke_photo_library_0".equals(tag)) {
          return new ActivityFalkePhotoLibraryBindingImpl(component, view);
        }
        // The message includes the received tag through string concatenation. For example, a view
        // tagged "layout/pack_item_0" that arrives here would report "Received:
        // layout/pack_item_0".
        throw new IllegalArgumentException("The tag for activity_falke_photo_library is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYPACKDETAILS: {
        if ("layout/activity_pack_details_0".equals(tag)) {
          return new ActivityPackDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_pack_details is invalid. Received: " + tag);
      }
      case  LAYOUT_ACTIVITYSWAROVSKISETTINGS: {
        if ("layout/activity_swarovski_settings_0".equals(tag)) {
          return new ActivitySwarovskiSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for activity_swarovski_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_BIRDIDRESULTDETAILINSTALLEDITEM: {
        if ("layout/bird_id_result_detail_installed_item_0".equals(tag)) {
          return new BirdIdResultDetailInstalledItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bird_id_result_detail_installed_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIRDIDRESULTDETAILNONINSTALLEDITEM: {
        if ("layout/bird_id_result_detail_non_installed_item_0".equals(tag)) {
          return new BirdIdResultDetailNonInstalledItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bird_id_result_detail_non_installed_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIRDIDRESULTLISTITEM: {
        if ("layout/bird_id_result_list_item_0".equals(tag)) {
          return new BirdIdResultListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bird_id_result_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIRDRESULTSLISTITEM: {
        if ("layout/bird_results_list_item_0".equals(tag)) {
          return new BirdResultsListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bird_results_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_BIRDSOUNDCOLLAPSED: {
        if ("layout/bird_sound_collapsed_0".equals(tag)) {
          return new BirdSoundCollapsedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bird_sound_collapsed is invalid. Received: " + tag);
      }
      case  LAYOUT_BIRDSOUNDEXPANDED: {
        if ("layout/bird_sound_expanded_0".equals(tag)) {
          return new BirdSoundExpandedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for bird_sound_expanded is invalid. Received: " + tag);
      }
      case  LAYOUT_CLASSICIDHEADER: {
        if ("layout/classic_id_header_0".equals(tag)) {
          return new ClassicIdHeaderBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for classic_id_header is invalid. Received: " + tag);
      }
      case  LAYOUT_DETAILVIEWITEM: {
        if ("layout/detailview_item_0".equals(tag)) {
          return new DetailviewItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for detailview_item is invalid. Received: " + tag);
      }
      case  LAYOUT_DGSMALLSTATUSVIEW: {
        if ("layout/dg_small_status_view_0".equals(tag)) {
          return new DgSmallStatusViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dg_small_status_view is invalid. Received: " + tag);
      }
      case  LAYOUT_DGSTATUSVIEW: {
        if ("layout/dg_status_view_0".equals(tag)) {
          return new DgStatusViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for dg_status_view is invalid. Received: " + tag);
      }
      case  LAYOUT_EXPLOREBIRDSITEM: {
        if ("layout/explore_birds_item_0".equals(tag)) {
          return new ExploreBirdsItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for explore_birds_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKEDOWNLOADPROGRESSVIEW: {
        if ("layout/falke_download_progress_view_0".equals(tag)) {
          return new FalkeDownloadProgressViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_download_progress_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKEPHOTOIDRESULTSCANTFINDBIRD: {
        if ("layout/falke_photo_id_results_cant_find_bird_0".equals(tag)) {
          return new FalkePhotoIdResultsCantFindBirdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_photo_id_results_cant_find_bird is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKEPHOTOIDRESULTSEDITPARAMS: {
        if ("layout/falke_photo_id_results_edit_params_0".equals(tag)) {
          return new FalkePhotoIdResultsEditParamsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_photo_id_results_edit_params is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKEPHOTOIDRESULTSFRAGMENT: {
        if ("layout/falke_photo_id_results_fragment_0".equals(tag)) {
          return new FalkePhotoIdResultsFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_photo_id_results_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKEPHOTOLIBRARYITEM: {
        if ("layout/falke_photo_library_item_0".equals(tag)) {
          return new FalkePhotoLibraryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_photo_library_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKESETTINGSSHIMMER: {
        if ("layout/falke_settings_shimmer_0".equals(tag)) {
          // This binding's constructor takes View[], so the single root view is wrapped in a
          // one-element array. The multi-root overload passes its array through unchanged.
          return new FalkeSettingsShimmerBindingImpl(component, new View[]{view});
        }
        throw new IllegalArgumentException("The tag for falke_settings_shimmer is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKESIMPLESTATUSVIEW: {
        if ("layout/falke_simple_status_view_0".equals(tag)) {
          return new FalkeSimpleStatusViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_simple_status_view is invalid. Received: " + tag);
      }
      case  LAYOUT_FALKESTATUSVIEWV2: {
        if ("layout/falke_status_view_v2_0".equals(tag)) {
          return new FalkeStatusViewV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for falke_status_view_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDGSETTINGS: {
        if ("layout/fragment_dg_settings_0".equals(tag)) {
          return new FragmentDgSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_dg_settings is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTDOWNLOADPHOTOID: {
        if ("layout/fragment_download_photo_id_0".equals(tag)) {
          return new FragmentDownloadPhotoIdBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_download_photo_id is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEXPLOREBIRDS: {
        if ("layout/fragment_explore_birds_0".equals(tag)) {
          return new FragmentExploreBirdsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_explore_birds is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTEXPLOREBIRDSOPTIONSSUMMARY: {
        if ("layout/fragment_explore_birds_options_summary_0".equals(tag)) {
          return new FragmentExploreBirdsOptionsSummaryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_explore_birds_options_summary is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFALKEPHOTOLIBRARY: {
        if ("layout/fragment_falke_photo_library_0".equals(tag)) {
          return new FragmentFalkePhotoLibraryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_falke_photo_library is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTFALKESETTINGS: {
        if ("layout/fragment_falke_settings_0".equals(tag)) {
          return new FragmentFalkeSettingsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_falke_settings is invalid. Received: " + tag);
      }
      // Internal id 29 is handled before id 31 (LAYOUT_FRAGMENTLIFELIST) further down. Case order
      // in a switch does not affect which case matches.
      case  LAYOUT_FRAGMENTLIFELISTSUGGESTIONITEM: {
        if ("layout/fragment_life_list_suggestion_item_0".equals(tag)) {
          return new FragmentLifeListSuggestionItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_life_list_suggestion_item is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIFELISTSUGGESTIONS: {
        if ("layout/fragment_life_list_suggestions_0".equals(tag)) {
          return new FragmentLifeListSuggestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_life_list_suggestions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTLIFELIST: {
        if ("layout/fragment_lifelist_0".equals(tag)) {
          return new FragmentLifelistBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lifelist is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPACKDETAILS: {
        if ("layout/fragment_pack_details_0".equals(tag)) {
          return new FragmentPackDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_pack_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHOTOIDCROP: {
        if ("layout/fragment_photo_id_crop_0".equals(tag)) {
          return new FragmentPhotoIdCropBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_id_crop is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHOTOIDEDITMETADATA: {
        if ("layout/fragment_photo_id_edit_metadata_0".equals(tag)) {
          return new FragmentPhotoIdEditMetadataBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_id_edit_metadata is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHOTOIDNOPERMISSIONS: {
        if ("layout/fragment_photo_id_no_permissions_0".equals(tag)) {
          return new FragmentPhotoIdNoPermissionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_id_no_permissions is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHOTOIDRESULTSDETAILSTAB: {
        if ("layout/fragment_photo_id_results_details_tab_0".equals(tag)) {
          return new FragmentPhotoIdResultsDetailsTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_id_results_details_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPHOTOIDRESULTSLISTTAB: {
        if ("layout/fragment_photo_id_results_list_tab_0".equals(tag)) {
          return new FragmentPhotoIdResultsListTabBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_photo_id_results_list_tab is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTPROGRESS: {
        if ("layout/fragment_progress_0".equals(tag)) {
          return new FragmentProgressBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_progress is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSAVESIGHTINGPREFERENCE: {
        if ("layout/fragment_save_sighting_preference_0".equals(tag)) {
          return new FragmentSaveSightingPreferenceBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_save_sighting_preference is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTLOCATIONMAP: {
        if ("layout/fragment_select_location_map_0".equals(tag)) {
          return new FragmentSelectLocationMapBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_location_map is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSELECTLOCATIONV2: {
        if ("layout/fragment_select_location_v2_0".equals(tag)) {
          return new FragmentSelectLocationV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_location_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDIDLIVE: {
        if ("layout/fragment_sound_id_live_0".equals(tag)) {
          return new FragmentSoundIdLiveBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_id_live is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDIDONBOARDINGPAGE: {
        if ("layout/fragment_sound_id_onboarding_page_0".equals(tag)) {
          return new FragmentSoundIdOnboardingPageBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_id_onboarding_page is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDIDPLAYBACK: {
        if ("layout/fragment_sound_id_playback_0".equals(tag)) {
          return new FragmentSoundIdPlaybackBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_id_playback is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDIDRESULTITEMDETAILS: {
        if ("layout/fragment_sound_id_result_item_details_0".equals(tag)) {
          return new FragmentSoundIdResultItemDetailsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_id_result_item_details is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSOUNDLIBRARY: {
        if ("layout/fragment_sound_library_0".equals(tag)) {
          return new FragmentSoundLibraryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_sound_library is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPECIESACCOUNT: {
        if ("layout/fragment_species_account_0".equals(tag)) {
          return new FragmentSpeciesAccountBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_species_account is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPECIESGALLERY: {
        if ("layout/fragment_species_gallery_0".equals(tag)) {
          return new FragmentSpeciesGalleryBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_species_gallery is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPECIESRANGEDETAIL: {
        if ("layout/fragment_species_range_detail_0".equals(tag)) {
          return new FragmentSpeciesRangeDetailBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_species_range_detail is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSPECIESSOUNDSGALLERY: {
        if ("layout/fragment_species_sounds_gallery_0".equals(tag)) {
          return new FragmentSpeciesSoundsGalleryBindingImpl(component, view);
        }
        // Id 50 is the last case of this method. Id 51 onward must live in
        // internalGetViewDataBinding1, or the (internalId - 1) / 50 split would send it to a
        // switch with no matching case.
        throw new IllegalArgumentException("The tag for fragment_species_sounds_gallery is invalid. Received: " + tag);
      }
    }
    // Reached only for an internal id with no case here. getDataBinder sends only ids 1 through 50
    // to this method, and every one of them has a case.
    return null;
  }

  /**
   * Handles internal ids 51 through 80, every one of them, using the same tag check and the same
   * throw as internalGetViewDataBinding0. The only difference is which part of the id range it
   * holds.
   */
  private final ViewDataBinding internalGetViewDataBinding1(DataBindingComponent component,
      View view, int internalId, Object tag) {
    switch(internalId) {
      // Id 51 is the lowest id routed here, since (51 - 1) / 50 = 1.
      case  LAYOUT_FRAGMENTSUGGESTEDPACKS: {
        if ("layout/fragment_suggested_packs_0".equals(tag)) {
          return new FragmentSuggestedPacksBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_suggested_packs is invalid. Received: " + tag);
      }
      case  LAYOUT_FRAGMENTSUGGESTEDPACKSEMPTY: {
        if ("layout/fragment_suggested_packs_empty_0".equals(tag)) {
          return new FragmentSuggestedPacksEmptyBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for fragment_suggested_packs_empty is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBIRDIDACTIONBAR: {
        if ("layout/include_bird_id_action_bar_0".equals(tag)) {
          return new IncludeBirdIdActionBarBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_bird_id_action_bar is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBIRDIDACTIONBARV2: {
        if ("layout/include_bird_id_action_bar_v2_0".equals(tag)) {
          return new IncludeBirdIdActionBarV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_bird_id_action_bar_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBIRDNAMEWITHLIFELISTTAGV2: {
        if ("layout/include_bird_name_with_lifelist_tag_v2_0".equals(tag)) {
          return new IncludeBirdNameWithLifelistTagV2BindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_bird_name_with_lifelist_tag_v2 is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBIRDOFTHEDAY: {
        if ("layout/include_bird_of_the_day_0".equals(tag)) {
          return new IncludeBirdOfTheDayBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_bird_of_the_day is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDEBOTDBANNER: {
        if ("layout/include_botd_banner_0".equals(tag)) {
          return new IncludeBotdBannerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_botd_banner is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDELIFELISTINLINESUGGESTIONS: {
        if ("layout/include_life_list_inline_suggestions_0".equals(tag)) {
          return new IncludeLifeListInlineSuggestionsBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_life_list_inline_suggestions is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDELIFELISTLOGIN: {
        if ("layout/include_life_list_login_0".equals(tag)) {
          return new IncludeLifeListLoginBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_life_list_login is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDENONINSTALLEDBIRDIMAGEFRAME: {
        if ("layout/include_non_installed_bird_image_frame_0".equals(tag)) {
          return new IncludeNonInstalledBirdImageFrameBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_non_installed_bird_image_frame is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESOUNDIDLIVEMESSAGES: {
        if ("layout/include_sound_id_live_messages_0".equals(tag)) {
          return new IncludeSoundIdLiveMessagesBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_sound_id_live_messages is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDESPECIESNAMESECTION: {
        if ("layout/include_species_name_section_0".equals(tag)) {
          return new IncludeSpeciesNameSectionBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_species_name_section is invalid. Received: " + tag);
      }
      case  LAYOUT_INCLUDETIMB: {
        if ("layout/include_timb_0".equals(tag)) {
          return new IncludeTimbBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for include_timb is invalid. Received: " + tag);
      }
      case  LAYOUT_LIFELISTSUBTITLE: {
        if ("layout/lifelist_subtitle_0".equals(tag)) {
          return new LifelistSubtitleBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for lifelist_subtitle is invalid. Received: " + tag);
      }
      case  LAYOUT_LOADMOREITEMDECOR: {
        if ("layout/load_more_item_decor_0".equals(tag)) {
          return new LoadMoreItemDecorBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for load_more_item_decor is invalid. Received: " + tag);
      }
      case  LAYOUT_PACKBIRDLISTITEM: {
        if ("layout/pack_bird_list_item_0".equals(tag)) {
          return new PackBirdListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pack_bird_list_item is invalid. Received: " + tag);
      }
      case  LAYOUT_PACKITEM: {
        if ("layout/pack_item_0".equals(tag)) {
          return new PackItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for pack_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SAVESIGHTINGCONFIRMATIONCARD: {
        if ("layout/save_sighting_confirmation_card_0".equals(tag)) {
          return new SaveSightingConfirmationCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for save_sighting_confirmation_card is invalid. Received: " + tag);
      }
      case  LAYOUT_SAVESIGHTINGSUCCESSFRAGMENT: {
        if ("layout/save_sighting_success_fragment_0".equals(tag)) {
          return new SaveSightingSuccessFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for save_sighting_success_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGHTINGLOCATIONCARD: {
        if ("layout/sighting_location_card_0".equals(tag)) {
          return new SightingLocationCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sighting_location_card is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGHTINGLOCATIONFRAGMENT: {
        if ("layout/sighting_location_fragment_0".equals(tag)) {
          return new SightingLocationFragmentBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sighting_location_fragment is invalid. Received: " + tag);
      }
      case  LAYOUT_SIGHTINGLOCATIONNAMECARD: {
        if ("layout/sighting_location_name_card_0".equals(tag)) {
          return new SightingLocationNameCardBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sighting_location_name_card is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDENTRYCOLLAPSED: {
        if ("layout/sound_entry_collapsed_0".equals(tag)) {
          return new SoundEntryCollapsedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_entry_collapsed is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDENTRYEXPANDED: {
        if ("layout/sound_entry_expanded_0".equals(tag)) {
          return new SoundEntryExpandedBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_entry_expanded is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDIDEXOPLAYERCONTROLVIEW: {
        if ("layout/sound_id_exo_player_control_view_0".equals(tag)) {
          return new SoundIdExoPlayerControlViewBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_id_exo_player_control_view is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDIDEXOPLAYERCONTROLVIEWDISABLED: {
        if ("layout/sound_id_exo_player_control_view_disabled_0".equals(tag)) {
          return new SoundIdExoPlayerControlViewDisabledBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_id_exo_player_control_view_disabled is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDIDRESULTITEM: {
        if ("layout/sound_id_result_item_0".equals(tag)) {
          return new SoundIdResultItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_id_result_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDITEMPLAYER: {
        if ("layout/sound_item_player_0".equals(tag)) {
          return new SoundItemPlayerBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_item_player is invalid. Received: " + tag);
      }
      case  LAYOUT_SOUNDLIBRARYITEM: {
        if ("layout/sound_library_item_0".equals(tag)) {
          return new SoundLibraryItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for sound_library_item is invalid. Received: " + tag);
      }
      case  LAYOUT_SUGGESTEDPACKITEM: {
        if ("layout/suggested_pack_item_0".equals(tag)) {
          return new SuggestedPackItemBindingImpl(component, view);
        }
        // Id 80, the highest internal id. An id of 101 or more would produce a block index of 2,
        // and the dispatcher has no branch for that.
        throw new IllegalArgumentException("The tag for suggested_pack_item is invalid. Received: " + tag);
      }
    }
    // As in the first lookup method, reached only for an id outside 51 through 80, which the
    // dispatcher never sends here.
    return null;
  }

  /**
   * Main entry for a single root view. It translates the layout ID, requires a tag, then routes by
   * block of 50. A layout this mapper does not know returns null and does not throw. An untagged
   * view of a known layout throws RuntimeException, and a tagged view with the wrong tag throws
   * IllegalArgumentException from the lookup method.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // The 0 written here is overwritten straight away by the lookup on the next line.
    int internalId = 0;
    // A resource ID missing from the table yields 0, the "not mine" value that the check below
    // relies on.
    internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // Only a positive id means the layout belongs to this mapper. Since internal ids start at 1,
    // the value 0 never collides with a real layout.
    if(internalId > 0) {
        // The tag is read only after the layout is known to be one of ours, so views from other
        // mappers' layouts are never touched.
        Object tag = view.getTag();
        // Checked here, before dispatch, so the lookup methods can compare the tag without a null
        // check of their own. Even without this check, a null tag would only fail their equals
        // test.
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Layouts are dispatched in groups of 50 per lookup method
        switch((internalId - 1) / 50) {
            case 0: {
                return internalGetViewDataBinding0(component, view, internalId, tag);
            }
            case 1: {
                return internalGetViewDataBinding1(component, view, internalId, tag);
            }
        }
    }
    // Reached for unknown layouts, and for a known id whose block has no branch.
    return null;
  }

  /**
   * Overload for layouts with several root views. Only falke_settings_shimmer is handled here;
   * every other known or unknown layout returns null, even one that the single-view overload would
   * bind. Only the first view's tag is checked.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before the lookup. This also keeps views[0] below from
    // throwing on an empty array.
    if(views == null || views.length == 0) {
        return null;
    }
    int internalId = 0;
    // Same translation as the single-view overload: a result of 0 means the layout is not this
    // mapper's.
    internalId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(internalId > 0) {
        // Only the first root view's tag decides validity. The tags of the remaining views in the
        // array are not inspected.
        Object tag = views[0].getTag();
        if(tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // Switches on the internal id directly with no block split, because a single case (id 20)
        // needs no grouping.
        switch(internalId) {
          case  LAYOUT_FALKESETTINGSSHIMMER: {
            if ("layout/falke_settings_shimmer_0".equals(tag)) {
              // The caller's array is passed through unchanged, including every root view beyond
              // the first.
              return new FalkeSettingsShimmerBindingImpl(component, views);
            }
            throw new IllegalArgumentException("The tag for falke_settings_shimmer is invalid. Received: " + tag);
          }
        }
    }
    // Also returned for known single-root layouts, since the switch above has no case for them.
    return null;
  }

  /**
   * Reverse lookup from a root tag such as "layout/pack_item_0" to its R.layout resource ID. It
   * returns 0 for null or unknown tags, matching the "not found" value used elsewhere in this
   * class.
   */
  @Override
  public int getLayoutId(String tag) {
    // Guarded first, so a null tag is never used as a key in the HashMap lookup below.
    if (tag == null) {
      return 0;
    }
    // Touching InnerLayoutIdLookup.sKeys triggers that holder class's initialization on first use,
    // so the 80-entry map is built only if this method is ever called.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // Unboxes the Integer on a hit. On a miss, HashMap.get returns null, which becomes 0 here and
    // avoids a NullPointerException from unboxing.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Maps a variable id number to its name, for example 36 to "item" or 0 to "_all". Ids outside 0
   * through 62 return null, because SparseArray.get returns null for a missing key and this method
   * passes that through.
   */
  @Override
  public String convertBrIdToString(int localId) {
    // First access initializes the InnerBrLookup holder class and fills its 63 entries.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Lists the other mappers whose layouts and variables callers should also consult. A new list is
   * built on every call, with two fresh mapper instances each time.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Initial capacity 2 matches the two adds below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
    // Mapper from the androidx base adapters package, named in full here because it shares the
    // simple class name of this class.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    // Mapper from a second package, also fully qualified because it uses the same simple class
    // name as this class.
    result.add(new edu.nornedor.birds.merlin.nuggets.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class whose static initializer runs only when convertBrIdToString first reads sKeys, so
   * the names table is built on demand. The class is private, so only this mapper reads the table.
   */
  private static class InnerBrLookup {
    /**
     * Keys 0 through 62 are dense and sorted, so a capacity of 63 holds every entry without
     * growing the SparseArray.
     */
    static final SparseArray<String> sKeys = new SparseArray<String>(63);

    static {
      // Id 0 maps to "_all". It is the only name here that starts with an underscore.
      sKeys.put(0, "_all");
      sKeys.put(1, "adapter");
      sKeys.put(2, "botd");
      sKeys.put(3, "commonName");
      sKeys.put(4, "confirmation");
      sKeys.put(5, "count");
      sKeys.put(6, "countSelected");
      sKeys.put(7, "deviceName");
      sKeys.put(8, "dgState");
      sKeys.put(9, "dto");
      sKeys.put(10, "falkeState");
      sKeys.put(11, "fileName");
      sKeys.put(12, "header");
      sKeys.put(13, "header_text");
      sKeys.put(14, "isBotd");
      sKeys.put(15, "isBotdObserved");
      sKeys.put(16, "isDg");
      sKeys.put(17, "isEbird");
      sKeys.put(18, "isEbirdInstalled");
      sKeys.put(19, "isInProgress");
      sKeys.put(20, "isInitialLocation");
      sKeys.put(21, "isInlineSuggestions");
      sKeys.put(22, "isInstalled");
      sKeys.put(23, "isLifeListFilter");
      sKeys.put(24, "isLiveResult");
      sKeys.put(25, "isMinimalMetadata");
      sKeys.put(26, "isObserved");
      sKeys.put(27, "isPlaying");
      sKeys.put(28, "isProgress");
      sKeys.put(29, "isRare");
      sKeys.put(30, "isSearch");
      sKeys.put(31, "isSearchMode");
      sKeys.put(32, "isSelectMode");
      sKeys.put(33, "isSignedIn");
      sKeys.put(34, "isUncommon");
      sKeys.put(35, "isVisible");
      sKeys.put(36, "item");
      sKeys.put(37, "itemCount");
      sKeys.put(38, "langSettings");
      sKeys.put(39, "lifeListCount");
      sKeys.put(40, "location");
      sKeys.put(41, "message");
      sKeys.put(42, "noMatchesReported");
      sKeys.put(43, "notCovered");
      sKeys.put(44, "numItems");
      sKeys.put(45, "pack");
      sKeys.put(46, "position");
      sKeys.put(47, "showScientificName");
      sKeys.put(48, "sightingSummary");
      sKeys.put(49, "site");
      sKeys.put(50, "size");
      sKeys.put(51, "sound");
      sKeys.put(52, "speciesAccount");
      sKeys.put(53, "statusDto");
      sKeys.put(54, "statusText");
      sKeys.put(55, "subtitle");
      sKeys.put(56, "suggestedPack");
      sKeys.put(57, "suggestion");
      sKeys.put(58, "summary");
      sKeys.put(59, "text");
      sKeys.put(60, "totalItemCount");
      sKeys.put(61, "uiDto");
      // Last entry, id 62. A new variable added above it would shift nothing only if it is
      // appended at 63, and the capacity of 63 would then need raising.
      sKeys.put(62, "uiState");
    }
  }

  /**
   * Holder class whose static initializer runs on the first getLayoutId call that gets past the
   * null check. It holds the inverse of the tag strings that the two lookup methods compare
   * against.
   */
  private static class InnerLayoutIdLookup {
    /**
     * With the default load factor of 0.75, a requested capacity of 80 becomes a 128-slot table
     * with a resize threshold of 96. The 80 entries therefore fit without rehashing.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(80);

    static {
      // Each key here is the same "layout/<name>_0" string that the matching switch case checks.
      // Changing a tag in one place without the other would break either getLayoutId or
      // getDataBinder for that layout.
      sKeys.put("layout/activity_falke_photo_library_0", R.layout.activity_falke_photo_library);
      sKeys.put("layout/activity_pack_details_0", R.layout.activity_pack_details);
      sKeys.put("layout/activity_swarovski_settings_0", R.layout.activity_swarovski_settings);
      sKeys.put("layout/bird_id_result_detail_installed_item_0", R.layout.bird_id_result_detail_installed_item);
      sKeys.put("layout/bird_id_result_detail_non_installed_item_0", R.layout.bird_id_result_detail_non_installed_item);
      sKeys.put("layout/bird_id_result_list_item_0", R.layout.bird_id_result_list_item);
      sKeys.put("layout/bird_results_list_item_0", R.layout.bird_results_list_item);
      sKeys.put("layout/bird_sound_collapsed_0", R.layout.bird_sound_collapsed);
      sKeys.put("layout/bird_sound_expanded_0", R.layout.bird_sound_expanded);
      sKeys.put("layout/classic_id_header_0", R.layout.classic_id_header);
      sKeys.put("layout/detailview_item_0", R.layout.detailview_item);
      sKeys.put("layout/dg_small_status_view_0", R.layout.dg_small_status_view);
      sKeys.put("layout/dg_status_view_0", R.layout.dg_status_view);
      sKeys.put("layout/explore_birds_item_0", R.layout.explore_birds_item);
      sKeys.put("layout/falke_download_progress_view_0", R.layout.falke_download_progress_view);
      sKeys.put("layout/falke_photo_id_results_cant_find_bird_0", R.layout.falke_photo_id_results_cant_find_bird);
      sKeys.put("layout/falke_photo_id_results_edit_params_0", R.layout.falke_photo_id_results_edit_params);
      sKeys.put("layout/falke_photo_id_results_fragment_0", R.layout.falke_photo_id_results_fragment);
      sKeys.put("layout/falke_photo_library_item_0", R.layout.falke_photo_library_item);
      // The tag for the multi-root layout resolves like any other; getLayoutId treats it no
      // differently.
      sKeys.put("layout/falke_settings_shimmer_0", R.layout.falke_settings_shimmer);
      sKeys.put("layout/falke_simple_status_view_0", R.layout.falke_simple_status_view);
      sKeys.put("layout/falke_status_view_v2_0", R.layout.falke_status_view_v2);
      sKeys.put("layout/fragment_dg_settings_0", R.layout.fragment_dg_settings);
      sKeys.put("layout/fragment_download_photo_id_0", R.layout.fragment_download_photo_id);
      sKeys.put("layout/fragment_explore_birds_0", R.layout.fragment_explore_birds);
      sKeys.put("layout/fragment_explore_birds_options_summary_0", R.layout.fragment_explore_birds_options_summary);
      sKeys.put("layout/fragment_falke_photo_library_0", R.layout.fragment_falke_photo_library);
      sKeys.put("layout/fragment_falke_settings_0", R.layout.fragment_falke_settings);
      sKeys.put("layout/fragment_life_list_suggestion_item_0", R.layout.fragment_life_list_suggestion_item);
      sKeys.put("layout/fragment_life_list_suggestions_0", R.layout.fragment_life_list_suggestions);
      sKeys.put("layout/fragment_lifelist_0", R.layout.fragment_lifelist);
      sKeys.put("layout/fragment_pack_details_0", R.layout.fragment_pack_details);
      sKeys.put("layout/fragment_photo_id_crop_0", R.layout.fragment_photo_id_crop);
      sKeys.put("layout/fragment_photo_id_edit_metadata_0", R.layout.fragment_photo_id_edit_metadata);
      sKeys.put("layout/fragment_photo_id_no_permissions_0", R.layout.fragment_photo_id_no_permissions);
      sKeys.put("layout/fragment_photo_id_results_details_tab_0", R.layout.fragment_photo_id_results_details_tab);
      sKeys.put("layout/fragment_photo_id_results_list_tab_0", R.layout.fragment_photo_id_results_list_tab);
      sKeys.put("layout/fragment_progress_0", R.layout.fragment_progress);
      sKeys.put("layout/fragment_save_sighting_preference_0", R.layout.fragment_save_sighting_preference);
      sKeys.put("layout/fragment_select_location_map_0", R.layout.fragment_select_location_map);
      sKeys.put("layout/fragment_select_location_v2_0", R.layout.fragment_select_location_v2);
      sKeys.put("layout/fragment_sound_id_live_0", R.layout.fragment_sound_id_live);
      sKeys.put("layout/fragment_sound_id_onboarding_page_0", R.layout.fragment_sound_id_onboarding_page);
      sKeys.put("layout/fragment_sound_id_playback_0", R.layout.fragment_sound_id_playback);
      sKeys.put("layout/fragment_sound_id_result_item_details_0", R.layout.fragment_sound_id_result_item_details);
      sKeys.put("layout/fragment_sound_library_0", R.layout.fragment_sound_library);
      sKeys.put("layout/fragment_species_account_0", R.layout.fragment_species_account);
      sKeys.put("layout/fragment_species_gallery_0", R.layout.fragment_species_gallery);
      sKeys.put("layout/fragment_species_range_detail_0", R.layout.fragment_species_range_detail);
      sKeys.put("layout/fragment_species_sounds_gallery_0", R.layout.fragment_species_sounds_gallery);
      sKeys.put("layout/fragment_suggested_packs_0", R.layout.fragment_suggested_packs);
      sKeys.put("layout/fragment_suggested_packs_empty_0", R.layout.fragment_suggested_packs_empty);
      sKeys.put("layout/include_bird_id_action_bar_0", R.layout.include_bird_id_action_bar);
      sKeys.put("layout/include_bird_id_action_bar_v2_0", R.layout.include_bird_id_action_bar_v2);
      sKeys.put("layout/include_bird_name_with_lifelist_tag_v2_0", R.layout.include_bird_name_with_lifelist_tag_v2);
      sKeys.put("layout/include_bird_of_the_day_0", R.layout.include_bird_of_the_day);
      sKeys.put("layout/include_botd_banner_0", R.layout.include_botd_banner);
      sKeys.put("layout/include_life_list_inline_suggestions_0", R.layout.include_life_list_inline_suggestions);
      sKeys.put("layout/include_life_list_login_0", R.layout.include_life_list_login);
      sKeys.put("layout/include_non_installed_bird_image_frame_0", R.layout.include_non_installed_bird_image_frame);
      sKeys.put("layout/include_sound_id_live_messages_0", R.layout.include_sound_id_live_messages);
      sKeys.put("layout/include_species_name_section_0", R.layout.include_species_name_section);
      sKeys.put("layout/include_timb_0", R.layout.include_timb);
      sKeys.put("layout/lifelist_subtitle_0", R.layout.lifelist_subtitle);
      sKeys.put("layout/load_more_item_decor_0", R.layout.load_more_item_decor);
      sKeys.put("layout/pack_bird_list_item_0", R.layout.pack_bird_list_item);
      sKeys.put("layout/pack_item_0", R.layout.pack_item);
      sKeys.put("layout/save_sighting_confirmation_card_0", R.layout.save_sighting_confirmation_card);
      sKeys.put("layout/save_sighting_success_fragment_0", R.layout.save_sighting_success_fragment);
      sKeys.put("layout/sighting_location_card_0", R.layout.sighting_location_card);
      sKeys.put("layout/sighting_location_fragment_0", R.layout.sighting_location_fragment);
      sKeys.put("layout/sighting_location_name_card_0", R.layout.sighting_location_name_card);
      sKeys.put("layout/sound_entry_collapsed_0", R.layout.sound_entry_collapsed);
      sKeys.put("layout/sound_entry_expanded_0", R.layout.sound_entry_expanded);
      sKeys.put("layout/sound_id_exo_player_control_view_0", R.layout.sound_id_exo_player_control_view);
      sKeys.put("layout/sound_id_exo_player_control_view_disabled_0", R.layout.sound_id_exo_player_control_view_disabled);
      sKeys.put("layout/sound_id_result_item_0", R.layout.sound_id_result_item);
      sKeys.put("layout/sound_item_player_0", R.layout.sound_item_player);
      sKeys.put("layout/sound_library_item_0", R.layout.sound_library_item);
      // Last of the 80 tag entries, one for each layout in INTERNAL_LAYOUT_ID_LOOKUP.
      sKeys.put("layout/suggested_pack_item_0", R.layout.suggested_pack_item);
    }
  }
}
