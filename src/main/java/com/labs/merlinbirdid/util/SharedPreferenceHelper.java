/*
 * Reads and writes the app's persisted settings as static getter and setter pairs over two
 * SharedPreferences stores: a private file named by DEFAULT_SHARED_PREFS, opened from a passed
 * Context through getPrefs, and the application's default preferences, opened from
 * BaseApplication.context. A key written through one store cannot be read through the other, and
 * registerListener watches only the private file. Writes go through apply, which updates memory at
 * once and saves to disk in the background, except the sign-up email and status, which use commit.
 * Values that are not primitives are stored as strings: the explore filter as Gson JSON, the
 * lifelist sort option as an enum constant name, and the lifelist update time as a
 * username#timestamp pair.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.settings.StorageLocationOption;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Helper class for accessing the shared preferences.
 */
public class SharedPreferenceHelper {

    /**
     * Name of the private file that getPrefs opens. Every accessor that takes a Context reads or
     * writes this file, while every accessor without a Context uses the default preferences, so
     * the two groups never share a key's value.
     */
    public static final String DEFAULT_SHARED_PREFS         = "default_prefs";
    public static final String PREF_KEY_SAVING_METHOD       = "saving.method";
    public static final String PREF_KEY_OBS_COUNT           = "saving.obsCount";
    public static final String PREF_KEY_REMEMBER_SAVING_METHOD = "saving.remember4";

    public static final String PREF_KEY_LIFELIST_SORT_OPTION = "lifelist.sortOption";
    public static final String PREF_KEY_LAST_EXIT_TIMESTAMP = "timestamp.lastExit";
    public static final String PREF_KEY_FINDER_ENABLED = "finder.enabled";
    public static final String PREF_KEY_FINDER_IP = "finder.ip";

    private static final String PREF_KEY_EDIT_LIFELIST_ENTRY_FLAG_SHOW_ALERT = "lifelist.edit.showAlert1";
    private static final String PREF_KEY_FIRST_TIME_EXPLORE_BIRDS = "exploreBirds.firstTime";
    private static final String PREF_KEY_TOOLTIP_EXPLORE_BIRDS_FILTER = "exploreBirds.tooltip.filter.buildLastSeen";
    private static final String PREF_KEY_TOOLTIP_EXPLORE_BIRDS_LOCATEME = "exploreBirds.tooltip.locateme.buildLastSeen";
    /**
     * A prefix only: the pack name is appended to form one key per pack, so pack "ca" is stored
     * under "frequency.created.ca".
     */
    private static final String PREF_KEY_FREQUENCY_CACHE_CREATED = "frequency.created.";
    private static final String PREF_KEY_EXPLORE_BIRDS_FILTER = "exploreBirds.options.filter.json.v1.3";
    private static final String PREF_KEY_PACK_MANIFEST = "pack.manifest";
    private static final String PREF_KEY_PACK_MANIFEST_DOWNLOADING = "pack.update.downloading";
    private static final String PREF_KEY_PACK_MANIFEST_CHECK_DATE = "pack.manifest.check.datetime";
    private static final String SIGN_UP_EMAIL = "confirmed_email";
    private static final String STORED_STATUS = "status";
    private static final String PREF_KEY_PHOTOID_MODEL_VERSION = "photoid_model_version";
    private static final String PREF_KEY_PHOTOID_MANIFEST_JSON = "photoid_manifest_json";
    private static final String PREF_KEY_SOUNDID_MANIFEST_JSON = "soundid.manifest.json";
    private static final String PREF_KEY_INSTALLED_SOUNDID_MANIFEST_JSON = "soundid.manifest.json.installed";
    /**
     * A prefix only: the onboarding id is appended, giving one boolean per onboarding screen.
     */
    private static final String PREF_KEY_ONBOARDING_PREFIX = "exploreBirds.onboarding.";
    private static final String PREF_KEY_MIGRATED_TO_ROOM_FLAG = "migrated.to.room5";
    private static final String PREF_KEY_LIFELIST_LAST_UPDATED = "lifelist.last.updated";
    private static final String PREF_KEY_ALREADY_CONNECTED_DG = "finder.already.connected";
    private static final String PREF_KEY_ALREADY_CONNECTED_FALKE = "falke.already.connected";
    private static final String PREF_KEY_PREFERRED_MAP_INDEX = "dist.map.index";
    private static final String PREF_KEY_SOUNDID_MODEL_VERSION = "soundid.model.version";
    private static final String PREF_KEY_SOUNDID_MODEL_LOCATION = "soundid.model.location";
    private static final String PREF_KEY_SOUNDID_DURATION_WARNING_FLAG = "soundid.model.duration.warning.flag";
    private static final String PREF_KEY_SOUNDID_ONBOARDING_DISPLAYED = "soundid.onboarding.displayed";
    private static final String PREF_KEY_SOUNDID_STOP_BUBBLE_DISPLAYED = "soundid.stopbubble.displayed";
    private static final String PREF_KEY_SOUNDID_FIRST_RESULTS_BUBBLE_DISPLAYED = "soundid.first.results.bubble.displayed";
    private static final String PREF_KEY_SOUNDID_SPEC_SELECTION_BUBBLE_DISPLAYED = "soundid.spectrogram.bubble.displayed";
    private static final String PREF_KEY_SHOW_SOUND_ID_DEBUG_SCORE = "soundid.scores.debug";
    public static final String PREF_VALUE_SAVING_METHOD_EBIRD = "saving.method.ebird";
    public static final String PREF_VALUE_SAVING_METHOD_MERLIN = "saving.method.merlin";
    private static final String PREF_KEY_LOADED_LIFELIST_USERS = "lifeslit.users";

