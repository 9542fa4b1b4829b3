package com.labs.merlinbirdid.i18n;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.View;

import androidx.core.text.TextUtilsCompat;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.util.BaseApplication;

import java.util.Locale;

import org.apache.commons.lang3.LocaleUtils;
import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class LanguageManager {

  public static final String DEFAULT_LOCALE = "en_US";

  public static Locale getDeviceLocale() {
    return Locale.getDefault();
  }

  public static String getDeviceLocaleString() {
    return getDeviceLocale().toString();
  }

  /**
   * Never returns null: any string that fails to parse, even after mapping, becomes Locale.US.
   */
  public static Locale getCommonNameLocale(Context context) {
    final String localeString = getCommonNameLocaleString(context);

    Locale locale;

    // pt_RAA and pt_RAM are mapped to Portuguese (Portugal) with the AC and MA variants
    if (StringUtils.equalsAnyIgnoreCase(localeString, "pt_RAA")) {
      locale = new Locale("pt", "PT", "AC");
    } else if (StringUtils.equalsAnyIgnoreCase(localeString, "pt_RAM")) {
      locale = new Locale("pt", "PT", "MA");
    } else {
      // this handles en_US, zh_CN, and all other locales available as xx_XX
      try {
        locale = LocaleUtils.toLocale(localeString);
      } catch (Exception e) {
        // if locale is "en_HAW" or "zh_SIM", map it to a parseable locale string
        final String mappedLocale = fromEbirdLocaleString(localeString);
        try {
          locale = LocaleUtils.toLocale(mappedLocale);
        } catch (Exception e1) {
          Timber.e(e1, "getCommonNameLocale(): returning Locale.US due to exception with locale %s", mappedLocale);
          locale = Locale.US;
        }
      }
    }

    return locale;
  }

  /**
   * The key comes from the given context, but the value is read from the application-wide
   * preferences. A null context skips the lookup and yields en_US.
   */
  public static String getCommonNameLocaleString(Context context) {
    String preferenceLocale;
    if (context != null) {
      preferenceLocale = PreferenceManager.getDefaultSharedPreferences(BaseApplication.context).getString(
          context.getString(R.string.preference_taxonomy_language), LanguageManager.DEFAULT_LOCALE);
    } else {
      preferenceLocale = LanguageManager.DEFAULT_LOCALE;
    }

    Timber.v("getCommonNameLocaleString(): returning %s", preferenceLocale);
    return preferenceLocale;
  }

  /**
   * Only the two exact, case-sensitive codes are remapped; anything else, including null, passes
   * through unchanged.
   */
  public static String fromEbirdLocaleString(String ebirdLocale) {
    String mappedLocale;
    if (StringUtils.equals(ebirdLocale, "en_HAW")) {
      mappedLocale = "haw_US";
    } else if (StringUtils.equals(ebirdLocale, "zh_SIM")) {
      mappedLocale = Locale.CHINA.toString();
    } else {
      mappedLocale = ebirdLocale;
    }

    Timber.d("fromEbirdLocaleString(): mapped %s to %s", ebirdLocale, mappedLocale);

    return mappedLocale;
  }

  /**
   * Takes the part before the first underscore, e.g. "iw_IL" gives "he" and "haw_US" gives "en". A
   * string without an underscore is used whole.
   */
  public static String getLanguageCode(String locale) {
    String languageCode = StringUtils.substringBefore(locale, "_");
    if (StringUtils.equals(languageCode, "iw")) {
      languageCode = "he";
    } else if (StringUtils.equals(languageCode, "haw")) {
      languageCode = "en";
    } else if (StringUtils.equals(languageCode, "zh")) {
      languageCode = ChineseContentLocaleMapping.INSTANCE.getLanguageCode(locale);
    }
    return languageCode;
  }

  public static boolean isRightToLeftDevice() {
    return isRightToLeft(getDeviceLocale());
  }

  /**
   * This method checks the Locale to see if the language requires a right to left readable layout.
   *
   * @param locale the locale to check
   * @return whether it is a right to left language
   */
  public static boolean isRightToLeft(Locale locale) {
    return TextUtilsCompat.getLayoutDirectionFromLocale(locale) == View.LAYOUT_DIRECTION_RTL;
  }
}
