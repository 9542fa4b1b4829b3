/*
 * Collects string keys for events and user properties as interface constants, which Java makes
 * public, static and final. Because they are compile-time constants, their values are copied into
 * every class that reads them, so changing a value takes effect only after those classes are
 * recompiled. Java names and string values often do not match, so renaming a constant leaves the
 * recorded key unchanged. Editing a value, though, creates a different key.
 */
package edu.nornedor.birds.merlin.analytics;

/**
 * Declares no methods, so callers read each key directly as EventNames.NAME and have no need to
 * implement the interface.
 */
public interface EventNames {
	String DEEP_LINK_RECEIVED = "deep_link";

	String HOME_SCREEN_ACTION = "home_screen_action";

	String NEXT_BIRD_TAPPED = "next_bird_tapped";
  
  String PREVIOUS_BIRD_TAPPED = "previous_bird_tapped";

	String EXPLORE_BIRDS_BUTTON_TAPPED = "explore_birds_button_tapped";
	String REFINE_BIRDS_DONE_BUTTON_TAPPED = "refine_birds_done_button_tapped";

	String PHOTO_ID_BUTTON_TAPPED = "photo_id_button_tapped";
	String START_BIRD_ID_BUTTON_TAPPED = "start_bird_id_button_tapped";
	String SOUND_ID_BUTTON_TAPPED = "sound_id_button_tapped";

  String SOUND_ID_SET_DATE = "sound_id_set_date";
  String SOUND_ID_SET_LOCATION = "sound_id_set_location";
  /**
   * The value speaks of a user-selected segment, not a spectrogram selection, so a search by the
   * constant name's wording will not find it in recorded data.
   */
  String SOUND_ID_SPECTROGRAM_SELECTION = "sound_id_user_selected_segment";
  String SOUND_ID_MORE_SOUND_REC_TIPS_TAPPED = "sound_id_recording_link_tapped";
  String SOUND_ID_START_RECORDING = "sound_id_start_recording";
  String SOUND_ID_RECORDING_SAVED = "sound_id_recording_saved";
  /**
   * Spelled canceled here but cancelled in PACK_INSTALL_CANCELLED below. Each string must stay
   * exactly as written, since a key that differs by one letter is a separate key.
   */
  String SOUND_ID_RECORDING_CANCELED = "sound_id_recording_canceled";
  String SOUND_ID_LIVE_BEST_MATCH = "sound_id_live_best_match";
  String SOUND_ID_LONG_RECORDING_WARNING_SHOWN = "sound_id_long_recording_warning_shown";

  String SCREEN_VIEW_HOME = "screen_view_home";

  String EMAIL_ENTERED = "email_entered";
	String OPEN_CREATE_ACCOUNT = "open_create_account";
	String OPEN_SIGN_IN = "open_sign_in";

  /**
   * The name ends in SHOW but the value ends in shown.
   */
  String BOTD_INFO_MODAL_SHOW = "botd_info_modal_shown";
  String BOTD_CLOSED = "botd_closed";

  String NUGGET_CLOSED = "nugget_closed";
  String NUGGET_MUTED = "nugget_muted";
  String NUGGET_UNMUTED = "nugget_unmuted";

  String PACK_DOWNLOAD_STARTED = "pack_download_started";
  String PACK_INSTALLED = "pack_installed";
  String PACK_INSTALL_CANCELLED = "pack_install_cancelled";
  String PACK_INSTALL_FAILED = "pack_install_failed";
  String PACK_UNINSTALLED = "pack_uninstalled";
  String REGIONAL_PACK_DOWNLOAD_STARTED = "regional_pack_download_started";
  String REGIONAL_PACK_DOWNLOAD_COMPLETE = "regional_pack_download_complete";
  String THIS_IS_MY_BIRD = "this_is_my_bird";
  String MISSING_IMAGE = "missing_image";
  String MISSING_THUMBNAIL = "missing_thumbnail";
  String ID_RESULTS_SHOWN = "id_results_shown";
  String BIRD_NOT_IDENTIFIED = "bird_not_identified";
  String SETTINGS_TAB_TAPPED = "settings_tab_tapped";
  String BIRD_ID_SHARE = "bird_id_share";
  String VIEW_LIFELIST = "view_lifelist";
  /**
   * These values put setting between the prefix and the state. The DG_CONNECTED and
   * DG_DISCONNECTED values that follow do not.
   */
  String DG_ENABLED = "dg_setting_enabled";
  String DG_DISABLED = "dg_setting_disabled";
  String DG_CONNECTED = "dg_connected";
  String DG_DISCONNECTED = "dg_disconnected";
  String DG_IMAGE_SAVED = "dg_image_saved";
  String AX_VISIO_ENABLED = "axvisio_setting_enabled";
  String AX_VISIO_CONNECTED = "axvisio_connected";
  String LIFER_ANIMATION = "lifer_animation";
  String BOTD_NOTIFICATION_STATUS = "botd_notification";
  String BOTD_NOTIFICATION_TIME = "botd_notification_time";
  String BOTD_NOTIFICATION_TAPPED = "botd_notification_tapped";
  String BOTD_TAPPED = "botd_tapped";
  String BOTD_QUEST_COMPLETE = "botd_quest_complete";
  String FREQUENCY_FALLBACK_EBIRD_FILTER = "frequency_fallback_to_ebird_filter";
  /**
   * The success value is sighting_saved, while the cancel value keeps the save_sighting prefix, so
   * the two cannot be grouped by a shared value prefix.
   */
  String SAVE_SIGHTING_SUCCESS = "sighting_saved";
  String SAVE_SIGHTING_CANCEL = "save_sighting_cancel";
  String LIFE_LIST_SUGGESTION_TAPPED = "life_list_suggestion_tapped";
  String LIFE_LIST_SUGGESTIONS_EXPLORE_MORE_TAPPED = "life_list_suggestion_explore_more_tapped";

