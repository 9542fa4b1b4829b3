package com.labs.merlinbirdid.util;

import androidx.core.util.Pair;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.i18n.LanguageManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class CommonNamePrefUtil {

    /**
     * Orders pairs by display name using the default locale's Collator, so accents and case follow
     * language rules rather than character codes.
     */
    private static final Comparator LANG_NAME_COMPARATOR = new Comparator<Pair<String, String>>() {

        @Override
        public int compare(Pair<String, String> p1, Pair<String, String> p2) {
            Timber.v("compare(): p1 = %s, p2 = %s", p2.first, p1.first);
            return Collator.getInstance().compare(p1.first, p2.first);
        }
    };

    /**
     * Get all the common name languages with the name in the locale and the code below.
     * The ordering follows the common name locales resource array.
     *
     * @return the common name language pairs with the name in the locale and the code [first=locale
     * name, second=locale code]
     */
    private static List<Pair<String, String>> getCommonNameLanguages() {
        // Names are built one per code, in the same order, so index i of both arrays describes the
        // same language.
        String[] langValues = getLangValues();  // get lang codes
        String[] langNames = getLangNames(langValues);
        if (langNames.length != langValues.length) {
            throw new AssertionError("language arrays must have the same length");
        }
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (int i = 0; i < langNames.length; i++) {
            pairs.add(Pair.create(langNames[i], langValues[i]));
        }
        Timber.v("getCommonNameLanguages(): pairs = %s", pairs);

        return pairs;
    }

    /**
     * Get a list of common name languages sorted in an intelligent and user friendly manner.
     *
     * @return the sorted list
     */
    public static List<Pair<String, String>> getSortedCommonNameLanguages() {
        // Sort order is the exact device locale first (if listed), then other codes sharing its
        // first two letters, then the rest. The last two groups are each sorted by name. Example:
        // device "pt_BR" with codes pt_BR, pt_PT, en, de gives pt_BR, pt_PT, then de (Deutsch)
        // before en (English).
        String localeCode = LanguageManager.getDeviceLocaleString();

        // get all languages
        List<Pair<String, String>> pairs = CommonNamePrefUtil.getCommonNameLanguages();

        // separate pairs into winner and losers
        List<Pair<String, String>> otherWinners = new ArrayList<>();
        List<Pair<String, String>> losers = new ArrayList<>();
        Pair<String, String> scientificNamesPair = null;

        for (Pair<String, String> pair : pairs) {
            if (StringUtils.equals(pair.second, localeCode)) {
                // pull out the record for this locale
                scientificNamesPair = Pair.create(pair.first, pair.second);
            } else if (StringUtils.startsWith(localeCode,
                StringUtils.left(pair.second, 2))) {
                // favor those languages whose base language matches the user's
                otherWinners.add(pair);
            } else {
                losers.add(pair);
            }
        }
        List<Pair<String, String>> sorted = new ArrayList<>();
        // only add the device locale pair if it exists (we may not have a common name language for this locale)
        if (scientificNamesPair != null) {
            sorted.add(scientificNamesPair);
        }
        Timber.v("getSortedCommonNameLanguages(): otherWinners = %s", otherWinners);
        Collections.sort(otherWinners, LANG_NAME_COMPARATOR);
        Timber.v("getSortedCommonNameLanguages(): otherWinners sorted = %s", otherWinners);

        Timber.v("getSortedCommonNameLanguages(): losers = %s", losers);
        Collections.sort(losers, LANG_NAME_COMPARATOR);
        Timber.v("getSortedCommonNameLanguages(): sorted losers = %s",
            losers);
        sorted.addAll(otherWinners);
        sorted.addAll(losers);

        return sorted;
    }

    /**
     * Returns an empty array for null input, and one name per code otherwise.
     */
    private static String[] getLangNames(String[] langCodes) {
        List<String> langNames = new ArrayList<>();

        if (langCodes != null) {
            for (String langCode : langCodes) {
                langNames.add(getLangName(langCode));
            }
        }

        return langNames.toArray(new String[]{});
    }

    /**
     * Get the name of the language given by the code.
     *
     * @param ebirdLocaleString the locale string
     * @return the name of the language in that language
     */
    public static String getLangName(String ebirdLocaleString) {
        // Custom names take precedence, covering codes a standard Locale cannot express. If
        // conversion throws, the error is logged and the empty string from getCustomLangName is
        // returned.
        Timber.v("getLangName(): localeCode = %s", ebirdLocaleString);
        String name = getCustomLangName(ebirdLocaleString);

        if (StringUtils.isBlank(name)) {
            try {
                String standardLocaleString = LanguageManager.fromEbirdLocaleString(ebirdLocaleString);
                Timber.v("getLangName(): converted to standard locale %s", standardLocaleString);
                Locale locale = LocaleUtils.toLocale(standardLocaleString);
                // Passing the locale itself gives the name in that same language, e.g. "de"
                // becomes "Deutsch".
                name = locale.getDisplayName(locale);
            } catch (Exception e) {
                Timber.e(e, "getLangName(): ignoring exception for locale %s", ebirdLocaleString);
            }
            Timber.v("getLangName(): name = %s", name);
        }

        return name;
    }

    /**
     * Matching ignores case. Any other code gets an empty string, which sends getLangName on to
     * the standard lookup.
     */
    private static String getCustomLangName(String code) {
        String name = "";
        // hardcoded names for some dialects of portuguese
        if (StringUtils.equalsAnyIgnoreCase(code, "pt_RAA")) { // Portuguese locale for the archipelago of Açores
            name = "português" + " (Açores)";
        } else if (StringUtils.equalsAnyIgnoreCase(code, "pt_RAM")) { // Portuguese locale for the archipelago of Madeira
            name = "português" + " (Madeira)";
        }
        return name;
    }

    /**
     * Codes come from the common_name_locales array, and its order is the unsorted order of
     * getCommonNameLanguages.
     */
    private static String[] getLangValues() {
        return BaseApplication.context.getResources().getStringArray(
            R.array.common_name_locales);
    }
}
