/*
 * Holds the fixed string keys used for events and user properties, grouped by app area with plain
 * comments between the groups. Each key is a constant field, and any code that uses one receives
 * the exact string value, so the values matter more than the constant names. Some names and values
 * differ in wording, and the interface mixes event keys with user-property keys without any type
 * to tell them apart, so check the value before reusing or searching for a key.
 */
package edu.nornedor.birds.merlin.analytics.api;

/**
 * Every field here is implicitly public, static and final and set by a string literal, which makes
 * it a compile-time constant. Java copies such values into each class that reads them, so after
 * changing a value every class that uses it must be recompiled or it keeps the old string.
 */
public interface EventNames {
    /**
     * Most keys in this first group are just the constant name in lower case, such as
     * SCREEN_VIEW_HOME giving "screen_view_home".
     */
    String SCREEN_VIEW_HOME = "screen_view_home";
    String VIEW_LIFELIST = "view_lifelist";
    String PHOTO_ID_BUTTON_TAPPED = "photo_id_button_tapped";
    String SOUND_ID_BUTTON_TAPPED = "sound_id_button_tapped";
    String HOME_SCREEN_ACTION = "home_screen_action";
    /**
     * The value is "deep_link", not "deep_link_received", so a text search for the name's wording
     * will not find where this key shows up.
     */
    String DEEP_LINK_RECEIVED = "deep_link";
    String AUTH_BROWSER_NOT_AVAILABLE = "auth_browser_not_available";
    String OPEN_SIGN_IN = "open_sign_in";
    String OPEN_CREATE_ACCOUNT = "open_create_account";
    String EMAIL_ENTERED = "email_entered";
    String SIGN_IN_SUCCESS = "sign_in_success";
    String SESSION_EXPIRED = "session_expired";

    // Identify tab events
    String IDENTIFY_TAB_TAPPED = "identify_tab_tapped";
    String START_BIRD_ID_BUTTON_TAPPED = "start_bird_id_button_tapped";
    String ID_RESULTS_SHOWN = "id_results_shown";
    String NEXT_BIRD_TAPPED = "next_bird_tapped";
    String PREVIOUS_BIRD_TAPPED = "previous_bird_tapped";
    String REFINE_BIRDS_DONE_BUTTON_TAPPED = "refine_birds_done_button_tapped";
    String EXPLORE_BIRDS_BUTTON_TAPPED = "explore_birds_button_tapped";
    String THIS_IS_MY_BIRD = "this_is_my_bird";
    String BIRD_ID_SHARE = "bird_id_share";
    String LIFER_ANIMATION = "lifer_animation";
    String MISSING_THUMBNAIL = "missing_thumbnail";
    /**
     * Each outcome of an install has its own key (started, installed, cancelled, failed,
     * uninstalled), so a consumer can count each outcome on its own.
     */
    String PACK_DOWNLOAD_STARTED = "pack_download_started";
    String PACK_INSTALLED = "pack_installed";
    String PACK_INSTALL_CANCELLED = "pack_install_cancelled";
    String PACK_INSTALL_FAILED = "pack_install_failed";
    String PACK_UNINSTALLED = "pack_uninstalled";
    /**
     * Regional packs use a separate "regional_pack_" prefix, so these keys never collide with the
     * general pack keys above.
     */
    String REGIONAL_PACK_DOWNLOAD_STARTED = "regional_pack_download_started";
    String REGIONAL_PACK_DOWNLOAD_COMPLETE = "regional_pack_download_complete";
    String REGIONAL_PACK_AUTO_UPDATE_STARTED = "regional_pack_auto_update_started";
    String REGIONAL_PACK_AUTO_UPDATE_SUCCESS = "regional_pack_auto_update_success";
    String REGIONAL_PACK_AUTO_UPDATE_FAILURE = "regional_pack_auto_update_failure";

