package com.labs.merlinbirdid.util;

import com.labs.merlinbirdid.core.util.i18n.LanguageManager;

import java.util.Iterator;

import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import timber.log.Timber;

public class JsonUtil {

    public JsonUtil() {

    }

    /* get String data from JSONobject */
    public String getString(String value, JSONObject jObj) {
        String dataStr;
        try {
            dataStr = jObj.getString(value);
        } catch (JSONException e) {
            Timber.d(e, "JSONException while getting string");
            dataStr = null;
        }
        return dataStr;
    }

    /* get JsonArray from JSONobject */
    public JSONArray getJsonArray(String value, JSONObject jObj) {
        JSONArray jsonArray;
        try {
            jsonArray = jObj.getJSONArray(value);
        } catch (JSONException e) {
            Timber.d(e, "JSONException while getting string");
            jsonArray = null;
        }
        return jsonArray;
    }

    /* Parses a trimmed string as a JSON object or array if it looks like one, otherwise returns the trimmed string */
    public static Object toJSON(String json) throws JSONException {
        if (json == null) {
            return null;
        }
        json = json.trim();
        Object translation = json;
        if (json.startsWith("{") || json.startsWith("[")) {
            JSONTokener tokener = new JSONTokener(json);
            translation = tokener.nextValue();
        }
        if (translation != null) {
            return translation;
        } else {
            return json;
        }
    }

    /**
     * Returns the localised text for a given locale string from a JSONObject.
     * @param json The JSONObject from which the localized text is returned.
     * @param locale The locale of the current device.
     * @return The localised version of an attribute array or default value if no key for the given locale exists.
     */
    public static String getLocalizedText(JSONObject json, String locale) {
        // prepare the keys to look for, based on the current locale
        String[] keys = {locale, LanguageManager.getLanguageCode(locale)};
        String languageCode = keys[1];
        String propertyText = getPropertyFromList(json, keys);
        if (StringUtils.isNotEmpty(propertyText)) {
            return propertyText;
        }

        // for all other languages (DE_de, DE), we check the keys.
        // As a Map is not a sorted structure our only option is to
        // loop over the keys and check if a key starts with the correct language code
        // only use the first match.
        if (json != null) {
            Iterator<String> iter = json.keys();
            if (iter != null) {
                while (iter.hasNext()) {
                    String key = iter.next();
                    // Key iteration order is not defined, so when several keys share the language
                    // prefix, which one wins is arbitrary.
                    if (key.startsWith(languageCode)) {
                        return json.optString(key);
                    }
                }
            }
        }

        // default to English
        keys = new String[]{"en_US", LanguageManager.getLanguageCode("en_US")};
        propertyText = getPropertyFromList(json, keys);

        return propertyText;
    }

    private static String getPropertyFromList(JSONObject json, String[] keysList) {
        String propertyText = null;
        if (json != null) {
            for (String key : keysList) {
                propertyText = json.optString(key);
                if (StringUtils.isNotEmpty(propertyText)) {
                    break;
                }
            }
        }

        return propertyText;
    }

    /**
     * Returns a localised array for a given locale string from a JSONObject.
     * @param json The JSONObject from which the localized array will be obtained.
     * @param locale The locale of the current device.
     * @return The localised version of an attribute array or the default value if no key for the given locale exist.
     */
    public static JSONArray getLocalizedArray(JSONObject json, String locale){

        // prepare the keys to look for, based on the current locale
        String[] keys = {locale, LanguageManager.getLanguageCode(locale)};
        String languageCode = keys[1];
        JSONArray array = getArrayFromLocaleList(json, keys);
        if (array != null) {
            return array;
        }

        // for all other languages (de_DE, de), we check the keys.
        // As a Map is not a sorted structure our only option is to
        // loop over the keys and check if a key starts with the correct language code
        // only use the first match.
        Iterator<String> iter = json.keys();
        if (iter != null) {
            while (iter.hasNext()) {
                String key = iter.next();
                if (key.startsWith(languageCode) && json.optJSONArray(key) != null) {
                    return json.optJSONArray(key);
                }
            }
        }

        // default to English
        keys = new String[]{"en_US", LanguageManager.getLanguageCode("en_US")};
        array = getArrayFromLocaleList(json, keys);

        return array;
    }

    private static JSONArray getArrayFromLocaleList(JSONObject json, String[] keysList) {
        JSONArray array = null;
        for (String key : keysList) {
            array = json.optJSONArray(key);
            if (array != null) {
                break;
            }
        }

        return array;
    }

    /**
     * Accepts only a JSON object or array. Bare values such as "1" or "\"x\"" are rejected.
     */
    public static boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // not an object, but it may still be a valid JSONArray
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }
}
