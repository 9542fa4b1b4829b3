/*
 * Builds a short, readable place label from a geocoder Address. It takes the first non-blank of
 * locality, sub-admin area or feature name, then adds the admin area and the country code. It
 * falls back to the first address line, and then to raw coordinates.
 */
package com.labs.merlinbirdid.core.location;

import android.location.Address;
import android.location.Location;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

public class LocationUtil {

    /**
     * Each part that is added is followed by ", ", and the trailing separator is stripped at the
     * end. For example, locality "Ithaca", admin area "New York" and country code "US" give
     * "Ithaca, New York, US". Returns null when the address is null or no field yields any text.
     */
    public static String getLocationName(Address address) {
        if (address != null) {
            StringBuilder builder = new StringBuilder();

            if (StringUtils.isNotBlank(address.getLocality())) {
                builder.append(address.getLocality());
                builder.append(", ");
            } else if (StringUtils.isNotBlank(address.getSubAdminArea())) {
                builder.append(address.getSubAdminArea());
                builder.append(", ");
            } else if (StringUtils.isNotBlank(address.getFeatureName())) {
                builder.append(address.getFeatureName());
                builder.append(", ");
            }

            if (StringUtils.isNotBlank(address.getAdminArea())) {
                builder.append(address.getAdminArea());
                builder.append(", ");
            }

            if (StringUtils.isNotBlank(address.getCountryCode())) {
                builder.append(address.getCountryCode());
            }

            // The first address line is used only when none of locality, sub-admin area, feature
            // name, admin area or country code added anything.
            if (StringUtils.isBlank(builder.toString()) && StringUtils.isNotBlank(address.getAddressLine(0))) {
                builder.append(address.getAddressLine(0));
            }

            // Coordinates are the last resort and are written as decimal degrees by
            // Location.convert, latitude first.
            if (StringUtils.isBlank(builder.toString())) {
                if (address.hasLatitude()) {
                    builder.append(Location.convert(address.getLatitude(), Location.FORMAT_DEGREES));
                    builder.append(", ");
                }
                if (address.hasLongitude()) {
                    builder.append(Location.convert(address.getLongitude(), Location.FORMAT_DEGREES));
                }
            }

            // Strips a dangling separator. A blank country code leaves "Ithaca, New York, ", which
            // becomes "Ithaca, New York"; a latitude-only address also ends in ", ".
            String result = StringUtils.removeEnd(builder.toString(), ", ");
            Timber.d("getLocationName(): result = %s", result);
            if (StringUtils.isNotBlank(result)) {
                return result;
            }
        }

        return null;
    }
}