  String SPECIES_ACCOUNT_VIEWED = "species_account_viewed";
  
  String SPECIES_CACHE_CLEARED = "species_cache_cleared";
  
	/**
	 * The value ends in info_tapped, not learn_more_tapped as the name says. The no-coverage and
	 * no-frequency LEARN_MORE values below likewise drop the word tapped.
	 */
	String SOUND_ID_NO_MATCHES_LEARN_MORE_TAPPED = "sound_id_no_matches_info_tapped";
	
  String SOUND_ID_NO_COVERAGE_TAPPED = "sound_id_no_coverage_info_tapped";
  String SOUND_ID_NO_COVERAGE_LEARN_MORE_TAPPED = "sound_id_no_coverage_learn_more";

  String SOUND_ID_NO_FREQ_DATA_WARNING_SHOWN = "sound_id_no_frequency_warning_shown";
  String SOUND_ID_NO_FREQ_DATA_WARNING_TAPPED = "sound_id_no_frequency_warning_tapped";
  String SOUND_ID_NO_FREQ_DATA_WARNING_LEARN_MORE_TAPPED = "sound_id_no_frequency_learn_more";

  /**
   * The constant names start with MY_SOUND_RECORDINGS, but the values start with sound_id, so a
   * filter on that value prefix also picks these up.
   */
  String MY_SOUND_RECORDINGS_TAPPED = "sound_id_my_recordings_tapped";
  String MY_SOUND_RECORDINGS_IMPORT_FILE = "sound_id_file_imported";
  String MY_SOUND_RECORDINGS_DELETE = "sound_id_file_deleted";
  String SOUND_ID_EXPORT_FILE = "sound_id_file_exported";

  String SPECIES_PACK_DOWNLOAD_REQUESTED = "species_pack_download_requested";
  String SPECIES_PACK_DOWNLOAD_ERROR = "species_pack_download_error";
  String ID_TEXT_UPDATED = "id_text_updated";
  String ID_TEXT_UPDATE_FAILED = "id_text_update_failed";
  String ID_TEXT_EXPORT_UPDATED = "id_text_export_updated";
  String ID_TEXT_EXPORT_UPDATE_FAILED = "id_text_export_update_failed";
  String SPECIES_ACCOUNT_SHARE = "species_account_shared";

  String SOUND_ID_EXPLORE_NEARBY_BIRDS = "sound_id_explore_birds";

  /**
   * The USER_PROPERTY_ prefix exists only in the Java names. None of the values in this block
   * share a common prefix.
   */
  String USER_PROPERTY_COUNT_INSTALLED_SPECIES = "count_installed_species";
  String USER_PROPERTY_COUNT_CACHED_SPECIES = "count_species_in_cache";
  String USER_PROPERTY_COUNT_INSTALLED_PACKS = "count_installed_packs";
  String USER_PROPERTY_PHOTO_ID_MODEL_VERSION = "photo_id_model_version";
  String USER_PROPERTY_SOUND_ID_MODEL_VERSION = "sound_id_model_version";
  String USER_PROPERTY_TAXONOMY_VERSION = "taxonomy_version";
  String USER_PROPERTY_COMMON_NAME_LANG = "common_names";
  /**
   * Among the USER_PROPERTY_ values, this is the only one with a capital letter, and keys compared
   * as exact strings must keep that case.
   */
  String USER_PROPERTY_EBIRD_INSTALLED = "eBird_app_installed";
  String USER_PROPERTY_NOTIFICATION_TOGGLE = "notifications_toggle";
  String USER_PROPERTY_LOCATION_SERVICES_STATE = "location_setting_system";
  String USER_PROPERTY_LOCATION_PERMISSIONS_STATE = "location_setting_app";
  /**
   * Placed in the user-property block without the USER_PROPERTY_ prefix. Its value is simply the
   * Java name in lowercase.
   */
  String PREF_MIC_DIRECTION = "pref_mic_direction";


  String BOTD_IN_SOUND_ID_ENABLED = "botd_in_sound_id_enabled";
  String BOTD_IN_SOUND_ID_DISABLED = "botd_in_sound_id_disabled";
  String NUGGETS_IN_SOUND_ID_ENABLED = "nuggets_in_sound_id_enabled";
  String NUGGETS_IN_SOUND_ID_DISABLED = "nuggets_in_sound_id_disabled";

  String NUGGET_SPECIES_TAPPED = "nugget_species_tapped";

  String NUGGET_SHOWN = "nugget_shown";

  /**
   * These two put USER_PROPERTY at the end of the name instead of the start. Their values are
   * lifelist and camel-case obsCount, unlike the snake-case values above.
   */
  String LIFELIST_USER_PROPERTY = "lifelist";
  String OBS_COUNT_USER_PROPERTY = "obsCount";
	
}
