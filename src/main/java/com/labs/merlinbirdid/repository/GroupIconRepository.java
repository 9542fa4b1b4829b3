/*
 * Keeps a static table that maps species codes to group icons. At construction it loads, in the
 * background, the stored bird row for each code in that table and posts the rows it finds to a
 * LiveData. getGroupIcon finds the first taxon in a list whose group id matches. It then takes the
 * icon listed for that taxon's species code and stamps it with the taxon's group id and name.
 * getFirstLettersMap turns a list of letters into each distinct letter's first index. isYearRound
 * reads a null date, or one at Long.MIN_VALUE, as "all year".
 */
package com.labs.merlinbirdid.repository;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.util.AppExecutors;
import com.labs.merlinbirdid.util.BaseApplication;
import com.labs.merlinbirdid.widget.fastscroller.GroupIcon;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import timber.log.Timber;

/**
 * Repository handling the retrieve of Group Icons and related data operations among a set of
 * {@link BirdData}s
 */
public class GroupIconRepository extends BaseAppDatabaseRepository {

    /**
     * Shared by every instance and keyed by species code. Several codes can share one icon: two
     * point to WATERFOWLS and three to WADERS. Being a HashMap, its key set is not iterated in the
     * order the entries are put in.
     */
    private static final Map<String, GroupIcon> MAP_REPRESENTATIVES = new HashMap<>();

    /**
     * Holds the BirdData rows found for the table's species codes, written only by
     * loadRepresentativeSpecies from the disk-I/O thread.
     */
    private MutableLiveData<List<BirdData>> mRepresentativeSpeciesLiveData = new MutableLiveData<>();
    private MutableLiveData<Map<GroupIcon, Integer>> mMapGroupIcons = new MutableLiveData<>();

    static {
        // Eighteen distinct keys cover fourteen distinct icons, so reverse lookup from an icon to
        // a single code is not possible.
        MAP_REPRESENTATIVES.put("mallar", GroupIcon.WATERFOWLS);
        MAP_REPRESENTATIVES.put("mallar3", GroupIcon.WATERFOWLS);
        MAP_REPRESENTATIVES.put("willet1", GroupIcon.SHOREBIRDS);
        MAP_REPRESENTATIVES.put("woosto", GroupIcon.WADERS);
        MAP_REPRESENTATIVES.put("sancra", GroupIcon.WADERS);
        MAP_REPRESENTATIVES.put("grbher3", GroupIcon.WADERS);
        MAP_REPRESENTATIVES.put("moudov", GroupIcon.DOVES);
        MAP_REPRESENTATIVES.put("rethaw", GroupIcon.HAWKS);
        MAP_REPRESENTATIVES.put("rthhum", GroupIcon.HUMMINGBIRDS);
        MAP_REPRESENTATIVES.put("chiswi", GroupIcon.SWIFTS_SWALLOWS);
        MAP_REPRESENTATIVES.put("barswa", GroupIcon.SWIFTS_SWALLOWS);
        MAP_REPRESENTATIVES.put("amecro", GroupIcon.CORVIDS);
        MAP_REPRESENTATIVES.put("amerob", GroupIcon.THRUSHES);
        MAP_REPRESENTATIVES.put("houwre", GroupIcon.WRENS);
        MAP_REPRESENTATIVES.put("yelwar", GroupIcon.WOOD_WARBLERS);
        MAP_REPRESENTATIVES.put("sonspa", GroupIcon.SPARROWS);
        MAP_REPRESENTATIVES.put("houfin", GroupIcon.FINCHES);
        MAP_REPRESENTATIVES.put("comgra", GroupIcon.BLACKBIRDS);
    }

    /**
     * Returns before any data is loaded: the representative rows arrive later through
     * mRepresentativeSpeciesLiveData.
     */
    public GroupIconRepository(Application application) {
        super(application);

        loadRepresentativeSpecies();
    }

    /**
     * Hands back a new LiveData with no value set; the pack id is only logged and the other
     * arguments are not read.
     */
    public LiveData<Map<GroupIcon, Integer>> getGroupIconsBirdsByPackSortTaxonomically(String packId,
                                                                                       String username,
                                                                                       boolean hideLifelist) {
        Timber.d("getGroupIconsBirdsByPackSortTaxonomically(): packId = %s", packId);
        MutableLiveData<Map<GroupIcon, Integer>> liveData = new MutableLiveData<>();

        return liveData;
    }

