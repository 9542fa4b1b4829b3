/*
 * Reads per-species JSON files from the app's text and plumage-criteria folders and turns them
 * into descriptions, photo and sound captions, distribution-map credits and plumage score models.
 * Text lookups go through getBirdTextJSONObject, which reads and parses the species file again on
 * every call. A named section is then taken from the parsed object and resolved for a language
 * through JsonUtil. getMaps pairs the map files listed by FileUtil with credits by position and
 * fills gaps with a default string resource. Missing or unreadable files are logged and give null
 * or an empty result rather than an exception.
 */
package com.labs.merlinbirdid.util;

import android.text.TextUtils;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.data.ScoreModel;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.model.DistributionMap;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class BirdDataProvider {

    /**
     * A species counts as installed only when its text file exists, parses, and yields a non-empty
     * description in the current app locale.
     */
    public boolean isBirdInstalled(String speciesCode) {
        String description = getBirdDescription(speciesCode, LanguageManager.getAppLocaleString());
        return !TextUtils.isEmpty(description);
    }

    public String getBirdDescription(String speciesCode, String localizedLanguage) {

        // Trims the localized text, and StringUtils.trim returns null for null input, so a missing
        // file or section still comes back as null.
        return StringUtils.trim(getBirdDescription(getBirdTextJSONObject(speciesCode), localizedLanguage));
    }

    public List<String> getDistributionMapsCredits(String speciesCode, String localizedLanguage) {
        return getListMapCredits(getBirdTextJSONObject(speciesCode), localizedLanguage);
    }

    /**
     * Credits come from the "map_credits" array when that key holds one. When the key is absent,
     * or holds a value that is not an array, the list gets a single entry from the "map_credit"
     * text instead, and that entry may be null.
     */
    private List<String> getListMapCredits(JSONObject birdTextJSONObject, String localizedLanguage) {
        List<String> creditsList = new ArrayList<>();

        if (birdTextJSONObject != null && birdTextJSONObject.opt("map_credits") != null) {
            try {
                JSONArray imgCredits = (JSONArray) birdTextJSONObject.opt("map_credits");
                if (imgCredits != null) {
                    // Each element keeps its index, so credit i lines up with map i in getMaps.
                    creditsList.addAll(getArrayElements(imgCredits));
                }
            } catch (ClassCastException ex) {
                // "map_credits" is not an array: fall back to the single localized credit
                creditsList.add(getMapCredits(birdTextJSONObject, localizedLanguage));
            }

        } else {
            creditsList.add(getMapCredits(birdTextJSONObject, localizedLanguage));
        }

        return creditsList;
    }

    public List<String> getPhotoCaptions(String speciesCode, String localizedLanguage) {
        return getCaptions(getBirdTextJSONObject(speciesCode), localizedLanguage, "photo_captions");
    }

    public List<String> getSoundCaptions(String speciesCode, String localizedLanguage) {
        return getCaptions(getBirdTextJSONObject(speciesCode), localizedLanguage, "sound_captions");
    }

    /**
     * Returns null when the file is absent or any read or parse error occurs, so callers treat a
     * broken file the same as a missing one.
     */
    private JSONObject getBirdTextJSONObject(String speciesCode) {
        File file = getBirdDescriptionFile(speciesCode);

        if (file != null && file.exists()) {
            try {
                String jsonStr = FileUtil.getFileContents(file);
                return new JSONObject(jsonStr);
            } catch (Exception e) {
                Timber.w("error reading JSON file: %s", e.getMessage());
            }
        }

        return null;
    }

    /**
     * Returns null, not an empty list, when the file or the named caption section is missing.
     */
    private List<String> getCaptions(JSONObject birdTextJSONObject, String localizedLanguage, String captionName) {

        if (birdTextJSONObject != null) {
            JSONObject imgCaptions = (JSONObject) birdTextJSONObject.opt(captionName);
            if (imgCaptions != null) {
                JSONArray imgCaptionsArray = JsonUtil.getLocalizedArray(imgCaptions, localizedLanguage);
                return getArrayElements(imgCaptionsArray);
            }
        }

        return null;
    }

    private List<String> getArrayElements(JSONArray jsonArray) {

        List<String> list = new ArrayList<>();

        if (jsonArray != null) {
            int size = jsonArray.length();
            for (int index = 0; index < size; index++) {
                try {
                    list.add(jsonArray.getString(index));
                } catch (JSONException e) {
                    Timber.w("error reading array element at index %d : %s", index, e.getMessage());
                    // A failed element becomes an empty string instead of being dropped, which
                    // keeps every later element at its original position.
                    list.add("");
                }
            }
        }

        return list;
    }

    /**
     * Any failure, including a missing file or a malformed top-level array, is logged and gives
     * null; failures in single entries are handled further down.
     */
    public List<ScoreModel> getBirdPlumageScores(String speciesCode) {

        File file = getPlumageCriteriaFile(speciesCode);

        JSONArray plumageCriteriaArray;
        try {
            final String jsonStr = FileUtil.getFileContents(file);
            plumageCriteriaArray = new JSONArray(jsonStr);
            return getPlumageScores(plumageCriteriaArray, speciesCode);

        } catch (Exception e) {
            Timber.e(e, "error reading JSON file: %s", e.getMessage());
        }

        return null;
    }

    private List<ScoreModel> getPlumageScores(JSONArray plumageCriteriaArray, String speciesCode) {

        if (plumageCriteriaArray != null) {
            int size = plumageCriteriaArray.length();
            List<ScoreModel> scoreModels = new ArrayList(size);
            for (int index = 0; index < size; index++) {
                try {
                    ScoreModel scoreModel = fromJSONObject(plumageCriteriaArray.getJSONObject(index), speciesCode);
                    scoreModels.add(scoreModel);
                } catch (JSONException e) {
                    Timber.w("error reading JSON array: %s", e.getMessage());
                }
            }
            return scoreModels;
        }

        return null;
    }

    /**
     * Keys are read in a fixed order, and a missing or non-integer key stops reading at that
     * point. The model still keeps the species code and every field set before the failing key,
     * while later fields keep their defaults. For example, if "gray" is absent, plumageID through
     * flying are set and gray through yellow are not.
     */
    private ScoreModel fromJSONObject(JSONObject jsonObject, String speciesCode) {

        ScoreModel scoreModel = new ScoreModel();
        scoreModel.setSpeciesCode(speciesCode);
        try {
            scoreModel.setPlumageId(jsonObject.getInt("plumageID"));
            scoreModel.setBlack(jsonObject.getInt("black"));
            scoreModel.setBlue(jsonObject.getInt("blue"));
            scoreModel.setBrown(jsonObject.getInt("brown"));
            scoreModel.setFeeder(jsonObject.getInt("feeder"));
            scoreModel.setFence(jsonObject.getInt("fence"));
            scoreModel.setFlying(jsonObject.getInt("flying"));
            scoreModel.setGray(jsonObject.getInt("gray"));
            scoreModel.setGreen(jsonObject.getInt("green"));
            scoreModel.setGround(jsonObject.getInt("ground"));
            scoreModel.setMonthEnd(jsonObject.getInt("monthEnd"));
            scoreModel.setMonthStart(jsonObject.getInt("monthStart"));
            scoreModel.setOrange(jsonObject.getInt("orange"));
            scoreModel.setRed(jsonObject.getInt("red"));
            scoreModel.setSize1(jsonObject.getInt("size1"));
            scoreModel.setSize2(jsonObject.getInt("size2"));
            scoreModel.setSize3(jsonObject.getInt("size3"));
            scoreModel.setSize4(jsonObject.getInt("size4"));
            scoreModel.setSize5(jsonObject.getInt("size5"));
            scoreModel.setSize6(jsonObject.getInt("size6"));
            scoreModel.setSize7(jsonObject.getInt("size7"));
            scoreModel.setTree(jsonObject.getInt("trees"));
            scoreModel.setWater(jsonObject.getInt("water"));
            scoreModel.setWhite(jsonObject.getInt("white"));
            scoreModel.setYellow(jsonObject.getInt("yellow"));
        } catch (JSONException e) {
            Timber.w("error reading key: %s", e.getMessage());
        }

        return scoreModel;
    }

    private File getBirdDescriptionFile(String speciesCode) {
        // The species code and ".json" are appended directly to the folder path, so that path has
        // to end with a separator.
        String filePath = FileUtil.getTextFolderPath() + speciesCode + ".json";
        return new File(filePath);
    }

    private String[] getBirdDescriptionFiles() {
        String textFolderPath = FileUtil.getTextFolderPath();
        File file = new File(textFolderPath);

        return file.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                return name.endsWith(".json");
            }
        });
    }


    private File getPlumageCriteriaFile(String speciesCode) {
        String filePath = FileUtil.getPlumageCriteriaFolderPath() + speciesCode + ".json";

        return new File(filePath);
    }


    private String getBirdDescription(JSONObject birdTextJSONObject, String localizedLanguage) {
        return getText(birdTextJSONObject, localizedLanguage, "id_text");
    }

    @Deprecated
    private String getMapCredits(JSONObject birdTextJSONObject, String localizedLanguage) {
        return getText(birdTextJSONObject, localizedLanguage, "map_credit");
    }

    /**
     * opt returns null for an absent key, and that null is passed on to JsonUtil.getLocalizedText,
     * which then decides the result.
     */
    private String getText(JSONObject birdTextJSONObject, String localizedLanguage, String textName) {

        if (birdTextJSONObject != null) {
            final JSONObject describeBirdText = (JSONObject) birdTextJSONObject.opt(textName);
            return JsonUtil.getLocalizedText(describeBirdText, localizedLanguage);
        }

        return null;
    }

    /**
     * Builds one DistributionMap per map file, numbered by position. Example: with three maps and
     * credits ["A", " "], the maps get "A", then the default credit because the second entry is
     * blank, then the default again because there is no third entry.
     */
    public List<DistributionMap> getMaps(String speciesCode, String localizedLanguage) {

        final List<DistributionMap> distributionMaps = new ArrayList<>();

        final List<String> maps = FileUtil.getMaps(speciesCode);

        final List<String> distributionMapsCredits = getDistributionMapsCredits(speciesCode, localizedLanguage);
        final int mapsListSize = maps.size();

        final String defaultMapCredit = BaseApplication.context.getString(R.string.default_map_credit);

        for (int i = 0; i < mapsListSize; i++) {
            String map = maps.get(i);

            String mapCredit = defaultMapCredit;
            if (distributionMapsCredits.size() > i) {
                mapCredit = StringUtils.defaultIfBlank(distributionMapsCredits.get(i), defaultMapCredit);
            }

            distributionMaps.add(new DistributionMap(map, mapCredit, i));
        }

        return distributionMaps;
    }
}
