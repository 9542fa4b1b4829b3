/*
 * Reads a string tag from a metadata-extractor Directory. When the value holds per-locale entries,
 * it returns the entry for the chosen locale, falls back to en_US, and otherwise returns the raw
 * value.
 */
package com.labs.merlinbirdid.i18n;

import android.text.TextUtils;

import com.drew.metadata.Directory;

public class LocalizedImageMetadata {

    private String mLocale;
    private Directory mDirectory;
    private final String KEY_VALUE_SEPARATOR = ";";
    private final String ENTRIES_SEPARATOR = ":";

    public LocalizedImageMetadata(Directory directory, String locale) {
        mDirectory = directory;
        mLocale = locale;
    }


    public String getString(int tag) {
        //get value
        String value = mDirectory.getString(tag);
        if (value != null) {
            String val = getLocalizedValue(value, mLocale);
            if (val == null) {
                //could not find one for current locale, so get US one
                val = getLocalizedValue(value, "en_US");
            }

            //reassign value to be localized one
            if (val != null) {
                value = val;
            }

        }
        return value;
    }

    /**
     * Splits on ';' into entries and each entry on ':' into locale and text, then returns the
     * first exact locale match or null. For "en_US:Hi;fr_FR:Salut" and fr_FR the result is
     * "Salut". An entry whose text contains ':' splits into more than two parts and is skipped.
     */
    private String getLocalizedValue(String metaData, String locale) {
        String value = null;

        String[] localePieces = metaData.split(KEY_VALUE_SEPARATOR);
        if (localePieces!=null && localePieces.length>0) {
            for (String s: localePieces) {
                String[] localeValues = s.split(ENTRIES_SEPARATOR);
                if (localeValues != null && localeValues.length == 2) {
                    if (TextUtils.equals(localeValues[0], locale)) {
                        value = localeValues[1];
                        break;
                    }
                }
            }
        }

        return value;
    }
}
