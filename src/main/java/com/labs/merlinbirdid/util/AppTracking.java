/*
 * Sends app usage analytics through one static Analytics instance that init stores in mAnalytics.
 * Each on* method builds a parameter map and passes it to report, which wraps the map in an Event
 * and logs it. The log* and set* methods, and onLifelistCountUpdate, instead pass a single value
 * straight to an Analytics setter. Bird ID events fill their shared fields from the
 * BirdIdDataManager singleton or from a BirdIdParams object. Pack and legacy Explore events format
 * dates with one shared DateFormat. init must run before any method that reaches mAnalytics,
 * because a null field throws NullPointerException on the first log or report.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.app.explore.v2.ExploreBirdsFilter;
import com.labs.merlinbirdid.app.lifelist.LifelistSortOption;
import com.labs.merlinbirdid.app.packs.v2.ui.data.PackDto;
import com.labs.merlinbirdid.core.data.EbirdInfo;
import com.labs.merlinbirdid.core.location.usecase.LocationPermissionsState;
import com.labs.merlinbirdid.core.location.usecase.LocationServicesState;
import com.labs.merlinbirdid.packs.Pack;

import edu.nornedor.birds.merlin.analytics.Analytics;
import edu.nornedor.birds.merlin.analytics.Event;
import edu.nornedor.birds.merlin.analytics.EventNames;
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadRequestSource;
import edu.nornedor.birds.merlin.analytics.species_packs.DownloadType;
import edu.nornedor.birds.merlin.explore.settings.ExploreBirdsSettings;
import edu.nornedor.birds.merlin.explore.settings.FilterBy;
import edu.nornedor.birds.merlin.explore.settings.LikelyDate;
import edu.nornedor.birds.merlin.explore.settings.LikelyLocation;
import edu.nornedor.birds.merlin.explore.settings.PackFilter;
import edu.nornedor.birds.merlin.explore.settings.SortBy;
import edu.nornedor.birds.merlin.id.classic.data.BirdColor;
import edu.nornedor.birds.merlin.id.data.BirdIdParams;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Every member is static, so callers use the class directly. The one mutable piece of shared state
 * is mAnalytics.
 */
public class AppTracking {

    /**
     * Assigned only in init. report, onPackInstallFailed and every log or set forwarder
     * dereference it without a null check.
     */
    private static Analytics mAnalytics;
    /**
     * A default-style, default-locale date formatter from SimpleDateFormat.getDateInstance(). Pack
     * events and the legacy Explore filter events share it, so the reported date text follows the
     * device locale.
     */
    private static final DateFormat mDateFormat = SimpleDateFormat.getDateInstance();

    public static String IDENTIFY_TAB = "tab_identify";

    /**
     * Takes the process-wide Analytics from its Companion factory. Calling init again replaces the
     * field with whatever getInstance returns.
     */
    public static void init(Context context) {
        mAnalytics = Analytics.Companion.getInstance(context);
    }

    /**
     * Reports that a sighting was saved.
     */
    public static void onSaveSightingSuccess(Context context, String birdName, String speciesCode, boolean isFromLifeListSuggestions) {
        // Starts from the full ID-session map (behavior, size, colors, location, date, top birds,
        // flow flags) and adds one key on top. Here the key is the suggestion-flow flag, as "Yes"
        // or "No".
        Map<String, String> params = getThisIsMyBirdParams(context, birdName, speciesCode);
        params.put("life_list_suggestion_flow", isFromLifeListSuggestions ? "Yes" : "No");
        Timber.v("onSaveSightingSuccess(): %s", params);
        report("sighting_saved", params);
    }

    /**
     * Reports the lifer animation for the given species.
     */
    public static void onLiferAnimation(Context context, String speciesCode, String birdName) {
        // The context argument is not read. Only the two species keys go into the event.
        Map<String, String> params = new HashMap<String, String>();
        params.put("species_name", birdName);
        params.put("species_code", speciesCode);
        report("lifer_animation", params);
    }

