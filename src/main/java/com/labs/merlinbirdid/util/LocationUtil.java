/*
 * Converts between Android Address objects and the app's Room LocationModel, carrying the name and
 * coordinates across. Names resolve through the core LocationUtil and fall back to a localised
 * unknown-location string when blank.
 */
package com.labs.merlinbirdid.util;

import android.location.Address;

import com.labs.merlinbirdid.app.R;
import com.labs.merlinbirdid.core.util.i18n.LanguageManager;
import com.labs.merlinbirdid.persistence.room.model.LocationModel;

import org.apache.commons.lang3.StringUtils;

import timber.log.Timber;

/**
 * Utility class for creating and analyzing Address instances.
 */
public class LocationUtil {

    public static Address createAddress(LocationModel location) {

        Address address = new Address(LanguageManager.getAppLocale());

        address.setAddressLine(0, location.getName());
        address.setLatitude(location.getLatitude());
        address.setLongitude(location.getLongitude());

        return address;
    }

    /**
     * Returns the location name of an address or the localised generic string for unknown locations.
     * @param address The address from which the locationName will be obtained.
     * @return a locationName for an address.
     */
    public static String getLocationName(Address address) {

        // Blank results from the core helper, including whitespace-only names, are replaced by the
        // resource string.
        String locationName = StringUtils.defaultIfBlank(
                com.labs.merlinbirdid.core.location.LocationUtil.getLocationName(address),
                BaseApplication.context.getString(R.string.unknown_location));

        return locationName;
    }

    /**
     * Coordinates that the address lacks become 0.0, so such a model looks the same as one located
     * at latitude 0, longitude 0. A null address gives null.
     */
    public static LocationModel fromAddress(Address address) {

        Timber.d("fromAddress(): address = %s", address);

        if (address != null) {
            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(address.hasLatitude() ? address.getLatitude() : 0.0);
            locationModel.setLongitude(address.hasLongitude() ? address.getLongitude() : 0.0);

            String locationName = getLocationName(address);
            locationModel.setName(locationName);

            Timber.d("fromAddress(): locationModel = %s", locationModel);
            return locationModel;
        }

        return null;
    }

    /**
     * Follows the same steps as fromAddress, so both return equal field values for the same
     * address.
     */
    public static LocationModel createFromAddress(Address address) {

        Timber.d("createFromAddress(): address = %s", address);

        if (address != null) {
            LocationModel locationModel = new LocationModel();
            locationModel.setLatitude(address.hasLatitude() ? address.getLatitude() : 0.0);
            locationModel.setLongitude(address.hasLongitude() ? address.getLongitude() : 0.0);

            String locationName = getLocationName(address);
            locationModel.setName(locationName);

            Timber.d("createFromAddress(): locationModel = %s", locationModel);
            return locationModel;
        }

        return null;
    }
}
