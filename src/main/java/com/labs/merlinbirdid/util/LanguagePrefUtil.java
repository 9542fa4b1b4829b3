/*
 * Builds lists of (display name, locale code) pairs for two language lists: common-name languages
 * come from a string-array resource and app languages come from AppLanguagesReader. Both lists
 * pass through the same sort. It puts the app's current locale first, then locales sharing its
 * two-letter prefix, then the rest, with each group in collator order of display names. Display
 * names come from a small table of custom names, or else from the locale itself.
 */
package com.labs.merlinbirdid.util;

import android.content.res.Resources;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import kotlin.Pair;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;

public class LanguagePrefUtil {

    /**
     * Compares display names with the default locale's Collator, so accents and case follow
     * language-aware ordering rather than raw char values.
     */
    private static final Comparator<Pair<String, String>> LANG_NAME_COMPARATOR = (l, r) ->  Collator.getInstance().compare(l.getFirst(), r.getFirst());

    /**
     * Pairs each resource locale code with its display name by matching index, and the length
     * check guards that pairing.
     */
    private static List<Pair<String, String>> getCommonNameLanguages() {
        String[] languages = getLangValues();
        String[] languageNames = getLangNames(languages);

        if (languageNames.length != languages.length) {
            throw new AssertionError("language arrays must have the same length");
        }

        List<Pair<String, String>> result = new ArrayList<>();
        for (int i = 0; i < languageNames.length; i++) {
            result.add(new Pair<>(languageNames[i], languages[i]));
        }
        return result;
    }

    /**
     * Take the current locale "pt_BR" as an example. The "pt_BR" pair comes first, "pt_PT" and
     * "pt_RAA" follow because they share the "pt" prefix, and "en_US" goes with all others last.
     * Only an exact code match is promoted, and it is added only if the input contains it.
     */
    private static List<Pair<String, String>> sort(List<Pair<String, String>> unsorted) {
        String currentLang = LanguageManager.getAppLocaleString();
        List<Pair<String, String>> sorted = new ArrayList<>();
        List<Pair<String, String>> sameFamily = new ArrayList<>();
        List<Pair<String, String>> others = new ArrayList<>();
        Pair<String, String> currentLanguage = null;

        for (Pair<String, String> item : unsorted) {
            if (StringUtils.equals(item.getSecond(), currentLang)) {
                currentLanguage = new Pair<>(item.getFirst(), item.getSecond());
            }
            else if (StringUtils.startsWith(currentLang, StringUtils.left(item.getSecond(), 2))) {
                sameFamily.add(item);
            }
            else {
                others.add(item);
            }
        }

        if (currentLanguage != null) {
            sorted.add(currentLanguage);
        }
        Collections.sort(sameFamily, LANG_NAME_COMPARATOR);
        Collections.sort(others, LANG_NAME_COMPARATOR);
        sorted.addAll(sameFamily);
        sorted.addAll(others);
        return sorted;
    }

    public static List<Pair<String, String>> getSortedCommonNameLanguages() {
        return sort(getCommonNameLanguages());
    }

    public static List<Pair<String, String>> getAvailableAppLanguages() {
        AppLanguagesReader appLanguagesReader = new AppLanguagesReader(BaseApplication.context);
        List<Pair<String, String>> result = new ArrayList<>();

        for (String appLocale : appLanguagesReader.getAppLocales()) {
            result.add(new Pair<>(getLangName(appLocale), appLocale));
        }

        return result;
    }

    public static List<Pair<String, String>> getSortedAvailableAppLanguages() {
        return sort(getAvailableAppLanguages());
    }

    public static String[] getLangNames(String[] locales) {
        List<String> langNames = new ArrayList<>();
        if (locales != null) {
            for (String locale : locales) {
                langNames.add(getLangName(locale));
            }
        }
        return langNames.toArray(new String[0]);
    }

    /**
     * Dashes become underscores so that "pt-RAA" matches the custom table. Other codes get the
     * locale's display name written in its own language. If the conversion throws, the empty
     * string from the custom lookup is returned.
     */
    public static String getLangName(String locale) {
        locale = locale.replace("-", "_");
        String langName = getCustomLangName(locale);
        if (StringUtils.isBlank(langName)) {
            try {
                Locale localeDisp = LocaleUtils.toLocale(LanguageManager.fromEbirdLocaleString(locale));
                langName = localeDisp.getDisplayName(localeDisp);
            }
            catch (Exception e) { // catch invalid locale
            }
        }
        return langName;
    }

    /**
     * An empty string means the table has no entry for the code, and getLangName then falls back
     * to Locale.
     */
    private static String getCustomLangName(String locale) {
        if (StringUtils.equalsAnyIgnoreCase(locale, "pt_RAA")) {
            return "português (Açores)";
        }
        if (StringUtils.equalsAnyIgnoreCase(locale, "pt_RAM")) {
            return "português (Madeira)";
        }
        if (StringUtils.equalsAnyIgnoreCase(locale, "lbj")) {
            return "\u0f63\u0f0b\u0f51\u0fad\u0f42\u0f66\u0f0b\u0f66\u0f90\u0f51\u0f0b (Ladakhi)";
        }
        return "";
    }

    private static String[] getLangValues() {
        Resources res = BaseApplication.context.getResources();
        return res.getStringArray(R.array.common_name_locales);
    }
}
