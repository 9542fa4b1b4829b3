/*
 * Parses a JSON array of species entries into frequency rows, one per species per week, each
 * tagged with the given location name and a timestamp taken at parse time. An entry adds no rows
 * if it is not an object, has a blank speciesCode, or has a missing or empty frequencies array.
 */
package com.labs.merlinbirdid.repository;

import com.labs.merlinbirdid.persistence.room.model.FrequencyModel;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

public class FrequencyJsonToModelMapper {

    private String mJson;

    public FrequencyJsonToModelMapper(final String json) {
        mJson = json;
    }

    public List<FrequencyModel> parse(final String locationName) {
        Timber.d("parse(): locationName = %s", locationName);
        final List<FrequencyModel> l = new ArrayList<>();
        if (StringUtils.isNotBlank(mJson)) {
            try {
                // Only this constructor can throw here, since the loop uses opt getters, so
                // malformed JSON yields an empty list instead of an exception.
                final JSONArray array = new JSONArray(mJson);
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        final String speciesCode = item.optString("speciesCode");
                        if (StringUtils.isNotBlank(speciesCode)) {
                            final JSONArray frequencies = item.optJSONArray("frequencies");
                            if (frequencies != null) {
                                final int weeks = frequencies.length();
                                if (weeks > 0) {
                                    // Every week of one species shares a single timestamp, taken
                                    // once per species.
                                    final Date now = new Date();
                                    for (int w = 0; w < weeks; w++) {
                                        final FrequencyModel f = new FrequencyModel();
                                        f.setSpeciesCode(speciesCode);
                                        // The week is the array position, so a 48-value array
                                        // yields weeks 0 to 47.
                                        f.setWeek(w);
                                        // A missing or non-numeric value is stored as 0 instead of
                                        // being skipped, which keeps the week numbering aligned.
                                        f.setFrequencyValue((float)frequencies.optDouble(w, 0));
                                        f.setDateUpdated(now);
                                        f.setLocationName(locationName);
                                        l.add(f);
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (JSONException e) {
                Timber.w(e ,"parse()");
            }
        }
        return l;
    }

}
