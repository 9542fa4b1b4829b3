/*
 * ViewModel for the bird detail screen that forwards species navigation to SpeciesNavRepository
 * and name lookups to TaxonomyRepository. It also builds the list of distribution maps by pairing
 * map files with credit strings. Both repositories are created once per ViewModel from the
 * Application.
 */
package com.labs.merlinbirdid.app.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.model.DistributionMap;
import com.labs.merlinbirdid.model.SpeciesNavEntry;
import com.labs.merlinbirdid.persistence.room.model.BirdData;
import com.labs.merlinbirdid.repository.SpeciesNavRepository;
import com.labs.merlinbirdid.repository.TaxonomyRepository;
import com.labs.merlinbirdid.util.BirdDataProvider;
import com.labs.merlinbirdid.util.FileUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class BirdDetailsViewModel extends AndroidViewModel {

    private SpeciesNavRepository mSpeciesNavRepository;
    private TaxonomyRepository mTaxonomyRepository;

    public BirdDetailsViewModel(@NonNull Application application) {
        super(application);
        mSpeciesNavRepository = new SpeciesNavRepository(application);
        mTaxonomyRepository = new TaxonomyRepository(application);
    }

    /**
     * Only forwards the list; the repository keeps it, and getNavigation then resolves positions
     * against it.
     */
    public void updateSpeciesNav(List<SpeciesNavEntry> navigateList) {
        mSpeciesNavRepository.setNavigateList(navigateList);
    }

    public LiveData<SpeciesNavRepository.SpeciesNavData> getNavigation(int position, String username) {
        return mSpeciesNavRepository.getNavigation(position, username);
    }

    /**
     * Builds one DistributionMap per map file found, attaching the credit with the same index and
     * the default credit wherever none is usable.
     */
    public List<DistributionMap> getMaps(String speciesCode) {
        List<DistributionMap> distributionMaps = new ArrayList<>();

        // Maps and credits are matched by index, so both lists must be in the same order
        List<String> distributionMapsList = FileUtil.getMaps(speciesCode);
        List<String> distributionMapsCredits = new BirdDataProvider().getDistributionMapsCredits(speciesCode, LanguageManager.getAppLocaleString());

        // The number of map files sets the loop bound, so any credits beyond the last map are
        // ignored.
        int mapCount = distributionMapsList.size();

        String defaultString = getApplication().getString(R.string.default_map_credit);

        for (int i = 0; i < mapCount; i++) {
            String curMap = distributionMapsList.get(i);

            String curCredit;

            // A short or blank credit falls back to the default. For example, with 3 maps and
            // credits ["A", " "], the result is A, default, default.
            if (distributionMapsCredits.size() > i) {
                curCredit = StringUtils.defaultIfBlank(distributionMapsCredits.get(i), defaultString);
            } else {
                curCredit = defaultString;
            }

            // The loop index is stored with each map, so each entry keeps its place in the file
            // order.
            DistributionMap distributionMap = new DistributionMap(curMap, curCredit, i);
            distributionMaps.add(distributionMap);
        }

        return distributionMaps;
    }

    /**
     * Maps the taxonomy lookup to the common name, emitting an empty string when no record is
     * found, so observers never receive null.
     */
    public LiveData<String> getCommonName(String speciesCode) {
        return Transformations.map(mTaxonomyRepository.findBirdName(speciesCode), birdData -> {
            if (birdData != null) {
                return birdData.getCommonName();
            }
            return "";
        });
    }

}
