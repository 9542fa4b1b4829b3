package com.labs.merlinbirdid.core.util.i18n;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.core.text.TextUtilsCompat;

import com.labs.merlinbirdid.core.R;
import com.labs.merlinbirdid.i18n.ChineseContentLocaleMapping;

import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Static helpers that convert between eBird-style locale codes with underscores (e.g. "en_US") and
 * the hyphenated tags AppCompat expects, and resolve the app and common-name locales.
 */
public class LanguageManager {

  /** Default language is US-English */
  public static final String DEFAULT_LOCALE = "en_US";

  /**
   * Set the app locale via {@link
   * AppCompatDelegate#setApplicationLocales(LocaleListCompat)}
   *
   * @param languageTag to be used
   */
  public static void setAppLocale(String languageTag) {
    // setApplicationLocales parses BCP 47 tags, which use hyphens, so a stored "en_US" has to
    // become "en-US" first.
    languageTag = languageTag.replace("_", "-");
    Timber.v("setAppLocale(): %s", languageTag);

    AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(languageTag));
  }

  /**
   * Get the app locale from the AppCompat SDK - the application locale if it's set - or otherwise
   * the default locale.
   *
   * @return the {@link Locale} (as implemented in the AppCompat SDK)
   */
  public static Locale getAppLocale() {
    return getPreferredAppLocale();
  }

  /**
   * Get the app locale from the AppCompat SDK - the application locale if it's set - or otherwise
   * the default locale.
   *
   * @return formatted locale code to match the on returned by the eBird API (i.e. en_US)
   */
  public static String getAppLocaleString() {
    return getPreferredAppLocaleString();
  }

  /**
   * Get the preferred app {@link Locale} (as implemented in the AppCompat SDK) which returns the
   * application locale - if it's set - or otherwise the default locale.
   *
   * @return the Locale
   */
  private static Locale getPreferredAppLocale() {
    LocaleListCompat appLocaleList = AppCompatDelegate.getApplicationLocales();
    // The first entry can be null even in a non-empty list, so both checks are needed. With no
    // per-app locale set, the device default is used.
    if (!appLocaleList.isEmpty() && appLocaleList.get(0) != null) {
      return appLocaleList.get(0);
    }
    return Locale.getDefault();
  }

  /**
   * Get the preferred app {@link Locale} code - as formatted to match the one returned by the eBird
   * API (i.e. en_US)
   *
   * @return the Locale code
   */
  private static String getPreferredAppLocaleString() {
    // Returned codes always use underscores, e.g. "en_US", to match eBird codes.
    return getPreferredAppLocale().toString().replace("-", "_");
  }

  /**
   * Get the common name {@link Locale} SharedPreference and return it as a Java {@link Locale}. If
   * the Locale code is not recognized or is invalid, Locale.US is returned.
   *
   * @param context the Context
   * @return the Locale
   */
  public static Locale getCommonNameLocale(Context context) {
    Locale ret;
    String localeCode = getCommonNameLocaleString(context);
    // These two codes are checked before parsing because LocaleUtils rejects a three-letter
    // country such as "RAA".
    if (StringUtils.equalsAnyIgnoreCase(localeCode, "pt_RAA")) {
      // Special case Portuguese (Azores)
      ret = new Locale("pt", "PT", "AC");
    } else if (StringUtils.equalsAnyIgnoreCase(localeCode, "pt_RAM")) {
      // Special case Portuguese (Madeira)
      ret = new Locale("pt", "PT", "MA");
    } else {
      // First try the stored code as is. Codes like "en_HAW" fail here and are retried after
      // fromEbirdLocaleString, which turns that one into "haw_US".
      try {
        // Try to build Locale from localeCode
        ret = LocaleUtils.toLocale(localeCode);

      } catch (Exception e) {
        String convertedLocaleCode = fromEbirdLocaleString(localeCode);
        try {
          // Try to build Locale from eBird format localeCode
          ret = LocaleUtils.toLocale(convertedLocaleCode);

        } catch (Exception ex) {
          Timber.e(
              ex,
              "getCommonNameLocale(): returning Locale.US due to exception with locale %s",
              convertedLocaleCode);
          // When neither form parses, the failure is logged and Locale.US is returned instead of
          // throwing.
          ret = Locale.US;
        }
      }
    }
    return ret;
  }

  /**
   * Get the common name {@link Locale} code from a SharedPreference - as formatted to match the one
   * returned by the eBird API (i.e. en_US)
   *
   * @return the Locale code
   */
  public static String getCommonNameLocaleString(Context context) {
    // A null context, or no stored preference, yields DEFAULT_LOCALE.
    return context != null
        ? PreferenceManager.getDefaultSharedPreferences(context)
            .getString(
                context.getString(R.string.preference_taxonomy_language),
                LanguageManager.DEFAULT_LOCALE)
        : LanguageManager.DEFAULT_LOCALE;
  }

  /**
   * Maps the eBird Hawaiian (en_HAW) locale code to haw_US and the eBird Chinese Simplified
   * (zh_SIM) locale code to zh_CN. Any other code is returned unchanged.
   *
   * @param locale the eBird locale code to be converted
   * @return the converted locale code
   */
  public static String fromEbirdLocaleString(String locale) {
    if (StringUtils.equals(locale, "en_HAW")) {
      return "haw_US";
    }
    if (StringUtils.equals(locale, "zh_SIM")) {
      return "zh_CN";
    }
    return locale;
  }

  /**
   * Takes the language part before the first underscore; input without an underscore is used
   * whole. "iw" and "in" are Java's legacy codes for Hebrew and Indonesian and become "he" and
   * "id". Hawaiian maps to "en".
   */
  public static String getLanguageCode(String locale) {
    String languageCode = StringUtils.substringBefore(locale, "_");

    if (StringUtils.equals(languageCode, "iw")) {
      // Return Hebrew language code to a iso code
      return "he";
    }

    if (StringUtils.equals(languageCode, "haw")) {
      return "en";
    }

    if (StringUtils.equals(languageCode, "in")) {
      return "id";
    }

    if (StringUtils.equals(languageCode, "zh")) {
      // Chinese needs the full locale to pick the language code
      return ChineseContentLocaleMapping.INSTANCE.getLanguageCode(locale);
    }

    return languageCode;
  }

  /**
   * Determine whether right to left layout applies to the app given its current locale
   *
   * @return true if the app locale is right to left
   */
  public static boolean isRightToLeftDevice() {
    return isRightToLeft(getAppLocale());
  }

  /**
   * Determine if a particular locale is right to left
   *
   * @return true if the locale is right to left
   */
  public static boolean isRightToLeft(Locale locale) {
    // Only an RTL layout direction counts. LTR and any other direction return false.
    return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
  }
}
