/*
 * Declares string constants used as analytics event names and user property names. Interface
 * fields are implicitly public static final, so any class can read them or implement the interface
 * to use them unqualified. Most values are lowercase snake_case, but a few keep mixed case. A
 * constant's Java name often differs from its string value. Renaming a constant changes nothing at
 * runtime, while editing a value changes what is recorded under that key. No two constants share a
 * value, and a new one should keep that property so that different events stay separate.
 */
package com.labs.merlinbirdid.core.analytics;

/**
 * This Interface defines constants that will be used when sending analytics data.
 */
public interface EventNames {

    // Event names
    String AX_VISIO_ENABLED = "axvisio_setting_enabled";
    String AX_VISIO_CONNECTED = "axvisio_connected";
    String BIRD_ID_SHARE = "bird_id_share";
    String BIRD_NOT_IDENTIFIED = "bird_not_identified";
    String BOTD_NOTIFICATION_TIME = "botd_notification_time";
    String BOTD_NOTIFICATION_TAPPED = "botd_notification_tapped";
    /**
     * The value drops "status": only "botd_notification" is emitted.
     */
    String BOTD_NOTIFICATION_STATUS = "botd_notification";
    String BOTD_QUEST_COMPLETE = "botd_quest_complete";
    String BOTD_TAPPED = "botd_tapped";
    String BOTD_INFO_MODAL_SHOW = "botd_info_modal_shown";
    String DG_ENABLED = "dg_setting_enabled";
    String DG_IMAGE_SAVED = "dg_image_saved";
    String DG_CONNECTED = "dg_connected";
    String DG_DISCONNECTED = "dg_disconnected";
    String DG_DISABLED = "dg_setting_disabled";
    String DEEP_LINK_RECEIVED = "deep_link";
    String EMAIL_ENTERED = "email_entered";
    String EXPLORE_BIRDS_BUTTON_TAPPED = "explore_birds_button_tapped";
    String FREQUENCY_FALLBACK_EBIRD_FILTER = "frequency_fallback_to_ebird_filter";
    String ID_RESULTS_SHOWN = "id_results_shown";
    String LIFER_ANIMATION = "lifer_animation";
    String LIFE_LIST_SUGGESTION_TAPPED = "life_list_suggestion_tapped";
    String LIFE_LIST_SUGGESTIONS_EXPLORE_MORE_TAPPED = "life_list_suggestion_explore_more_tapped";
    String MISSING_IMAGE = "missing_image";
    String MISSING_THUMBNAIL = "missing_thumbnail";
    /**
     * These recording-file keys are named after the file action, not after the "my recordings"
     * screen, and they pair with SOUND_ID_EXPORT_FILE below.
     */
    String MY_SOUND_RECORDINGS_DELETE = "sound_id_file_deleted";
    String MY_SOUND_RECORDINGS_IMPORT_FILE = "sound_id_file_imported";
    String MY_SOUND_RECORDINGS_TAPPED = "sound_id_my_recordings_tapped";
    String NEXT_BIRD_TAPPED = "next_bird_tapped";
    String OPEN_CREATE_ACCOUNT = "open_create_account";
    String OPEN_SIGN_IN = "open_sign_in";
    String PACK_DOWNLOAD_STARTED = "pack_download_started";
    String PACK_INSTALLED = "pack_installed";
    String PACK_INSTALL_FAILED = "pack_install_failed";
    String PACK_INSTALL_CANCELLED = "pack_install_cancelled";
    String PACK_UNINSTALLED = "pack_uninstalled";
    String PHOTO_ID_BUTTON_TAPPED = "photo_id_button_tapped";
    String PREF_MIC_DIRECTION = "pref_mic_direction";
    String PREVIOUS_BIRD_TAPPED = "previous_bird_tapped";
    String REFINE_BIRDS_DONE_BUTTON_TAPPED = "refine_birds_done_button_tapped";
    /**
     * The value is "sighting_saved", the reverse word order of the constant name.
     */
    String SAVE_SIGHTING_SUCCESS = "sighting_saved";
    String SAVE_SIGHTING_CANCEL = "save_sighting_cancel";