    // Sound tab events
    String SOUND_ID_NO_MATCHES_LEARN_MORE_TAPPED = "sound_id_no_matches_info_tapped";
    /**
     * The value spells out "frequency" while the name shortens it to FREQ, and the learn-more key
     * below ends in "learn_more" with no "tapped".
     */
    String SOUND_ID_NO_FREQ_DATA_WARNING_SHOWN = "sound_id_no_frequency_warning_shown";
    String SOUND_ID_NO_FREQ_DATA_WARNING_TAPPED = "sound_id_no_frequency_warning_tapped";
    String SOUND_ID_NO_FREQ_DATA_WARNING_LEARN_MORE_TAPPED = "sound_id_no_frequency_learn_more";
    String SOUND_ID_SET_LOCATION = "sound_id_set_location";
    String SOUND_ID_SET_DATE = "sound_id_set_date";
    String SOUND_ID_START_RECORDING = "sound_id_start_recording";
    String SOUND_ID_RECORDING_SAVED = "sound_id_recording_saved";
    String SOUND_ID_RECORDING_CANCELED = "sound_id_recording_canceled";
    /**
     * The value describes a user-selected segment rather than a spectrogram, so grep by value when
     * tracing this key.
     */
    String SOUND_ID_SPECTROGRAM_SELECTION = "sound_id_user_selected_segment";
    String SOUND_ID_LIVE_BEST_MATCH = "sound_id_live_best_match";
    String SOUND_ID_EXPLORE_NEARBY_BIRDS = "sound_id_explore_birds";
    String SOUND_ID_LONG_RECORDING_WARNING_SHOWN = "sound_id_long_recording_warning_shown";
    String SOUND_ID_MORE_SOUND_REC_TIPS_TAPPED = "sound_id_recording_link_tapped";
    /**
     * These MY_SOUND_RECORDINGS constants give values with the "sound_id_" prefix, such as
     * "sound_id_file_imported", so they group with the sound keys by value even though their names
     * do not.
     */
    String MY_SOUND_RECORDINGS_TAPPED = "sound_id_my_recordings_tapped";
    String MY_SOUND_RECORDINGS_IMPORT_FILE = "sound_id_file_imported";
    String MY_SOUND_RECORDINGS_DELETE = "sound_id_file_deleted";
    String SOUND_ID_EXPORT_FILE = "sound_id_file_exported";
    String SOUND_ID_NO_COVERAGE_TAPPED = "sound_id_no_coverage_info_tapped";
    String SOUND_ID_NO_COVERAGE_LEARN_MORE_TAPPED = "sound_id_no_coverage_learn_more";

    // Settings tab events
    String SETTINGS_TAB_TAPPED = "settings_tab_tapped";
    String SPECIES_PACK_DOWNLOAD_REQUESTED = "species_pack_download_requested";
    String SPECIES_PACK_DOWNLOAD_ERROR = "species_pack_download_error";
    String SPECIES_CACHE_CLEARED = "species_cache_cleared";

    /**
     * This is the only key with a "pref_" prefix, so it stands apart from the tab-based groups
     * around it.
     */
    String PREF_MIC_DIRECTION = "pref_mic_direction";

    // Sighting saving events
    String SAVE_SIGHTING_SUCCESS = "sighting_saved";
    String SAVE_SIGHTING_CANCEL = "save_sighting_cancel";

    // Life list suggestions
    String LIFE_LIST_SUGGESTION_TAPPED = "life_list_suggestion_tapped";
    String LIFE_LIST_SUGGESTIONS_EXPLORE_MORE_TAPPED = "life_list_suggestion_explore_more_tapped";
    String SUGGESTED_PLACES_DIRECTION_TAPPED = "suggested_place_direction_tapped";
    String NEARBY_PLACES_MODAL_SHOWN = "nearby_places_modal_shown";
    String FREQUENCY_FALLBACK_EBIRD_FILTER = "frequency_fallback_to_ebird_filter";

    /**
     * The values join the name's parts as "axvisio" with no underscore between them, while DG
     * stays "dg".
     */
    String AX_VISIO_ENABLED = "axvisio_setting_enabled";
    String DG_ENABLED = "dg_setting_enabled";
    String DG_DISABLED = "dg_setting_disabled";
    String AX_VISIO_CONNECTED = "axvisio_connected";
    String DG_CONNECTED = "dg_connected";
    String DG_DISCONNECTED = "dg_disconnected";
    String DG_IMAGE_SAVED = "dg_image_saved";
    String HABITAT_GALLERY_DOWNLOADED = "habitat_gallery_downloaded";
    String HABITAT_GALLERY_DOWNLOAD_FAILED = "habitat_gallery_download_failed";
    /**
     * Unlike its neighbours, this value uses "habitat_image_carousel" in place of
     * "habitat_gallery".
     */
    String HABITAT_GALLERY_PROGRESS = "habitat_image_carousel_progress";
    String HABITAT_GALLERY_DOWNLOAD_TIMEOUT = "habitat_gallery_timeout";
    String HABITAT_GALLERY_ENGAGEMENT = "habitat_gallery_engagement";

