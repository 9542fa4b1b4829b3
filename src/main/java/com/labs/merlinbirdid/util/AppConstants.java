/*
 * Gathers shared constants in one class with no state or methods: preference and extra key
 * strings, eBird sighting settings, model and download name parts, work names, numeric limits,
 * sentinel values and one enum. Callers read the static fields directly, as AddressUtil does with
 * STREET_ADDRESS and CITY_STATE.
 */
package com.labs.merlinbirdid.util;

public class AppConstants {

    // Preferences
    public static final String PREFERENCES_FILE_NAME = "edu.nornedor.birds.ebirdcore_preferences";
    public static final String MODULE_TYPE = "module_type";
    public static final String EXTRA_BARCHART_DATE = "barchartDate";

    public static final String START_BIRD_MODE = "start_bird";
    public static final String ZOOM_MODE = "zoom_bird";
    public static final String BIRD_KEY = "BIRD";
    public static final String EXTRA_QUERY = "query";
    public static final String EXTRA_SELECTED_LOCATION = "selectedLocation";
    public static final String EXTRA_IS_EDIT_BIRD_ID = "editBirdId";
    public static final String EXTRA_PHOTO_ID_FLOW = "photoIdFlow";

    public static final String  EBIRD_PACKAGE                              = "edu.nornedor.birds.ebird";
    /**
     * Fixed project, protocol and submission method codes sent with a saved sighting.
     */
    public static final String  EBIRD_SAVE_SIGHTING_PROJ_ID                = "EBIRD_MERLIN";
    public static final String  EBIRD_SAVE_SIGHTING_PROTOCOL_ID            = "P20";
    public static final String  EBIRD_SAVE_SIGHTING_SUBMISSION_METHOD_CODE = "MERLIN_android";
    public static final String  EBIRD_API_TOKEN_HEADER                     = "X-eBirdAPIToken";
    public static final String  AUTH_TOKEN_TYPE_HTTP_BASIC                 = "edu.nornedor.birds.ebirdcore.authentication.token_type.http_basic";
    public static final String  CONTINUE_SAVE_SIGHTING                     = "saveSighting";
    public static final String  CONTINUE_SAVE_SIGHTING_BIRD                = "saveSightingBird";

    public static final String BROWSE_BIRD_MODE = "broswe_bird";
    public static final String APLPHABET_MODE = "alphabet";
    public static final String BIRD_FAMILY_MODE = "bird_family";

//SoundId Constants
    public static final String SOUND_ID_MODEL_PREFIX                   = "sound_id_v";
    public static final String SOUND_ID_MODEL_PACKAGE_PREFIX           = "sound_id_android_v";
    /**
     * Two alternative model locations, assets or storage; the assets subdirectory below happens to
     * share the value "tflite" with the file extension.
     */
    public static final String TFLITE_MODEL_LOCATION_ASSETS            = "assets";
    public static final String TFLITE_MODEL_LOCATION_STORAGE           = "storage";
    /**
     * Has no leading dot, unlike the ".zip" extensions, so it cannot be appended to a name the
     * same way.
     */
    public static final String TFLITE_MODEL_FILE_EXTENSION             = "tflite";
    public static final String TFLITE_MODEL_LOCATION_ASSETS_SUBDIR     = "tflite";
    public static final String SOUND_ID_MODEL_EXTENSION                = ".zip";
    public static final String MIME_TYPE_AUDIO_GENERIC                 = "audio/*";
    /**
     * WEB_LINK_SCHEME is assigned this same value, so changing it changes both.
     */
    public static final String DEEP_LINK_SCHEME                        = "merlinbirdid://";

    // package scheme for Android app links
    public static final String WEB_LINK_SCHEME              = DEEP_LINK_SCHEME;

    public static final String WEB_URL                      = "webUrl";
    public static final String WEB_TITLE                    = "webTitle";

    /**
     * Accuracy in metres, 100.
     */
    public static final int     LOCATION_ACCURACY_METERS = 100;
    /**
     * 60000 milliseconds is one minute.
     */
    public static final int     LOCATION_REQUEST_INTERVAL_MILLIS = 60000;