    public static final String PREF_KEY_PHOTOID_FLAG_MODEL_INSTALLING = "photoid_flag_installing";
    public static final String PREF_KEY_SOUNDID_FLAG_MODEL_INSTALLING = "soundid.installing";

    private static final String PREF_KEY_PHOTOID_FLAG_SHOW_ONBOARDING = "photoid_flag_onboarding";
    private static final String PREF_KEY_SPECIES_GROUPS_MAPPING_FULL_TAXONOMY_FLAG = "species_group_full_taxonomy_flag";

    /**
     * The entry is read from the private file.
     */
    public static boolean isShowEditLifelistEntryAlert(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);

        // Defaults to true, so the alert keeps showing until
        // setShowEditLifelistEntryAlert(context, false) has been stored.
        return sharedPreferences.getBoolean(PREF_KEY_EDIT_LIFELIST_ENTRY_FLAG_SHOW_ALERT, true);
    }

    public static void setShowEditLifelistEntryAlert(Context context, boolean showEditLifelistEntryAlert) {
        SharedPreferences sharedPreferences = getPrefs(context);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREF_KEY_EDIT_LIFELIST_ENTRY_FLAG_SHOW_ALERT, showEditLifelistEntryAlert);
        // apply makes the new value visible to reads on this same object straight away, so a
        // getter called right after sees it even before the disk write finishes.
        edit.apply();
    }

    public static void setObsCount(int obsCount, Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putInt(PREF_KEY_OBS_COUNT, obsCount);
        edit.apply();
    }

    public static int getObsCount(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);

        // Reads 0 when no count has been stored yet.
        return sharedPreferences.getInt(PREF_KEY_OBS_COUNT, 0);
    }

    public static boolean isRememberSaveSightingMethod(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);

        // False until setRememberPreferredSavingMethod(context, true) is called, so by default the
        // method is not remembered.
        return sharedPreferences.getBoolean(PREF_KEY_REMEMBER_SAVING_METHOD, false);
    }

    public static void setRememberPreferredSavingMethod(Context context, boolean remember) {
        SharedPreferences sharedPreferences = getPrefs(context);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(PREF_KEY_REMEMBER_SAVING_METHOD, remember);
        edit.apply();
    }

    public static void setPreferredSavingMethod(Context context, String method) {
        SharedPreferences sharedPreferences = getPrefs(context);

        SharedPreferences.Editor edit = sharedPreferences.edit();
        // PREF_KEY_SAVING_METHOD is a non-blank constant, so defaultIfBlank returns it unchanged
        // and the value lands under the same key that getPreferredSavingMethod reads.
        edit.putString(StringUtils.defaultIfBlank(PREF_KEY_SAVING_METHOD, ""), method);
        edit.apply();
    }

    public static String getPreferredSavingMethod(Context context) {
        SharedPreferences sharedPreferences = getPrefs(context);

        // Returns the empty string rather than null when no method has been chosen, so callers
        // test for emptiness.
        return sharedPreferences.getString(PREF_KEY_SAVING_METHOD, "");
    }

    public static void registerListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // The listener hears changes to the private file only, that is writes made by the
        // Context-taking methods, never those made through the default preferences.
        // SharedPreferences holds listeners weakly, so the caller must keep its own strong
        // reference or the callbacks silently stop.
        getPrefs(context).registerOnSharedPreferenceChangeListener(listener);
    }

    public static void unregisterListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        // Pass the same listener instance that was registered; a different instance removes
        // nothing.
        getPrefs(context).unregisterOnSharedPreferenceChangeListener(listener);
    }

    public static boolean isShowPhotoIdOnBoarding(Context context) {
        SharedPreferences sharedPrefs = getPrefs(context);
        // Defaults to true, so the photo onboarding appears on first use until it is switched off
        // with setShowPhotoIdOnBoarding(context, false).
        return sharedPrefs.getBoolean(PREF_KEY_PHOTOID_FLAG_SHOW_ONBOARDING, true);
    }

    public static void setShowPhotoIdOnBoarding(Context context, boolean showOnBoarding) {
        Timber.d("setShowPhotoIdOnboarding(): show = %s", showOnBoarding);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_KEY_PHOTOID_FLAG_SHOW_ONBOARDING, showOnBoarding);
        edit.apply();
    }

    public static void setPhotoIdModelInstalling(Context context, boolean flag) {
        Timber.d("setPhotoIdModelInstalling(): installing = %s", flag);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // The flag is persisted, so it still reads true after a process restart unless
        // setPhotoIdModelInstalling(context, false) has been stored.
        edit.putBoolean(PREF_KEY_PHOTOID_FLAG_MODEL_INSTALLING, flag);
        edit.apply();
    }

    public static boolean isPhotoIdModelInstalling(Context context) {
        SharedPreferences sharedPrefs = getPrefs(context);
        // False when no install has ever been flagged.
        return sharedPrefs.getBoolean(PREF_KEY_PHOTOID_FLAG_MODEL_INSTALLING, false);
    }

    public static void setSoundIdModelInstalling(Context context, boolean flag) {
        Timber.d("setSoundIdModelInstalling(): installing = %s", flag);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Like the photo flag, this survives restarts until it is explicitly set back to false.
        edit.putBoolean(PREF_KEY_SOUNDID_FLAG_MODEL_INSTALLING, flag);
        edit.apply();
    }

    public static boolean isSoundIdModelInstalling(Context context) {
        SharedPreferences sharedPrefs = getPrefs(context);
        return sharedPrefs.getBoolean(PREF_KEY_SOUNDID_FLAG_MODEL_INSTALLING, false);
    }

    public static int getPhotoIdModelVersion(Context context) {
        SharedPreferences sharedPrefs = getPrefs(context);
        // Returns 0 both before any version is stored and after a negative version removed the
        // entry.
        return sharedPrefs.getInt(PREF_KEY_PHOTOID_MODEL_VERSION, 0);
    }

    public static void setPhotoIdModelVersion(Context context, int version) {
        Timber.d("setPhotoIdModelVersion(): version = %d", version);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // A negative version removes the entry instead of storing it, so
        // setPhotoIdModelVersion(context, -1) makes getPhotoIdModelVersion return the default 0,
        // not -1.
        if (version < 0) {
            edit.remove(PREF_KEY_PHOTOID_MODEL_VERSION);
        }
        else {
            edit.putInt(PREF_KEY_PHOTOID_MODEL_VERSION, version);
        }
        edit.apply();
        // Tracking receives the version exactly as passed, including a negative value that was
        // removed rather than stored.
        AppTracking.logPhotoIdVersion(version);
    }

    /**
     * Android caches one SharedPreferences object per file name, so the repeated lookups in every
     * accessor return the same instance and share its in-memory state.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(DEFAULT_SHARED_PREFS, Context.MODE_PRIVATE);
    }

    public static void setSignupEmail(Context context, String email) {
        Timber.d("Sign up email set to %s", email);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(SIGN_UP_EMAIL, email);
        // commit writes to disk on the calling thread before returning, unlike the apply used
        // elsewhere, so the email is saved by the time the method returns; it therefore blocks the
        // thread that calls it.
        edit.commit();
    }

    public static String getSignUpEmail(Context context) {
        // Returns null when no email has been stored; getEmailStatus returns the empty string in
        // the same case.
        return getPrefs(context).getString(SIGN_UP_EMAIL, null);
    }

    public static void setEmailStatus(Context context, String status) {
        Timber.d("Sign up status set to %s", status);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(STORED_STATUS, status);
        // Also saved with commit, so it is written synchronously like the sign-up email.
        edit.commit();
    }

    public static String getEmailStatus(Context context) {
        // The empty string means no status has been stored.
        return getPrefs(context).getString(STORED_STATUS, "");
    }

    public static boolean isPacksFromTestServer() {
        // The key name comes from a string resource, so it matches whatever else uses that
        // resource; false when the entry is missing.
        return PreferenceManager.getDefaultSharedPreferences(BaseApplication.context).getBoolean(BaseApplication.context.getString(R.string.preference_packs_from_test_server), false);
    }

    public static void clearPreferredStorageLocation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor editor = prefs.edit();
        // Removes both entries that setPreferredStorageLocation writes, in a single edit, after
        // which getPreferredStorageLocation returns the empty string.
        editor.remove(BaseApplication.context.getString(R.string.preference_content_storage_location));
        editor.remove(BaseApplication.context.getString(R.string.preference_content_storage_location_flag_removable));
        editor.apply();
    }

    public static String getPreferredStorageLocation() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // The empty string means no location has been chosen, either never set or cleared.
        return prefs.getString(BaseApplication.context.getString(R.string.preference_content_storage_location), "");
    }

    /**
     * Stores the chosen storage root and whether it is removable media, the two entries
     * clearPreferredStorageLocation removes.
     */
    public static void setPreferredStorageLocation(StorageLocationOption option) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // Both entries go through one editor and one apply, so a reader never sees a new path
        // paired with the old removable flag.
        prefs.edit()
                .putString(BaseApplication.context.getString(R.string.preference_content_storage_location), option.getDisplayPath())
                .putBoolean(BaseApplication.context.getString(R.string.preference_content_storage_location_flag_removable), option.isRemovableMedia())
                .apply();
    }

    /**
     * Draft region packs are listed on the test content server, so they are shown while packs
     * come from there.
     */
    public static boolean isShowDraftPacks() {
        return isPacksFromTestServer();
    }

    public static String getPhotoIdManifestJson() {
        Timber.d("getPhotoIdManifestJson()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // Defaults to null when nothing is cached, while getSoundIdManifestJson defaults to the
        // empty string, so the two manifests need different emptiness checks.
        String json = prefs.getString(PREF_KEY_PHOTOID_MANIFEST_JSON, null);
        Timber.d("getPhotoIdManifestJson(): json = %s", json);
        return json;
    }

    public static void setPhotoIdManifestJson(final String json) {
        Timber.d("setPhotoIdManifestJson(): json = %s", json);
        // Stored in the default preferences, not in the private file that holds the photo model
        // version and installing flag.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putString(PREF_KEY_PHOTOID_MANIFEST_JSON, json);
        edit.apply();
    }

    public static String getSoundIdManifestJson() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // The empty string means no sound manifest has been stored.
        return prefs.getString(PREF_KEY_SOUNDID_MANIFEST_JSON, "");
    }

    public static void setSoundIdManifestJson(final String json) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();
        // Like the photo manifest, this lives in the default preferences while the sound model
        // version and location are in the private file.
        edit.putString(PREF_KEY_SOUNDID_MANIFEST_JSON, json);
        edit.apply();
    }

    public static boolean getDisplayScientificNameFlag() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // The key name comes from a string resource, and the flag reads false when the entry is
        // missing.
        String preferenceKey = BaseApplication.context.getString(R.string.preference_display_scientific_names_key);
        return prefs.getBoolean(preferenceKey, false);
    }

    public static boolean getSoundModelRepeatsToTopFlag() {
        Timber.d("getSoundsRepeatsToTopFlag()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // Also keyed by a string resource; the flag defaults to false.
        String preferenceKey = BaseApplication.context.getString(R.string.preference_display_sound_results_to_top_key);
        boolean flag = prefs.getBoolean(preferenceKey, false);
        Timber.d("getSoundsRepeatsToTopFlag(): flag = %s", flag);
        return flag;
    }

    public static void setFullTaxonomySpeciesGroupFlag(boolean flag) {
        Timber.d("setFullTaxonomySpeciesGroupFlag(): flag = %s", flag);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();
        // Written to the default preferences.
        edit.putBoolean(PREF_KEY_SPECIES_GROUPS_MAPPING_FULL_TAXONOMY_FLAG, flag);
        edit.apply();
    }

    public static void setCachedFrequencyTimestamp(String pack, long timestamp) {
        Timber.d("setCachedFrequencyTimestamp(): fileName = %s, timestamp = %d", pack, timestamp);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();
        // One key per pack, for example "frequency.created.ca" for pack "ca", so each pack's time
        // is kept separately.
        edit.putLong(PREF_KEY_FREQUENCY_CACHE_CREATED + pack, timestamp);
        edit.apply();
    }

    public static long getCachedFrequencyTimestamp(String pack) {
        Timber.d("getCachedFrequencyTimestamp(): fileName = %s", pack);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // Returns 0 for a pack whose time has never been stored, which callers can treat as having
        // no cached data.
        return prefs.getLong(PREF_KEY_FREQUENCY_CACHE_CREATED + pack, 0);
    }

    public static void setExploreBirdsFilter(ExploreBirdsFilter filter) {
        Timber.d("setExploreBirdsFilter(): filter = %s", filter);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // toJson returns null when the filter is null.
        String json = SharedPreferenceHelper.toJson(filter);
        Timber.v("setExploreBirdsFilter(): json = %s", json);
        edit.putString(PREF_KEY_EXPLORE_BIRDS_FILTER, json);

        edit.apply();
    }

    public static ExploreBirdsFilter getExploreBirdsFilter() {
        Timber.d("getExploreBirdsFilter()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // A missing entry reads as the empty string, which fromJson turns into null.
        String json = prefs.getString(PREF_KEY_EXPLORE_BIRDS_FILTER, "");

        // The result is null when no filter is saved or the stored JSON cannot be parsed, so
        // callers must handle null as having no saved filter.
        return fromJson(json);
    }

    public static void setPackManifestCache(String manifestJson) {
        Timber.d("setPackManifestCache()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // The manifest is stored as an opaque string; no parsing happens here.
        edit.putString(PREF_KEY_PACK_MANIFEST, manifestJson);

        edit.apply();
    }

    public static String getPackManifestCache() {
        Timber.d("getPackManifestCache()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // Returns the empty string when no manifest has been cached.
        return prefs.getString(PREF_KEY_PACK_MANIFEST, "");
    }

    public static void setPackManifestDownloadingFlag(boolean downloading) {
        Timber.d("setPackManifestDownloadingFlag(): flag = %s", downloading);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // Unlike a field, the persisted flag outlives the process, so it reads the last stored
        // value after a restart.
        edit.putBoolean(PREF_KEY_PACK_MANIFEST_DOWNLOADING, downloading);

        edit.apply();
    }

    public static boolean getPackManifestDownloadingFlag() {
        Timber.d("getPackManifestDownloadingFlag()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // False when the flag has never been set.
        boolean flag = prefs.getBoolean(PREF_KEY_PACK_MANIFEST_DOWNLOADING, false);
        Timber.d("getPackManifestDownloadingFlag(): flag = %s", flag);
        return flag;
    }

    public static void setPackManifestCheckDatetime(long timestamp) {
        Timber.d("setPackManifestCheckDatetime(): datetime = %d", timestamp);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // Stores whatever long the caller passes; the unit is the caller's choice.
        edit.putLong(PREF_KEY_PACK_MANIFEST_CHECK_DATE, timestamp);

        edit.apply();
    }

    public static long getPackManifestCheckDatetime() {
        Timber.d("getPackManifestCheckDatetime()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // Returns 0 until a check time has been stored.
        return prefs.getLong(PREF_KEY_PACK_MANIFEST_CHECK_DATE, 0l);
    }

    /**
     * Gson serializes the filter's fields by reflection, so the stored JSON follows
     * ExploreBirdsFilter's field names and types.
     */
    private static String toJson(ExploreBirdsFilter filter) {
        String json = null;
        if (filter != null) {
            Gson gson = new Gson();
            // A new Gson instance is built on each call; nothing is shared between calls.
            json = gson.toJson(filter);
        }
        return json;
    }

    private static ExploreBirdsFilter fromJson(String json) {
        ExploreBirdsFilter data = null;
        // Any exception from Gson, for example JSON whose structure does not match
        // ExploreBirdsFilter, is swallowed and yields null, the same as a missing entry.
        try {
            // A null, empty or whitespace-only string skips Gson entirely and returns null.
            if (StringUtils.isNotBlank(json)) {
                Gson gson = new Gson();
                data = gson.fromJson(json, ExploreBirdsFilter.class);
            }
        }
        catch (Exception ignore) {}
        return data;
    }

    public static void setMigratedToRoomFlag(boolean migrated) {
        Timber.d("setMigratedToRoomFlag(): flag = %s", migrated);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean(PREF_KEY_MIGRATED_TO_ROOM_FLAG, migrated);

        edit.apply();
    }

    public static boolean getMigratedToRoomFlag() {
        Timber.d("getMigratedToRoomFlag()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // False until the migration flag has been stored as true.
        boolean flag = prefs.getBoolean(PREF_KEY_MIGRATED_TO_ROOM_FLAG, false);
        Timber.d("getMigratedToRoomFlag(): flag = %s", flag);
        return flag;
    }

    public static void setLifelistSortOption(LifelistSortOption option) {
        Timber.d("setLifelistSortOption(): option = %s", option);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // A null option is stored as TAXON, the same value getLifelistSortOption returns when
        // nothing is stored.
        if (option == null) {
            option = LifelistSortOption.TAXON;
        }

        // The enum constant's name is stored, and getLifelistSortOption parses it back with
        // valueOf, so a stored name must stay a valid constant name.
        edit.putString(PREF_KEY_LIFELIST_SORT_OPTION, option.name());

        edit.apply();

    }

    public static LifelistSortOption getLifelistSortOption() {
        Timber.d("getLifelistSortOption()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // Defaults to TAXON's name when nothing has been stored.
        String flag = prefs.getString(PREF_KEY_LIFELIST_SORT_OPTION, LifelistSortOption.TAXON.name());
        Timber.d("getLifelistSortOption(): flag = %s", flag);
        // valueOf throws IllegalArgumentException if the stored string matches no
        // LifelistSortOption constant.
        return LifelistSortOption.valueOf(flag);
    }

    public static void addLifelistUser(String username) {
        Timber.d("addLifelistUser(): username = %s", username);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // copy, since the set returned by getStringSet must not be modified
        Set<String> set = new HashSet<>(getLifelistUsers());
        // A set ignores duplicates, so adding a username already present leaves the stored set
        // unchanged; a null username is also accepted by HashSet.
        set.add(username);
        SharedPreferences.Editor edit = prefs.edit();

        // The new copy is written in place of the old set; getLifelistUsers will return the
        // updated contents.
        edit.putStringSet(PREF_KEY_LOADED_LIFELIST_USERS, set);

        edit.apply();
    }

    public static Set<String> getLifelistUsers() {
        Timber.d("getLifelistUsers()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // Returns a fresh empty set when nothing is stored. The set comes straight from
        // SharedPreferences, so callers must not modify it and must copy it first, as
        // addLifelistUser does.
        Set<String> set = prefs.getStringSet(PREF_KEY_LOADED_LIFELIST_USERS, new HashSet<>());
        Timber.d("getLifelistUsers(): set = %s", set);

        return set;
    }

    public static void setFinderEnabled(boolean isEnabled) {
        Timber.d("setFinderEnabled(): flag = %s", isEnabled);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // Written to the default preferences; isFinderEnabled reads the same entry.
        edit.putBoolean(PREF_KEY_FINDER_ENABLED, isEnabled);

        edit.apply();
    }

    public static boolean isFinderEnabled() {
        Timber.d("isFinderEnabled()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // False until the finder has been enabled.
        boolean flag = prefs.getBoolean(PREF_KEY_FINDER_ENABLED, false);
        Timber.d("isFinderEnabled(): flag = %s", flag);
        return flag;
    }

    public static void setPreferredDistributionMapIndex(int mapIndex) {
        Timber.d("setPreferredDistributionMapIndex(): index = %d", mapIndex);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // The index is stored as given, with no range check here.
        edit.putInt(PREF_KEY_PREFERRED_MAP_INDEX, mapIndex);

        edit.apply();
    }

    public static int getPreferredDistributionMapIndex() {
        Timber.d("getPreferredDistributionMapIndex()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // Returns 0 when no map has been chosen yet.
        int mapIndex = prefs.getInt(PREF_KEY_PREFERRED_MAP_INDEX, 0);

        return mapIndex;
    }

    public static boolean isOnboardingShown(String onboardingId) {
        Timber.d("isOnboardingShown(): id = %s", onboardingId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // The id is appended to the prefix, so id "map" is read from
        // "exploreBirds.onboarding.map"; false until that id is marked shown.
        boolean shown = prefs.getBoolean(PREF_KEY_ONBOARDING_PREFIX + onboardingId, false);

        return shown;
    }

    public static void setOnboardingShown(String onboardingId) {
        Timber.d("setOnboardingShown() id = %s", onboardingId);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // Only ever writes true; no method here resets an onboarding screen to not shown.
        edit.putBoolean(PREF_KEY_ONBOARDING_PREFIX + onboardingId, true);

        edit.apply();
    }

    public static boolean hasConnectedToDgInThePast() {
        Timber.d("hasConnectedToDgInThePast()");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // False until setHasConnectedToDgInThePast(true) has been stored.
        return sharedPref.getBoolean(PREF_KEY_ALREADY_CONNECTED_DG, false);
    }

    public static void setHasConnectedToDgInThePast(boolean connected) {
        Timber.d("setHasConnectedToDgInThePast() connected = %s", connected);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = sharedPref.edit();

        // Both true and false are stored, so a caller can reset the flag.
        edit.putBoolean(PREF_KEY_ALREADY_CONNECTED_DG, connected);
        edit.apply();
    }

    public static boolean hasConnectedToFalkeInThePast() {
        Timber.d("hasConnectedToFalkeInThePast()");

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);

        // False until setHasConnectedToFalkeInThePast(true) has been stored.
        return sharedPref.getBoolean(PREF_KEY_ALREADY_CONNECTED_FALKE, false);
    }

    public static void setHasConnectedToFalkeInThePast(boolean connected) {
        Timber.d("setHasConnectedToFalkeInThePast() connected = %s", connected);

        SharedPreferences sharedPref = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = sharedPref.edit();

        // Both true and false are stored, so a caller can reset the flag.
        edit.putBoolean(PREF_KEY_ALREADY_CONNECTED_FALKE, connected);
        edit.apply();
    }

    public static void setLifelistLastUpdated(long timestamp, String username) {
        Timber.d("setLifelistLastUpdated() username = %s - timestamp = %d", username, timestamp);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        // A single entry holds one user's time. Calling with (1700000000000, "ann") stores
        // "ann#1700000000000"; a later call for "bob" replaces it, after which
        // getLifelistLastUpdated("ann") returns 0.
        edit.putString(PREF_KEY_LIFELIST_LAST_UPDATED, username + "#" + timestamp);

        edit.apply();
    }

    public static long getLifelistLastUpdated(String username) {
        Timber.d("getLifelistLastUpdated() username = %s", username);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // With nothing stored, the empty default fails the username check for any non-empty
        // username and the method returns 0.
        String value = prefs.getString(PREF_KEY_LIFELIST_LAST_UPDATED, "");
        // The part after the last '#' is parsed, so a username containing '#' still yields the
        // timestamp: "a#b#1700000000000" gives "1700000000000". A value stored for a different
        // username reads as 0.
        if (!StringUtils.equals(StringUtils.substringBeforeLast(value, "#"), username)) {
            return 0l;
        }
        value = StringUtils.substringAfterLast(value, "#");
        try {
            Timber.d("getLifelistLastUpdated() returning %s", value);
            // A stored pair like "ann#x" reaches this line with value "x", which throws
            // NumberFormatException; the catch below logs it and returns 0.
            return Long.parseLong(value);
        }
        catch (Exception e) {
            Timber.w("getLifelistLastUpdated() error parsing value %s -> %s", value, e.getMessage());
            return 0l;
        }
    }

    public static void setSoundIdModelVersion(Context context, final int version) {
        Timber.d("setSoundIdModelVersion(): version = %d", version);

        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();

        // A negative version removes the entry, so setSoundIdModelVersion(context, -5) makes
        // getSoundIdModelVersion return the default -1, not -5.
        if (version < 0) {
            edit.remove(PREF_KEY_SOUNDID_MODEL_VERSION);
        }
        else {
            edit.putInt(PREF_KEY_SOUNDID_MODEL_VERSION, version);
        }
        edit.apply();

        // The passed version is logged even when negative and therefore removed rather than
        // stored.
        AppTracking.logSoundIdVersion(version);
    }

    public static int getSoundIdModelVersion(Context context) {
        SharedPreferences sharedPrefs = getPrefs(context);
        // Defaults to -1, unlike getPhotoIdModelVersion, whose default is 0.
        return sharedPrefs.getInt(PREF_KEY_SOUNDID_MODEL_VERSION, -1);
    }

    public static void setSoundIdModelLocation(Context context, String source) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();

        // The source string is stored as given; getSoundIdModelLocation returns it unchanged.
        edit.putString(PREF_KEY_SOUNDID_MODEL_LOCATION, source);
        edit.apply();
    }

    public static String getSoundIdModelLocation(Context context) {
        SharedPreferences sharedPrefs = getPrefs(context);
        // Returns "assets" when no location has been stored or the entry was never written.
        return sharedPrefs.getString(PREF_KEY_SOUNDID_MODEL_LOCATION, "assets");
    }

    public static void setSoundIdDurationWarningFlag(Context context, Boolean flag) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // putBoolean takes a primitive, so a null Boolean throws NullPointerException when
        // unboxed; callers must pass a non-null flag.
        edit.putBoolean(PREF_KEY_SOUNDID_DURATION_WARNING_FLAG, flag);
        edit.apply();
    }

    public static boolean getSoundIdDurationWarningFlag(Context context) {
        // False until the warning flag has been stored as true.
        return getPrefs(context).getBoolean(PREF_KEY_SOUNDID_DURATION_WARNING_FLAG, false);
    }

    public static void setSoundIdOnboardingDisplayed(Context context, boolean displayed) {
        Timber.d("setSoundIdOnboardingDisplayed(): displayed = %s", displayed);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Written to the private file, like the other sound id bubble flags.
        edit.putBoolean(PREF_KEY_SOUNDID_ONBOARDING_DISPLAYED, displayed);
        edit.apply();
    }

    public static boolean getSoundIdOnboardingDisplayed(Context context) {
        // False until setSoundIdOnboardingDisplayed(context, true) is stored, so the onboarding
        // counts as not yet displayed on first use.
        return getPrefs(context).getBoolean(PREF_KEY_SOUNDID_ONBOARDING_DISPLAYED, false);
    }

    public static void setSoundIdStopBubbleDisplayed(Context context, boolean displayed) {
        Timber.d("setSoundIdStopBubbleDisplayed(): displayed = %s", displayed);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_KEY_SOUNDID_STOP_BUBBLE_DISPLAYED, displayed);
        edit.apply();
    }

    public static boolean getSoundIdStopBubbleDisplayed(Context context) {
        // False until the stop bubble is marked displayed.
        return getPrefs(context).getBoolean(PREF_KEY_SOUNDID_STOP_BUBBLE_DISPLAYED, false);
    }

    public static void setSoundIdSpectrogramSelectionBubbleDisplayed(Context context, boolean displayed) {
        Timber.d("setSoundIdSpectrogramSelectionBubbleDisplayed(): displayed = %s", displayed);
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        edit.putBoolean(PREF_KEY_SOUNDID_SPEC_SELECTION_BUBBLE_DISPLAYED, displayed);
        edit.apply();
    }

    public static boolean getSoundIdSpectrogramSelectionBubbleDisplayed(Context context) {
        // False until the spectrogram selection bubble is marked displayed.
        return getPrefs(context).getBoolean(PREF_KEY_SOUNDID_SPEC_SELECTION_BUBBLE_DISPLAYED, false);
    }

    public static void setSoundIdFirstResultsBubbleDisplayed(Context context, boolean displayed) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor edit = prefs.edit();
        // Unlike the other bubble setters, this one writes without a log line.
        edit.putBoolean(PREF_KEY_SOUNDID_FIRST_RESULTS_BUBBLE_DISPLAYED, displayed);
        edit.apply();
    }

    public static boolean getSoundIdFirstResultsBubbleDisplayed(Context context) {
        // False until the first results bubble is marked displayed.
        return getPrefs(context).getBoolean(PREF_KEY_SOUNDID_FIRST_RESULTS_BUBBLE_DISPLAYED, false);
    }

    public static void setShowSoundIdDebugScoresFlag(boolean flag) {
        Timber.d("setShowSoundIdDebugScoresFlag(): flag = %s", flag);
        // Written to the default preferences, while the other sound id flags live in the private
        // file, so a listener added through registerListener does not see this change.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putBoolean(PREF_KEY_SHOW_SOUND_ID_DEBUG_SCORE, flag);

        edit.apply();
    }

    public static boolean getShowSoundIdDebugScoresFlag() {
        Timber.d("getShowSoundIdDebugScoresFlag()");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context);
        // False when the debug flag has never been set.
        boolean flag = prefs.getBoolean(PREF_KEY_SHOW_SOUND_ID_DEBUG_SCORE, false);
        Timber.d("getShowSoundIdDebugScoresFlag(): flag = %s", flag);
        return flag;
    }
}