    // Species Accounts
    String SPECIES_ACCOUNT_VIEWED = "species_account_viewed";
    String START_BIRD_ID_BUTTON_TAPPED = "start_bird_id_button_tapped";

    // custom screen views
    String SCREEN_VIEW_HOME = "screen_view_home";
    String THIS_IS_MY_BIRD = "this_is_my_bird";
    /**
     * Constants prefixed USER_PROPERTY_ name user properties rather than events, even when they
     * sit among event constants.
     */
    String USER_PROPERTY_SOUND_ID_MODEL_VERSION = "sound_id_model_version";
    String USER_PROPERTY_PHOTO_ID_MODEL_VERSION = "photo_id_model_version";
    String USER_PROPERTY_COUNT_INSTALLED_PACKS = "count_installed_packs";

    // user property names
    String USER_PROPERTY_EBIRD_INSTALLED = "eBird_app_installed";

    String VIEW_LIFELIST = "view_lifelist";
    String USER_PROPERTY_LOCATION_PERMISSIONS_STATE = "location_setting_app";
    String USER_PROPERTY_LOCATION_SERVICES_STATE = "location_setting_system";
    String SPECIES_ACCOUNT_SHARE = "species_account_shared";
    String SETTINGS_TAB_TAPPED = "settings_tab_tapped";
    String USER_PROPERTY_COMMON_NAME_LANG = "common_names";

    String USER_PROPERTY_TAXONOMY_VERSION = "taxonomy_version";
    String HOME_SCREEN_ACTION = "home_screen_action";

    String USER_PROPERTY_NOTIFICATION_TOGGLE = "notifications_toggle";

    /**
     * This user property and LIFELIST_USER_PROPERTY mark the role with a suffix instead of the
     * USER_PROPERTY_ prefix. This value is camelCase.
     */
    String OBS_COUNT_USER_PROPERTY = "obsCount";

    String LIFELIST_USER_PROPERTY = "lifelist";

    // Sound ID
    String SOUND_ID_BUTTON_TAPPED = "sound_id_button_tapped";
    String SOUND_ID_EXPLORE_NEARBY_BIRDS = "sound_id_explore_birds";
    String SOUND_ID_LIVE_BEST_MATCH = "sound_id_live_best_match";
    String SOUND_ID_SPECTROGRAM_SELECTION = "sound_id_user_selected_segment";

    String SOUND_ID_NO_COVERAGE_TAPPED = "sound_id_no_coverage_info_tapped";
    String SOUND_ID_NO_COVERAGE_LEARN_MORE_TAPPED = "sound_id_no_coverage_learn_more";
    /**
     * Despite the LEARN_MORE in its name, this value ends in "info_tapped". It is distinct from
     * the no-coverage learn-more key above.
     */
    String SOUND_ID_NO_MATCHES_LEARN_MORE_TAPPED = "sound_id_no_matches_info_tapped";
    String SOUND_ID_NO_FREQ_DATA_WARNING_SHOWN = "sound_id_no_frequency_warning_shown";
    String SOUND_ID_NO_FREQ_DATA_WARNING_TAPPED = "sound_id_no_frequency_warning_tapped";
    String SOUND_ID_NO_FREQ_DATA_WARNING_LEARN_MORE_TAPPED = "sound_id_no_frequency_learn_more";

    String SOUND_ID_LONG_RECORDING_WARNING_SHOWN = "sound_id_long_recording_warning_shown";
    /**
     * The value refers to a recording link, not to tips.
     */
    String SOUND_ID_MORE_SOUND_REC_TIPS_TAPPED = "sound_id_recording_link_tapped";

    String SOUND_ID_START_RECORDING = "sound_id_start_recording";
    String SOUND_ID_RECORDING_CANCELED = "sound_id_recording_canceled";
    String SOUND_ID_RECORDING_SAVED = "sound_id_recording_saved";
    String SOUND_ID_SET_LOCATION = "sound_id_set_location";
    String SOUND_ID_SET_DATE = "sound_id_set_date";

    /**
     * Completes the import and delete file keys near the top of the interface.
     */
    String SOUND_ID_EXPORT_FILE = "sound_id_file_exported";
}