    /**
     * Reports that user tapped X from any Save Sighting screen.
     */
    public static void onSaveSightingCancel(Context context, String screenName) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("screen_name", screenName);
        report("save_sighting_cancel", params);
    }

    /**
     * Sets the user identity on Analytics rather than sending an event. The Timber tag names a
     * different method than this one.
     */
    public static void logCurrentUser(String ebirdUsername) {
        Timber.v("reportCurrentUser()");
        mAnalytics.logCurrentUser(ebirdUsername);
    }

    /**
     * A user-level counter forwarded to Analytics as-is. No event map is built.
     */
    public static void logObsCount(int obsCount) {
        Timber.v("logObsCount()");
        mAnalytics.setObsCount(obsCount);
    }

    public static void logPhotoIdVersion(int photoIdVersion) {
        Timber.v("logPhotoIdVersion(): %d", photoIdVersion);
        // Negative (unavailable) versions are reported as 0.
        mAnalytics.setPhotoIdModelVersion(Math.max(photoIdVersion, 0));
    }

    public static void logSoundIdVersion(int soundIdVersion) {
        Timber.v("logSoundIdVersion(): %d", soundIdVersion);
        // Negative (unavailable) versions are reported as 0.
        mAnalytics.setSoundIdModelVersion(Math.max(soundIdVersion, 0));
    }


    /**
     * Reports that the user tapped Yes on the "This Is My Bird" screen.
     */
    public static void onSaveSightingTapped(Context context, String birdName, String speciesCode, boolean saveToEbirdSelected) {
        Map<String, String> params = getThisIsMyBirdParams(context, birdName, speciesCode);
        params.put("reported_to_eBird", saveToEbirdSelected ? "Yes" : "No");
        report("this_is_my_bird", params);
    }

    /**
     * Reports that the user tapped "This Bird was not identified" on the ID Result screen.
     */
    public static void onReportNoMatches(Context context) {
        // Null name and code put null values under species_name and species_code, which HashMap
        // accepts. The ID-session keys are still filled from BirdIdDataManager.
        Map<String, String> params = getThisIsMyBirdParams(context, null, null);
        report("bird_not_identified", params);
    }

    /**
     * Reports that ID results were shown to the user.
     */
    public static void onIdResultsShown(Context context) {
        // Uses the same event name, id_results_shown, as the classic and photo variants below.
        // Those take their fields from a BirdIdParams object, while this one reads the
        // BirdIdDataManager singleton.
        Map<String, String> params = getThisIsMyBirdParams(context, null, null);
        report("id_results_shown", params);
    }

    /**
     * Builds id_results_shown from a BirdIdParams.Classic value instead of the singleton. The
     * whole body sits in a try, so a resource lookup or conversion that throws is logged as a
     * warning and nothing is sent. When params is null, the event is still reported, but with an
     * empty map.
     */
    public static void onClassicIdResultsShown(Context ctx, BirdIdParams.Classic params) {
        try {
            Map<String, String> props = new HashMap<String, String>();

            if (params != null) {
                // Behavior, size and each color are stored as positions into string-array
                // resources. A negative position means no choice, and the key is then left out.
                // For example, position 2 reports the third entry of characterList.
                int position = params.getBehavior().getPosition();
                if (position >= 0) {
                    String behavior = Arrays.asList(ctx.getResources().getStringArray(R.array.characterList))
                            .get(position);
                    props.put("behavior", behavior);
                }

                position = params.getSize().getPosition();
                if (position >= 0) {
                    String size = Arrays.asList(ctx.getResources().getStringArray(R.array.birdSize))
                            .get(position);
                    // StringUtils.lowerCase returns null for a null entry rather than throwing. So
                    // the size value is lowercased text or null.
                    props.put("size", StringUtils.lowerCase(size));
                }

                // A missing location gives an empty string, not a missing key, so location is
                // always present when params is non-null.
                props.put("location", params.getLocation() != null ? params.getLocation().getName() : "");
                // The LocalDate becomes midnight in the system default zone, then an Instant, then
                // a java.util.Date for BirdIdUtils.format. getDate() is not null-checked here. A
                // null date throws inside the try, and the catch below stops the event from being
                // sent.
                props.put(
                        "date",
                        BirdIdUtils.format(Date.from(params.getDate().atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()), ctx)
                );

                List<String> colorNames = Arrays.asList(ctx.getResources().getStringArray(R.array.ColorList));
                // Color names pass through a HashSet, so repeated colors collapse to one. The
                // joined order follows hash iteration, not the order of getColors(). No colors, or
                // only negative positions, give an empty string.
                Set<String> colors = new HashSet<String>();
                for (BirdColor color : params.getColors()) {
                    position = color.getPosition();
                    if (position >= 0) {
                        colors.add(colorNames.get(position));
                    }
                }
                props.put("colors", TextUtils.join(",", colors));
                // getTopBirds may return null, in which case top_10_birds is stored with a null
                // value.
                props.put("top_10_birds", getTopBirds());

                // Always "No" with classic ID.
                props.put("photo_id_used", "No");
                props.put("sound_id_used", "No");
            }

            Timber.v("onClassicIdResultsShown(): %s", props);
            report("id_results_shown", props);
        } catch (Exception e) {
            Timber.w(e, "onClassicIdResultsShown()");
        }
    }

    /**
     * Same structure as the classic variant, with the same try and catch and the same empty map
     * for null params. It has no behavior, size or color fields.
     */
    public static void onPhotoIdResultsShown(Context ctx, BirdIdParams.PhotoId params) {
        try {
            Map<String, String> props = new HashMap<String, String>();

            if (params != null) {
                props.put("location", params.getLocation() != null ? params.getLocation().getName() : "");
                LocalDate date = params.getDate();
                // Unlike the classic path, a null date is handled here and reported as an empty
                // string.
                if (date != null) {
                    props.put(
                            "date",
                            BirdIdUtils.format(Date.from(date.atStartOfDay().atZone(ZoneId.systemDefault()).toInstant()), ctx)
                    );
                } else {
                    props.put("date", "");
                }
                props.put("top_10_birds", getTopBirds());

                // Always "Yes" with photo ID, "No" with sound ID.
                props.put("photo_id_used", "Yes");
                props.put("sound_id_used", "No");
            }

            Timber.v("onPhotoIdResultsShown(): %s", props);
            report("id_results_shown", props);
        } catch (Exception e) {
            Timber.w(e, "onPhotoIdResultsShown()");
        }
    }

    /**
     * Reads the current ID session from the BirdIdDataManager singleton. Save sighting,
     * this_is_my_bird, bird_not_identified, id_results_shown and bird_id_share all use it.
     * location, date, species_name, top_10_birds, species_code and both flow flags are always put,
     * possibly with null values. behavior and size appear only for non-negative positions, and
     * colors only when the set is non-null. The returned HashMap is mutable so callers can add
     * their own keys.
     */
    private static Map<String, String> getThisIsMyBirdParams(Context ctx, String birdName, String speciesCode) {
        BirdIdDataManager instance = BirdIdDataManager.getInstance();
        Map<String, String> map = new HashMap<String, String>();

        // Behavior
        int pos = instance.getBehavior();
        // The same position-to-resource lookup as the classic path. An index past the array's end
        // throws IndexOutOfBoundsException, and this method has no try to catch it.
        if (pos >= 0) {
            String value = Arrays.asList(ctx.getResources().getStringArray(R.array.characterList))
                    .get(pos);
            map.put("behavior", value);
        }

        // Size
        pos = instance.getSize();
        if (pos >= 0) {
            String value = Arrays.asList(ctx.getResources().getStringArray(R.array.birdSize))
                    .get(pos);
            map.put("size", StringUtils.lowerCase(value));
        }

        // Location
        String value = instance.getCity();
        map.put("location", value);

        // Colors
        Set<String> color = instance.getColors();
        // Colors are joined in the set's iteration order. An empty set gives an empty string,
        // while a null set leaves the key out.
        if (color != null) {
            String alist = TextUtils.join(",", color);
            map.put("colors", alist);
        }

        // Date
        String date = BirdIdUtils.getDateSeen(ctx);
        map.put("date", date);

        map.put("species_name", birdName);

        // Top 10 Birds
        map.put("top_10_birds", getTopBirds());

        map.put("species_code", speciesCode);

        // photo_id_used is "Yes" for the PHOTO and SWARO_DG flow types. sound_id_used is "Yes"
        // only for SOUND. There is one flow type, so both can never be "Yes" together. A null or
        // any other flow type makes both "No".
        boolean isPhotoIDused =
                instance.getFlowType() != null &&
                        (
                                instance.getFlowType().equals(BirdIdDataManager.BirdIdFlowType.PHOTO) ||
                                instance.getFlowType().equals(BirdIdDataManager.BirdIdFlowType.SWARO_DG)
                        );

        map.put("photo_id_used", isPhotoIDused ? "Yes" : "No");

        boolean isSoundIdUsed = (instance.getFlowType() != null && instance.getFlowType().equals(BirdIdDataManager.BirdIdFlowType.SOUND));
        map.put("sound_id_used", isSoundIdUsed ? "Yes" : "No");

        return map;
    }

    /**
     * Returns null when the manager has no list. Otherwise it returns a comma-joined string, which
     * is empty for an empty list. For example, the codes a, b and c give "a,b,c".
     */
    private static String getTopBirds() {
        Timber.d("getTopBirds()");
        String result = null;

        List<String> topSpecies = BirdIdDataManager.getInstance().getTopBirds();
        if (topSpecies != null) {
            result = TextUtils.join(",", topSpecies);
        }

        return result;
    }

    public static void onPackInstallFailed(Pack pack, String packCode, Throwable throwable) {
        // Install failures go through logError with the throwable attached, not through report.
        // The Event has no parameters, and the detail sits in the message string.
        final Event event = new Event("pack_install_failed", Collections.emptyMap(), throwable);
        // With a pack, the message is the pack id, a colon and a space, then packCode. For
        // example, id P and code C give "P: C". With a null pack, the message is empty and
        // packCode is not used.
        if (pack != null) {
            mAnalytics.logError(event, pack.getId() + ": " + packCode);
        } else {
            mAnalytics.logError(event, "");
        }
    }

    /**
     * There is no null check here, unlike onPackInstalled. A null PackDto throws inside
     * getPackParams.
     */
    public static void onPackInstallCancelled(PackDto pack) {
        Map<String, String> params = getPackParams(pack);
        report("pack_install_cancelled", params);
    }

    /**
     * Reports that a pack finished downloading and installing on the device.
     * @param pack the pack that was downloaded
     */
    public static void onPackInstalled(Pack pack) {
        // A null pack is ignored, and no event is sent.
        if (pack != null) {
            Map<String, String> params = getPackParams(pack);
            report("pack_installed", params);
        }
    }

    /**
     * Reports that a pack was manually uninstalled on the device.
     * @param pack the pack that was uninstalled
     */
    public static void onPackUninstalled(Pack pack) {
        if (pack != null) {
            Map<String, String> params = getPackParams(pack);
            report("pack_uninstalled", params);
        }
    }

    /**
     * pack_id and update_version are always present, with update_version turned into text by
     * String.valueOf. date_available is added only when the pack has a date, and it uses the
     * shared locale-dependent formatter.
     */
    private static Map<String, String> getPackParams(Pack pack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pack_id", pack.getId());
        params.put("update_version", String.valueOf(pack.getUpdateVersion()));
        if (pack.getDateAvailable() != null) {
            params.put("date_available", mDateFormat.format(pack.getDateAvailable()));
        }
        return params;
    }

    /**
     * Builds the same keys as the Pack overload, for the PackDto type used by the cancel event.
     */
    private static Map<String, String> getPackParams(PackDto pack) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("pack_id", pack.getId());
        params.put("update_version", String.valueOf(pack.getUpdateVersion()));
        if (pack.getDateAvailable() != null) {
            params.put("date_available", mDateFormat.format(pack.getDateAvailable()));
        }
        return params;
    }

    /**
     * Reports that the user tapped Explore Birds button.
     */
    public static void onTapExploreBirds() {
        // Collections.emptyMap is immutable. report only reads it and replaces nothing but a null
        // map, so passing it is fine.
        report("explore_birds_button_tapped", Collections.emptyMap());
    }

    /**
     * Reports that the user tapped Sound ID button
     */
    public static void onTapSoundIdButton() {
        report("sound_id_button_tapped", Collections.emptyMap());
    }

    /**
     * Shares the event name sound_id_start_recording with onTapSoundIdStartNewRecording. This one
     * carries a source key, and the other carries results.
     */
    public static void onSoundIdStartRecording(String entrypoint) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", entrypoint);
        report("sound_id_start_recording", params);
    }

    public static void onTapSoundIdStartNewRecording(List<String> results) {
        Map<String, String> params = new HashMap<String, String>();
        // StringUtils.join returns null for a null list and an empty string for an empty one. The
        // results value may therefore be null.
        String resultList = StringUtils.join(results, ",");
        params.put("results", resultList);
        Timber.v("onTapSoundIdStartNewRecording(): reporting %s to %s", resultList, "sound_id_start_recording");
        report("sound_id_start_recording", params);
    }

    public static void onTapMySoundRecordings(String source) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("source", source);
        report("sound_id_my_recordings_tapped", params);
    }

    public static void onSoundIdRecordingCancel(long duration, int birdCount) {
        // Values are boxed numbers, not strings, which report accepts through Map<String, ?>.
        // length is duration divided by 1000 with integer truncation, so 5999 becomes 5.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("length", (duration / 1000));
        params.put("matches", birdCount);
        report("sound_id_recording_canceled", params);
    }

    public static void onTapSoundIdExploreNearbyBirds() {
        report("sound_id_explore_birds", Collections.emptyMap());
    }

    /**
     * The same number-valued map as the cancel event, with the same truncated length, under a
     * different event name.
     */
    public static void onSoundIdRecordingSaved(long duration, int birdCount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("length", (duration / 1000));
        params.put("matches", birdCount);
        report("sound_id_recording_saved", params);
    }

    public static void onSoundIdSpectrogramSelection(long duration, int birdCount) {
        // Same length and matches as the recording events, but both are converted to strings
        // before reporting. For example, 12500 and 3 give "12" and "3".
        Map<String, String> params = new HashMap<String, String>();
        params.put("length", String.valueOf((duration / 1000)));
        params.put("matches", String.valueOf(birdCount));
        report("sound_id_user_selected_segment", params);
    }

    public static void onMySoundRecordingsImport(long duration, int birdCount) {
        // The imported file's length is truncated the same way. 999 or less reports "0".
        Map<String, String> params = new HashMap<String, String>();
        params.put("length", String.valueOf((duration / 1000)));
        params.put("matches", String.valueOf(birdCount));
        report("sound_id_file_imported", params);
    }

    public static void onSoundIdLiveBestMatchShown(String speciesCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("species_code", speciesCode);
        report("sound_id_live_best_match", params);
    }

    public static void onSoundIdLocationChange() {
        report("sound_id_set_location", Collections.emptyMap());

    }

    public static void onSoundIdDateChange() {
        report("sound_id_set_date", Collections.emptyMap());
    }

    public static void onSoundIdShareFile() {
        report("sound_id_file_exported", Collections.emptyMap());
    }

    public static void onSoundIdFileDeleted() {
        report("sound_id_file_deleted", Collections.emptyMap());
    }

    public static void onTapSoundIdNoMatchesLearnMore() {
        report("sound_id_no_matches_info_tapped", Collections.emptyMap());
    }

    public static void onTapMoreSoundRecordingTips() {
        report("sound_id_recording_link_tapped", Collections.emptyMap());
    }

    public static void onTapNoCoverageWarning() {
        report("sound_id_no_coverage_info_tapped", Collections.emptyMap());
    }

    public static void onTapNoCoverageLearnMore() {
        report("sound_id_no_coverage_learn_more", Collections.emptyMap());
    }

    public static void onSoundIdNoFrequencyDataWarningDisplayed() {
        report("sound_id_no_frequency_warning_shown", Collections.emptyMap());
    }

    public static void onTapSoundIdNoFrequencyDataWarning() {
        report("sound_id_no_frequency_warning_tapped", Collections.emptyMap());
    }

    public static void onTapSoundIdNoFrequencyDataLearnMore() {
        report("sound_id_no_frequency_learn_more", Collections.emptyMap());
    }

    @Deprecated
    public static void onNotEnoughDataToSortByMostLikelyBirds(ExploreBirdsFilter filter) {
        if (filter != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("location", filter.getLocation());
            // Long.MIN_VALUE marks a year-round filter
            final boolean isYearRound = filter.getDate() == Long.MIN_VALUE;
            params.put("year_round",  Boolean.toString(isYearRound));
            if (!isYearRound) {
                // new Date() holds the current time. It is replaced only when the filter stores a
                // real timestamp, so the Long.MAX_VALUE today marker reports the current date.
                Date date = new Date();
                // Long.MAX_VALUE marks today, so the current time is kept
                if (filter.getDate() != Long.MAX_VALUE) {
                    date.setTime(filter.getDate());
                }
                params.put("date", mDateFormat.format(date));
            }
            report("frequency_fallback_to_ebird_filter", params);
        } else {
            Timber.w("onNotEnoughDataToSortByMostLikelyBirds(): cannot report null filter used in Explore Birds screen");
        }
    }

    /**
     * Uses the same event name as the legacy overload, built from the sealed settings types.
     * location is present only for a concrete LikelyLocation.Location. year_round is "true" only
     * for LikelyDate.YearRound, and that case has no date key.
     */
    public static void onNotEnoughDataToSortByMostLikelyBirds(ExploreBirdsSettings settings) {
        Timber.v("onNotEnoughDataToSortByMostLikelyBirds(): settings = %s", settings);
        if (settings != null) {
            Map<String, String> params = new HashMap<>();
            if (settings.getLikelyLocation() instanceof LikelyLocation.Location) {
                params.put("location", ((LikelyLocation.Location)(settings.getLikelyLocation())).getLocationName());
            }
            params.put("year_round",  Boolean.toString(settings.getLikelyDate() instanceof LikelyDate.YearRound));
            // A chosen day and Today both give ISO_LOCAL_DATE text, year-month-day with zero
            // padding. Today uses LocalDate.now() in the system default zone at the moment of
            // reporting.
            if (settings.getLikelyDate() instanceof LikelyDate.Day) {
                final LocalDate date = ((LikelyDate.Day) settings.getLikelyDate()).getDate();
                params.put("date", date.format(DateTimeFormatter.ISO_LOCAL_DATE));
            } else if (settings.getLikelyDate() instanceof LikelyDate.Today) {
                params.put("date", LocalDate.now().format(DateTimeFormatter.ISO_LOCAL_DATE));
            }
            Timber.v("onNotEnoughDataToSortByMostLikelyBirds(): %s", params);
            report("frequency_fallback_to_ebird_filter", params);
        } else {
            Timber.w("onNotEnoughDataToSortByMostLikelyBirds(): cannot report null filter used in Explore Birds screen");
        }
    }

    /**
     * Builds refine_birds_done_button_tapped from the settings object. filter is "Likely Birds"
     * for FilterBy.Likely and "Bird Pack" for FilterBy.Packs. Any other filter type gives an empty
     * string and adds none of the branch-specific keys. sort_type and hide_lifelist are always
     * added.
     */
    public static void onExploreBirdsSettingsChanged(ExploreBirdsSettings settings) {
        Timber.v("onExploreBirdsSettingsChanged(): settings = %s", settings);
        if (settings != null) {
            Map<String, String> params = new HashMap<String, String>();
            String value = "";
            if (settings.getFilter() instanceof FilterBy.Likely) {
                if (settings.getLikelyLocation() instanceof LikelyLocation.Location) {
                    params.put("location", ((LikelyLocation.Location)(settings.getLikelyLocation())).getLocationName());
                }
                // A specific day is reported under date, while Today and YearRound go under
                // date_filter instead. So at most one of the two keys appears, unlike the legacy
                // method, which always sets both.
                if (settings.getLikelyDate() instanceof LikelyDate.Day) {
                    final LocalDate date = ((LikelyDate.Day) settings.getLikelyDate()).getDate();
                    params.put("date", date.format(DateTimeFormatter.ISO_LOCAL_DATE));
                } else if (settings.getLikelyDate() instanceof LikelyDate.Today) {
                    params.put("date_filter", "Today");
                } else if (settings.getLikelyDate() instanceof LikelyDate.YearRound) {
                    params.put("date_filter", "year_round");
                }
                value = "Likely Birds";
            } else if (settings.getFilter() instanceof FilterBy.Packs) {
                // show_all_installed_birds is "true" only for PackFilter.AllPacks. pack_id is set
                // only for PackFilter.Packs. A list of exactly one reports that pack's id, and any
                // other size, zero included, reports "multiple".
                params.put("show_all_installed_birds",  Boolean.toString(settings.getPackFilter() instanceof PackFilter.AllPacks));
                if (settings.getPackFilter() instanceof PackFilter.Packs) {
                    final PackFilter.Packs packFilter = (PackFilter.Packs) settings.getPackFilter();
                    params.put("pack_id", packFilter.getPacks().size() == 1 ? packFilter.getPacks().get(0).getPackId() : "multiple");
                }
                value = "Bird Pack";
            }
            params.put("filter", value);
            // The chain checks Alphabetic, then Family, then FamilyMostLikely. Any other SortBy,
            // null included, falls through to "Most Likely".
            value = settings.getSortBy() instanceof SortBy.Alphabetic ? "Alphabetic" :
                    settings.getSortBy() instanceof SortBy.Family ? "Family" :
                    settings.getSortBy() instanceof SortBy.FamilyMostLikely ? "Family/Most Likely" : "Most Likely";
            params.put("sort_type",  value);
            // getLifeListSettings() is dereferenced directly, so settings must carry non-null life
            // list settings.
            params.put("hide_lifelist",  Boolean.toString(settings.getLifeListSettings().getHideLifeList()));

            Timber.v("onExploreBirdsSettingsChanged(): %s", params);
            report("refine_birds_done_button_tapped", params);

        } else {
            Timber.w("onExploreBirdsSettingsChanged(): cannot report null filter used in Explore Birds screen");
        }
    }

    @Deprecated
    public static void onRefineBirdsApplied(ExploreBirdsFilter filter) {
        Timber.v("onRefineBirdsApplied(): filter = %s", filter);
        if (filter != null) {
            Map<String, String> params = new HashMap<String, String>();

            String value = filter.getFilterOption() != ExploreBirdsFilter.FILTER_OPTION_LIKELY ? "Bird Pack" : "Likely Birds";
            params.put("filter", value);

            value = "";
            // An unmatched sort option leaves sort_type as an empty string. The last case needs no
            // break because it ends the switch.
            switch (filter.getSortOption()) {
                case ExploreBirdsFilter.SORT_BY_FAMILY:
                    value = "Family";
                    break;
                case ExploreBirdsFilter.SORT_BY_NAME:
                    value = "Alphabetic";
                    break;
                case ExploreBirdsFilter.SORT_BY_FREQUENCY:
                    value = "Most Likely";
                    break;
                case ExploreBirdsFilter.SORT_BY_FAMILY_LIKELY_FIRST:
                    value = "Family/Most Likely";
            }
            params.put("sort_type",  value);

            params.put("location", filter.getLocation());

            value = "";
            String date = "";
            // Long.MIN_VALUE marks year-round, Long.MAX_VALUE marks today
            if (filter.getDate() == Long.MIN_VALUE) {
                value = "year_round";
            } else if (filter.getDate() == Long.MAX_VALUE) {
                value = "Today";
            } else {
                Date javaDate = new Date();
                javaDate.setTime(filter.getDate());
                date = mDateFormat.format(javaDate);
            }
            params.put("date_filter", value);
            params.put("date", date);
            // StringUtils.isBlank treats null, empty and whitespace-only ids as blank. Any of
            // these reports show_all_installed_birds as "true", and pack_id then keeps the raw
            // value, which may be null.
            params.put("show_all_installed_birds",  Boolean.toString(StringUtils.isBlank(filter.getPackId())));
            params.put("pack_id", filter.getPackId());
            params.put("hide_lifelist",  Boolean.toString(filter.isHideLifelist()));

            report("refine_birds_done_button_tapped", params);
        } else {
            Timber.w("onRefineBirdsApplied(): cannot report null filter used in Explore Birds screen");
        }
    }

    /**
     * A thumbnail was expected, but not found, for the given species code.
     * @param speciesCode the species code for the missing image
     */
    public static void onMissingThumbnail(String speciesCode) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("species_code", speciesCode);
        report("missing_thumbnail", params);
    }

    /**
     * An image file was expected, but not found.
     * @param image the image file
     */
    public static void onMissingImage(File image) {
        Map<String, String> params = new HashMap<String, String>();
        // A null file is reported as the literal "N/A", so the photo key is never null.
        params.put("photo", image != null ? image.getAbsolutePath() : "N/A");
        report("missing_image", params);
    }

    public static void onShareBirdId(Context context, String birdName, String speciesCode) {
        // Sharing reuses the full ID-session map with the species name and code filled in.
        Map<String, String> params = getThisIsMyBirdParams(context, birdName, speciesCode);
        report("bird_id_share", params);
    }

    public static void onOpenSignIn(Uri uri) {
        Map<String, String> params = new HashMap<String, String>();
        // Only records whether a Uri was passed. Its contents are not reported.
        boolean isDeepLink = uri != null;
        params.put("is_deep_link", String.valueOf(isDeepLink));
        report("open_sign_in", params);
    }

    public static void onOpenCreateAccount() {
        report("open_create_account", Collections.emptyMap());
    }

    public static void onViewLifeList(String ebirdUserName) {
        // The sort option is read from SharedPreferenceHelper at report time. It is reported by
        // enum name, or as an empty string when none is stored.
        LifelistSortOption lifelistSortOption = SharedPreferenceHelper.getLifelistSortOption();
        Map<String, String> params = new HashMap<String, String>();
        // A username that is null, empty or only whitespace counts as signed out.
        params.put("is_signed_in", String.valueOf(StringUtils.isNotBlank(ebirdUserName)));
        params.put("sort_by", lifelistSortOption != null ? lifelistSortOption.name() : "");
        report("view_lifelist", params);
    }

    public static void logCountInstalledSpecies(int count) {
        Timber.v("logCountInstalledSpecies(): %d", count);
        mAnalytics.logCountInstalledSpecies(count);
    }

    public static void logCountCachedSpecies(int count) {
        Timber.v("logCountCachedSpecies(): %d", count);
        mAnalytics.logCountCachedSpecies(count);
    }

    public static void onBotdInSoundIdEnabled() {
        // Passing null is allowed because report replaces it with an empty HashMap.
        report(EventNames.BOTD_IN_SOUND_ID_ENABLED, null);
    }

    public static void onBotdInSoundIdDisabled() {
        report(EventNames.BOTD_IN_SOUND_ID_DISABLED, null);
    }

    public static void onNuggetsInSoundIdEnabled() {
        report(EventNames.NUGGETS_IN_SOUND_ID_ENABLED, null);
    }

    public static void onNuggetsInSoundIdDisabled() {
        report(EventNames.NUGGETS_IN_SOUND_ID_DISABLED, null);
    }

    public static void onIdTextUpdated(String speciesCode, String locale, String lastUpdated) {
        // ID text update events share getIdTextParams. species_code is included here and left out
        // for the export events below.
        report(EventNames.ID_TEXT_UPDATED, getIdTextParams(speciesCode, locale, lastUpdated));
    }

    public static void onIdTextUpdateFailed(String speciesCode, String locale, String lastUpdated) {
        report(EventNames.ID_TEXT_UPDATE_FAILED, getIdTextParams(speciesCode, locale, lastUpdated));
    }

    public static void onIdTextExportSaved(String locale, String lastUpdated) {
        // Export events pass a null species code so the key is omitted rather than stored as null.
        report(EventNames.ID_TEXT_EXPORT_UPDATED, getIdTextParams(null, locale, lastUpdated));
    }

    public static void onIdTextExportSaveFailed(String locale, String lastUpdated) {
        report(EventNames.ID_TEXT_EXPORT_UPDATE_FAILED, getIdTextParams(null, locale, lastUpdated));
    }

    /**
     * Export events have no species, so the key is left out when speciesCode is null.
     */
    private static Map<String, String> getIdTextParams(String speciesCode, String locale, String lastUpdated) {
        // locale and last_updated are always put, even when null.
        final Map<String, String> params = new HashMap<>();
        if (speciesCode != null) {
            params.put("species_code", speciesCode);
        }
        params.put("locale", locale);
        params.put("last_updated", lastUpdated);
        Timber.v("getIdTextParams(): %s", params);
        return params;
    }

    public static void onNuggetShown(String speciesCode, String nuggetId, String source) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_code", speciesCode);
        params.put("nugget_id", nuggetId);
        params.put("source", source);
        Timber.v("onNuggetShown(): %s", params);
        report(EventNames.NUGGET_SHOWN, params);
    }

    public static void onNuggetClosed(String speciesCode, String nuggetId) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_code", speciesCode);
        params.put("nugget_id", nuggetId);
        Timber.v("onNuggetClosed(): %s", params);
        report(EventNames.NUGGET_CLOSED, params);
    }

    public static void onRegionalPackDownloadStarted(String packId, String type, String packName,
                                                     List<String> speciesCodes, DownloadRequestSource source) {
        final Map<String, String> params = getRegionalPackParams(packId, type, packName, source);
        // speciesCodes must be non-null, because only its size is sent, for example 40 codes give
        // "40". The codes themselves are not reported.
        params.put("species_count", String.valueOf(speciesCodes.size()));
        Timber.v("onRegionalPackDownloadStarted(): %s", params);
        report(EventNames.REGIONAL_PACK_DOWNLOAD_STARTED, params);
    }

    public static void onRegionalPackDownloadComplete(String packId, String type, String packName,
                                                      int errorCount, DownloadRequestSource source) {
        // errorCount is sent as text. Zero is reported as "0", not omitted.
        final Map<String, String> params = getRegionalPackParams(packId, type, packName, source);
        params.put("error_count", String.valueOf(errorCount));
        Timber.v("onRegionalPackDownloadComplete(): %s", params);
        report(EventNames.REGIONAL_PACK_DOWNLOAD_COMPLETE, params);
    }

    /**
     * Returns a mutable HashMap so the start and complete events can each add their own count key.
     * source is dereferenced for its label and must be non-null.
     */
    private static Map<String, String> getRegionalPackParams(String packId, String type, String packName,
                                                             DownloadRequestSource source) {
        final Map<String, String> params = new HashMap<>();
        params.put("pack_id", packId);
        params.put("download_type", type);
        params.put("pack_name", packName);
        params.put("source", source.getLabel());
        return params;
    }

    public static void onSpeciesCacheCleared(int speciesCount, long bytes) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_count", String.valueOf(speciesCount));
        // bytes is a long turned into text, so values above the int range are reported exactly.
        params.put("bytes", String.valueOf(bytes));
        Timber.v("onSpeciesCacheCleared(): %s", params);
        report(EventNames.SPECIES_CACHE_CLEARED, params);
    }

    /**
     * type and source are enum-like values dereferenced for their labels, so neither may be null.
     * onSpeciesPackDownloadError, by contrast, takes plain strings.
     */
    public static void onSpeciesPackDownloadRequested(DownloadType type, String speciesCode, DownloadRequestSource source) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_code", speciesCode);
        params.put("download_type", type.getLabel());
        params.put("source", source.getLabel());
        Timber.v("onSpeciesPackDownloadRequested(): %s", params);
        report(EventNames.SPECIES_PACK_DOWNLOAD_REQUESTED, params);
    }

    public static void onSpeciesPackDownloadError(String speciesCode, String type, String source, String errorType) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_code", speciesCode);
        params.put("download_type", type);
        params.put("source", source);
        params.put("error_type", errorType);
        Timber.v("onSpeciesPackDownloadError(): %s", params);
        report(EventNames.SPECIES_PACK_DOWNLOAD_ERROR, params);
    }

    /**
     * The single exit point for map-based events. A null map becomes an empty HashMap, so every
     * Event gets a non-null parameter map. The third Event argument is null because only
     * onPackInstallFailed attaches a throwable, and it uses logError. The wildcard type lets both
     * String-valued and Object-valued maps through.
     */
    private static void report(String event, Map<String, ?> jsonObject) {
        if (jsonObject == null) {
            jsonObject = new HashMap<String, Object>();
        }
        final Event analyticsEvent = new Event(event, jsonObject, null);
        mAnalytics.logEvent(analyticsEvent);
    }

    /**
     * A user-level property forwarded directly. No event is built.
     */
    public static void setPreferredMicrophone(String type) {
        Timber.v("setPreferredMicrophone(): %s", type);
        mAnalytics.setPreferredMicrophone(type);
    }

    public static void onDgImageSaved() {
        // A fresh empty HashMap has the same effect as Collections.emptyMap, because report does
        // not modify the map.
        Map<String, String> params = new HashMap<String, String>();
        report("dg_image_saved", params);
    }

    public static void onDgConnected() {
        Map<String, String> params = new HashMap<String, String>();
        report("dg_connected", params);
    }

    public static void onDgDisconnected() {
        Map<String, String> params = new HashMap<String, String>();
        report("dg_disconnected", params);
    }

    public static void onDgEnabled() {
        Map<String, String> params = new HashMap<String, String>();
        report("dg_setting_enabled", params);
    }

    public static void onDgDisabled() {
        Map<String, String> params = new HashMap<String, String>();
        report("dg_setting_disabled", params);
    }

    public static void onEmailEntered() {
        Map<String, String> params = new HashMap<String, String>();
        report("email_entered", params);
    }

    public static void onPackDownloadStarted(String packId) {
        final Map<String, String> params = new HashMap<>();
        params.put("pack_id", packId);
        report("pack_download_started", params);
    }

    /**
     * Despite the on prefix, this sets a user-level count on Analytics and sends no event.
     */
    public static void onLifelistCountUpdate(int lifelistCount) {
        mAnalytics.setLifelistCount(lifelistCount);
    }

    /**
     * The source argument is reported under the key app and the path under path. A null species
     * code is stored as a null value.
     */
    public static void onDeepLinkReceived(String deepLinkPath, String source, String speciesCode) {
        final Map<String, String> params = new HashMap<>();
        params.put("app", source);
        params.put("path", deepLinkPath);
        params.put("species_code", speciesCode);
        report("deep_link", params);
    }

    public static void onViewHomeScreen() {
        Map<String, String> params = new HashMap<>();
        report("screen_view_home", params);
    }

    public static void onSoundIdDurationWarningDialogShown(String action) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("action", action);
        report("sound_id_long_recording_warning_shown", params);
    }

    /**
     * The state object is passed to Analytics unchanged, and Timber logs its toString form first.
     */
    public static void logLocationServicesState(LocationServicesState locationServicesState){
        Timber.v("logLocationServicesState(): %s", locationServicesState);
        mAnalytics.logLocationServicesState(locationServicesState);
    }

    public static void logLocationPermissionsState(LocationPermissionsState locationPermissionsState){
        Timber.v("logLocationPermissionsState(): %s", locationPermissionsState);
        mAnalytics.logLocationPermissionsState(locationPermissionsState);
    }

    public static void logEbirdInfo(EbirdInfo ebirdInfo) {
        Timber.v("logEbirdInfo(): %s", ebirdInfo);
        mAnalytics.logEbirdInfo(ebirdInfo);
    }

    public static void logCommonNameLanguage(String commonNameCode) {
        Timber.v("logCommonNameLanguage(): %s", commonNameCode);
        mAnalytics.logCommonNameLanguage(commonNameCode);
    }

    public static void onTapStartBirdId() {
        report("start_bird_id_button_tapped", Collections.emptyMap());
    }

    public static void onPhotoIdButtonTapped() {
        report("photo_id_button_tapped", Collections.emptyMap());
    }

    public static void onSettingsTabTapped() {
        report("settings_tab_tapped", Collections.emptyMap());
    }

    public static void onSpeciesAccountViewed(String speciesCode) {
        Timber.v("onSpeciesAccountViewed(): %s", speciesCode);
        Map<String, String> params = new HashMap<String, String>();
        params.put("species_code", speciesCode);
        report("species_account_viewed", params);
    }

    public static void logNotificationToggle(boolean isEnabled) {
        Timber.v("logNotificationToggle(): %s", isEnabled);
        mAnalytics.logNotificationToggle(isEnabled);
    }

    public static void onPreviousBirdTapped() {
        Timber.v("onPreviousBirdTapped()");
        final Map<String, String> params = new HashMap<>();
        report("previous_bird_tapped", params);
    }

    public static void onNextBirdTapped() {
        Timber.v("onNextBirdTapped()");
        final Map<String, String> params = new HashMap<>();
        report("next_bird_tapped", params);
    }

    public static void logCountInstalledPacks(int count) {
        Timber.v("logCountInstalledPacks(): %d", count);
        mAnalytics.logCountInstalledPacks(count);
    }

    public static void logTaxonomyVersion(String version) {
        Timber.v("logTaxonomyVersion(): %s", version);
        // StringUtils.defaultString turns a null version into an empty string before forwarding.
        mAnalytics.logTaxonomyVersion(StringUtils.defaultString(version));
    }

    public static void onAxVisioEnabled() {
        Timber.v("onAxVisioEnabled()");
        final Map<String, String> params = new HashMap<>();
        report("axvisio_setting_enabled", params);
    }

    public static void onAxVisioDisabled() {
        Timber.v("onAxVisioDisabled()");
    }

    /**
     * The device argument is reported under the key connection_type.
     */
    public static void onAxVisioConnected(String axVisioDevice) {
        Timber.v("onAxVisioConnected(): %s", axVisioDevice);
        final Map<String, String> params = new HashMap<>();
        params.put("connection_type", axVisioDevice);
        report("axvisio_connected", params);
    }

    /**
     * The screen argument is reported under the key id_flow.
     */
    public static void onBotdQuestCompleted(String screen, String speciesCode) {
        final Map<String, String> params = new HashMap<>();
        params.put("id_flow", screen);
        params.put("species_code", speciesCode);
        Timber.v("onBotdQuestCompleted(): %s", params);
        report("botd_quest_complete", params);
    }

    /**
     * The screen argument is reported under the key view, not id_flow as in the quest-completed
     * event.
     */
    public static void onBotdTapped(String screen, String speciesCode) {
        final Map<String, String> params = new HashMap<>();
        params.put("view", screen);
        params.put("species_code", speciesCode);
        Timber.v("onBotdTapped(): %s", params);
        report("botd_tapped", params);
    }

    public static void onBotdModalShown() {
        Timber.v("onBotdModalShown()");
        final Map<String, String> params = new HashMap<>();
        report("botd_info_modal_shown", params);
    }

    public static void onBotdNotificationTapped(String title, String body) {
        final Map<String, String> params = new HashMap<>();
        params.put("botd_notification_title", title);
        params.put("botd_notification_message", body);
        Timber.v("onBotdNotificationTapped(): %s", params);
        report("botd_notification_tapped", params);
    }

    /**
     * Takes a boxed Boolean and forwards it as-is, so a null value reaches Analytics unchanged.
     */
    public static void logBotdNotificationStatus(Boolean isSet) {
        Timber.v("logBotdNotificationStatus(): %s", isSet);
        mAnalytics.logBotdNotificationStatus(isSet);
    }

    public static void logBotdNotificationTime(String time) {
        Timber.v("logBotdNotificationTime(): %s", time);
        mAnalytics.logBotdNotificationTime(time);
    }

    public static void onSpeciesAccountShare(String speciesCode, String type) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_code", speciesCode);
        params.put("share_type", type);
        Timber.v("onSpeciesAccountShare(): %s", params);
        report("species_account_shared", params);
    }

    public static void onLifeListSuggestionTapped(String speciesCode, int position) {
        final Map<String, String> params = new HashMap<>();
        params.put("species_code", speciesCode);
        // The position is sent as its decimal text, for example 0 gives "0". This method does not
        // change it to start counting from 1.
        params.put("place_in_list", String.valueOf(position));
        Timber.v("onLifeListSuggestionTapped(): %s", params);
        report("life_list_suggestion_tapped", params);
    }

    public static void onLifeListSuggestionsExploreMoreTapped() {
        Timber.v("onLifeListSuggestionsExploreMoreTapped()");
        report("life_list_suggestion_explore_more_tapped", Collections.emptyMap());
    }

}