    // Bird of the day
    String BOTD_TAPPED = "botd_tapped";
    String BOTD_CLOSED = "botd_closed";
    String BOTD_QUEST_COMPLETE = "botd_quest_complete";
    String BOTD_INFO_MODAL_SHOW = "botd_info_modal_shown";
    /**
     * The value is just "botd_notification", with no "status" part, unlike the time and tapped
     * keys that follow.
     */
    String BOTD_NOTIFICATION_STATUS = "botd_notification";
    String BOTD_NOTIFICATION_TIME = "botd_notification_time";
    String BOTD_NOTIFICATION_TAPPED = "botd_notification_tapped";
    String BOTD_IN_SOUND_ID_ENABLED = "botd_in_sound_id_enabled";
    String BOTD_IN_SOUND_ID_DISABLED = "botd_in_sound_id_disabled";

    // Observation deck
    String OBS_DECK_NEW_ITEM_VIEWED = "obs_deck_new_item_viewed";
    String OBS_DECK_ROTATION = "obs_deck_rotation";
    String OBS_DECK_LIGHTBOX_OPENED = "obs_deck_lightbox_opened";
    String OBS_DECK_LEARN_MORE = "obs_deck_learn_more";
    String OBS_DECK_MUTED = "obs_deck_muted";
    String OBS_DECK_UNMUTED = "obs_deck_unmuted";
    String OBS_DECK_ITEM_SHARED = "obs_deck_item_shared";
    String OBS_DECK_ITEM_DOWNLOAD_FAILED = "obs_deck_download_failed";
    String OBS_DECK_CACHED_ITEM_REMOVED = "obs_deck_cached_item_removed";
    /**
     * These two values are not snake case: "lifelist" and "obsCount". String keys compare by exact
     * case, so "obsCount" and "obscount" would count as different keys.
     */
    String LIFELIST_USER_PROPERTY = "lifelist";
    String OBS_COUNT_USER_PROPERTY = "obsCount";
    String NUGGET_SHOWN = "nugget_shown";
    String NUGGET_CLOSED = "nugget_closed";
    String NUGGET_SPECIES_TAPPED = "nugget_species_tapped";
    String NUGGET_MUTED = "nugget_muted";
    String NUGGET_UNMUTED = "nugget_unmuted";
    String NUGGETS_IN_SOUND_ID_ENABLED = "nuggets_in_sound_id_enabled";
    String NUGGETS_IN_SOUND_ID_DISABLED = "nuggets_in_sound_id_disabled";

    /**
     * These are paired success and failure keys for the ID text and its export, and each failure
     * value is its success value plus "_failed".
     */
    String ID_TEXT_UPDATED = "id_text_updated";
    String ID_TEXT_UPDATE_FAILED = "id_text_update_failed";
    String ID_TEXT_EXPORT_UPDATED = "id_text_export_updated";
    String ID_TEXT_EXPORT_UPDATE_FAILED = "id_text_export_update_failed";
    /**
     * This value matches its name in lower case.
     */
    String BIRD_NOT_IDENTIFIED = "bird_not_identified";

    // Species account
    String SPECIES_ACCOUNT_VIEWED = "species_account_viewed";
    String SPECIES_ACCOUNT_SHARE = "species_account_shared";

    // User properties
    String USER_PROPERTY_LOCATION_PERMISSIONS_STATE = "location_setting_app";
    /**
     * The location pair tells apart the app's permission ("location_setting_app") and the system
     * setting ("location_setting_system"); the values, not the names, carry the app-versus-system
     * split.
     */
    String USER_PROPERTY_LOCATION_SERVICES_STATE = "location_setting_system";
    String USER_PROPERTY_COMMON_NAME_LANG = "common_names";
    String USER_PROPERTY_NOTIFICATION_TOGGLE = "notifications_toggle";
    /**
     * This value mixes case ("eBird_app_installed"), so code that lower-cases keys would produce a
     * different string.
     */
    String USER_PROPERTY_EBIRD_INSTALLED = "eBird_app_installed";

    /**
     * These user-property values drop the "user_property" part of their names and keep only the
     * descriptive part, such as "taxonomy_version".
     */
    String USER_PROPERTY_SOUND_ID_MODEL_VERSION = "sound_id_model_version";
    String USER_PROPERTY_PHOTO_ID_MODEL_VERSION = "photo_id_model_version";
    String USER_PROPERTY_TAXONOMY_VERSION = "taxonomy_version";
    String USER_PROPERTY_COUNT_INSTALLED_SPECIES = "count_installed_species";
    String USER_PROPERTY_COUNT_INSTALLED_PACKS = "count_installed_packs";
    /**
     * The value orders its words differently from the name, "count_species_in_cache" rather than
     * count_cached_species.
     */
    String USER_PROPERTY_COUNT_CACHED_SPECIES = "count_species_in_cache";
}