    public static final String PACK_DOWNLOAD_PREFIX = "pack.";
    public static final String PHOTOID_DOWNLOAD_PREFIX = "photoid.";
    /**
     * PACK_FILE_EXTENSION, MODEL_EXTENSION and SOUND_ID_MODEL_EXTENSION all hold ".zip".
     */
    public static final String PACK_FILE_EXTENSION = ".zip";
    public static final String MODEL_PREFIX = "model_v";
    public static final String MODEL_EXTENSION = ".zip";

    public static final String DOWNLOAD_URL  = "url";
    public static final String DOWNLOAD_ROOT = "downloadManager.root";
    public static final String DOWNLOAD_FILE = "downloadManager.file";

    // finder
    public static final String FINDER_FLAG_NEW_PICTURES_DOWNLOADED = "finder.newPictures.downloaded";
    public static final String FINDER_FILE_NAME_NEWEST_IMAGE = "finder.filename.newest";

    public static final String MIME_TYPE_FALKE_IMAGES = "image/jpeg";

    //shared preferences key
    public static final String FALKE_ENABLED_PREF_KEY = "falkeEnabled";
    public static final String FINDER_ENABLED_PREF_KEY = "finderEnabled";
    public static final String MIME_TYPE_VIDEO_GENERIC = "video/*";
    public static final String NEARBY_PACKS_UNIQUE_WORK_NAME = "nearbyPacks";
    public static final String UPDATE_LIFELIST_UNIQUE_WORK_NAME = "updateLifelist";
    public static final String EXTRA_REFERRER_PACK_ONBOARDING = "referrerPackOnboarding";
    public static final String EXTRA_PHOTO_ID_RESULTS_EDIT_LOCATION = "photoIdResultsEditLocation";
    public static final String EXTRA_PHOTO_ID_RESULTS_EDIT_DATE = "photoIdResultsEditDate";
    /**
     * One comma-separated string holding three categories, not a list, so a reader must split it.
     */
    public static final String TAXON_UPDATE_CATEGORIES = "issf,slash,species";
    public static final String UPDATE_TAXONOMY_AND_GROUPS_UNIQUE_WORK_NAME =
            "updateTaxonomyAndGroups";
    /**
     * Counted in seconds, unlike the millisecond interval above.
     */
    public static final int CURRENT_LOCATION_TIMEOUT_SECONDS = 10;

    public static final String SWAROVSKI_ONBOARDING_DISPLAYED_PREF_KEY =
            "swaro.onboarding.displayed";
    public static final String SWAROVSKI_ONBOARDING_DONT_ASK_AGAIN_PREF_KEY =
            "swaro.onboarding.dont.ask.again";

    public static final int MAX_ADDRESSES = 5;
    /**
     * AddressUtil.getLocationName reads address lines at these indexes, 0 and 1; its checks of the
     * maximum line index assume exactly these values.
     */
    public static final int STREET_ADDRESS = 0;
    public static final int CITY_STATE = 1;

    public static final int MAX_BIRD_RESULTS = 20;
    public static final String CURRENT_PAGER_POS = "current_position_key";
    /**
     * Negative infinity is below every finite float, so it sorts under any real frequency.
     */
    public static final float NO_FREQUENCY = Float.NEGATIVE_INFINITY;
    /**
     * DATE_TODAY and YEAR_ROUND are the two ends of the long range, so they sort after and before
     * every other long.
     */
    public static final long DATE_TODAY = Long.MAX_VALUE;
    public static final long YEAR_ROUND = Long.MIN_VALUE;

    /**
     * Both this and EXTRA_SHOW_ABUNDANCE_TAG hold "abundanceTag", so they name the same key.
     */
    public static final String SHOW_ABUNDANCE_TAG           = "abundanceTag";
    public static final String EXTRA_SHOW_ABUNDANCE_TAG     = "abundanceTag";

    public static final String EXTRA_INDEX_SPECIES_NAV_MANAGER  = "indexSpeciesNavManager";

    /**
     * Enum ordinals follow declaration order: name browsing 0, family browsing 1.
     */
    public enum FragmentModeEnum {
        BROWSE_BY_NAME_FRAG,
        BROWSE_BY_FAM_FRAG
    }
}
