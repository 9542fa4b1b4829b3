package com.labs.merlinbirdid.util;

import android.content.Context;
import android.location.Address;

import com.labs.merlinbirdid.app.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddressUtil {
    /**
     * Retrieve a list of addresses with blank addresses excluded.
     *
     * @param addresses the list of addresses to filter of blank addresses.
     * @param context context of the app neciessary to access Android FW.
     * @return list of blank addresses excluded.
     */
    public static List<Address> filterInvalidAddresses(List<Address> addresses,
                                                       Context context) {
        // Always returns a list, empty when addresses is null, with kept addresses in their input
        // order.
        List<Address> toplevelAddresses = new ArrayList<>();

        if (addresses != null) {
            for (Address address : addresses) {
                String locationName = getLocationName(address, context);
                if (StringUtils.isNotBlank(locationName)) {
                    toplevelAddresses.add(address);
                }
            }
        }

        return toplevelAddresses;
    }

    /**
     * Extracts location information from an Address object based on the max index of the
     * address lines. It considers two conditions:
     * 1. If the location is the "current location," it retrieves the first address.
     * 2. For non-current locations, it retrieves the first address and appends the second
     * address to it if it is not blank.
     *
     * @param address Address object containing multiple address lines to form a location name.
     * @param context context of the app neciessary to access Android FW.
     * @return location name or null if it can't be retrieved.
     */
    public static String getLocationName(Address address, Context context) {
        if (address != null) {
            String address0 = null;
            String address1 = null;

            int maxAddressLineIndex = address.getMaxAddressLineIndex();
            // getMaxAddressLineIndex is -1 when the address has no lines, so neither line is read
            // then.
            if (maxAddressLineIndex >= 0) {
                address0 = address.getAddressLine(AppConstants.STREET_ADDRESS);
            }

            if (maxAddressLineIndex >= 1) {
                address1 = address.getAddressLine(AppConstants.CITY_STATE);
            }

            // The current-location label is returned alone, even if a second line exists.
            if (StringUtils.equals(address0, context.getString(R.string.current_location))) {
                return address0;
            } else if (StringUtils.isNotBlank(address1)) {
                // Lines "12 Main St" and "Springfield" give "12 Main St, Springfield".
                return address0 + ", " + address1;
            } else if (StringUtils.isNotBlank(address0)) {
                return address0;
            }
        }
        // Also reached for a null address or when both lines are blank, so callers must handle
        // null.
        return null;
    }
}