    /**
     * The group ids are not read; callers get a LiveData that holds no value.
     */
    public LiveData<Map<GroupIcon, Integer>> getGroupIcons(List<Integer> groupIds) {
        return new MutableLiveData<>();
    }

    /**
     * Return the {@link GroupIcon} which has the same group id as a given bird (taxon) data. The
     * group icon will be included only if there is a representative species for it from the taxa
     * supplied by a pack or species list.
     */
    private GroupIcon getGroupIcon(List<BirdData> taxa, int groupId) {
        // A null list, or a list with no taxon in the group, yields null; with several matches,
        // the first one in list order decides.
        if (taxa != null) {
            for (BirdData data : taxa) {
                if (data == null) continue;

                if (data.getGroupId() == groupId) {
                    // The icon is chosen by the matched taxon's species code, not by the group id,
                    // so a group is found only through a code present in the table.
                    GroupIcon icon = MAP_REPRESENTATIVES.get(data.getSpeciesCode());

                    // update the group info
                    icon.setGroupId(data.getGroupId());
                    // Both setters act on the instance stored in the static table, so every later
                    // holder of that icon sees the latest group id and name.
                    icon.setGroupName(data.getGroupName());
                    return icon;
                }
            }
        }
        return null;
    }

    /**
     * Load the bird (taxa) data for each representative species of a {@link GroupIcon}.
     */
    private void loadRepresentativeSpecies() {
        AppExecutors appExecutors = AppExecutors.getInstance();
        appExecutors.diskIO().execute(new Runnable() {
            @Override
            public void run() {
                // Resolved once per load and passed to every query, so all returned rows carry
                // common names in the same language.
                String languageColumn = LanguageManager.getCommonNameLocaleString(BaseApplication.context);
                Set<String> representativeSpeciesCodes = MAP_REPRESENTATIVES.keySet();
                List<BirdData> taxa = new ArrayList<>(MAP_REPRESENTATIVES.size());

                for (String speciesCode : representativeSpeciesCodes) {
                    // One query per species code; codes with no row are dropped, so the posted
                    // list can be shorter than the table.
                    BirdData bird = mDatabase.taxonomyDao().getBird(speciesCode, languageColumn);
                    if (bird != null) {
                        taxa.add(bird);
                    }
                }

                Timber.d("loadRepresentativeSpecies(): taxa = %s", taxa);
                // postValue is used because this runs off the main thread, where LiveData.setValue
                // is not allowed.
                mRepresentativeSpeciesLiveData.postValue(taxa);
            }
        });
    }

    /* ---------------------------------ICONS - LOCATION ------------------------------- */

    public LiveData<Map<GroupIcon, Integer>> getGroupIconsLikelyBirdsSortTaxonomically(
            String location, Date date, String username, boolean hideLifelist) {
        return new MutableLiveData<>();
    }

    public LiveData<Map<GroupIcon, Integer>> getGroupIconsLikelyBirdsSortTaxonomicallyAndFrequency(
            String location, Date date, String username, boolean hideLifelist) {
        return new MutableLiveData<>();
    }

    public LiveData<Map<String, Integer>> getFirstLetterGroupsLikelyBirds(String location, Date date,
                                                                          String username,
                                                                          boolean hideLifelist) {
        return new MutableLiveData<>();
    }

    /**
     * Get a Map containing each first letter along with the index of the first occurrence on the
     * supplied list
     */
    public Map<String, Integer> getFirstLettersMap(List<String> firstLetters) {
        // A LinkedHashMap keeps letters in order of first appearance; a null list gives an empty
        // map.
        Map<String, Integer> letters = new LinkedHashMap<>();
        if (firstLetters != null) {
            Set<String> uniqueLetters = new LinkedHashSet<>(firstLetters);
            for (String firstLetter : firstLetters) {
                // Only the first occurrence is recorded. For example, ["A","A","B","C","C"] gives
                // {A=0, B=2, C=3}.
                if (!letters.containsKey(firstLetter)) {
                    int pos = firstLetters.indexOf(firstLetter);
                    pos = pos > -1 ? pos : 0;
                    letters.put(firstLetter, pos);
                }
            }
        }
        return letters;
    }


    /*
     * Secondary methods - DO NOT EXPOSE! MOVE DOWN HERE!
     */

    /**
     * Determine if a given date implies that the requested data is year-round.
     */
    private boolean isYearRound(Date weekAndDay) {
        // Long.MIN_VALUE serves as a marker date, so new Date(Long.MIN_VALUE) returns true, as
        // does null.
        return weekAndDay == null || weekAndDay.getTime() == Long.MIN_VALUE;
    }

}
