/*
 * Reads the active account's user name from the app's default shared preferences, under a key
 * taken from a string resource; it returns null if none is stored.
 */
package com.labs.merlinbirdid.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.labs.merlinbirdid.app.R;

public class UserUtil {

    /**
     * retrieve last known user name from preferences
     */
    public static String getActiveUser(Context mContext) {
        SharedPreferences sharedPreferences =
                PreferenceManager.getDefaultSharedPreferences(mContext);
        String username = sharedPreferences
                .getString(mContext.getString(R.string.preference_accounts_active_username), null);
        return username;
    }

}
