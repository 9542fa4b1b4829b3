/*
 * Formats the session's city and sighting date, read from BirdIdDataManager, for display.
 * Localized fallbacks come from string resources, and a location name can also be built from an
 * Address.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.location.Address;
import android.text.TextUtils;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;

import java.text.SimpleDateFormat;
import java.util.Date;

public class BirdIdUtils {

    /**
     * Returns null when no city is stored. Otherwise it returns the city, followed by " | " and
     * the formatted date when a date is set, e.g. "Paris | " plus the date.
     */
    public static String getCityDate(Context context) {
        final String city = BirdIdDataManager.getInstance().getCity();

        if (!TextUtils.isEmpty(city)) {
            final StringBuffer buffer = new StringBuffer();
            buffer.append(city);

            final String displayDate = getDateSeen(context);
            if (!TextUtils.isEmpty(displayDate)) {
                buffer.append(" | ").append(displayDate);
            }

            return buffer.toString();
        }

        return null;
    }

    public static String getDateSeen(Context context) {
        final long dateSeen = BirdIdDataManager.getInstance().getDate();

        // Any value above the DATE_NOT_SET sentinel counts as a set date.
        if (dateSeen > BirdIdDataManager.DATE_NOT_SET) {
            return format(new Date(dateSeen), context);
        }

        return null;
    }

    public static String getDisplayDate(Context context) {
        String displayDate = getDateSeen(context);
        if (TextUtils.isEmpty(displayDate)) {
            displayDate = context.getString(R.string.unknown_date);
        }

        return displayDate;
    }

    public static String getDisplayCity(String city, Context context) {
        return TextUtils.isEmpty(city) ? context.getString(R.string.unknown_location) : city;
    }

    public static String format(Date date, Context context) {
        // The pattern comes from a string resource and is applied with the app locale from
        // LanguageManager.
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(context.getString(R.string.date_format_output), LanguageManager.getAppLocale());

        return simpleDateFormat.format(date);
    }

    /**
     * Tries locality with admin area first, then admin area alone, then locality alone, then the
     * first address line. For example, locality "Lyon" with admin area "Auvergne-Rhône-Alpes"
     * gives "Lyon, Auvergne-Rhône-Alpes". Returns null for a null address or when all four are
     * missing.
     */
    public static String getLocationName(Address cityAddress) {
        if (cityAddress != null) {
            if (cityAddress.getAdminArea() != null && cityAddress.getLocality() != null) {
                return cityAddress.getLocality() + ", " + cityAddress.getAdminArea();
            } else if (cityAddress.getAdminArea() != null) {
                return cityAddress.getAdminArea();
            } else if (cityAddress.getLocality() != null) {
                return cityAddress.getLocality();
            } else if (cityAddress.getAddressLine(0) != null) {
                return cityAddress.getAddressLine(0);
            }
        }

        return null;
    }
}
