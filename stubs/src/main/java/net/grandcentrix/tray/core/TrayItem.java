// Stand-in for the Tray preferences library (not served on Maven Central): only what the app calls.
package net.grandcentrix.tray.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** One stored preference: its module (store name), key and value. */
public class TrayItem {

    private final String mModule;
    private final String mKey;
    private final String mValue;

    public TrayItem(String module, String key, @Nullable String value) {
        mModule = module;
        mKey = key;
        mValue = value;
    }

    public String module() {
        return mModule;
    }

    public String key() {
        return mKey;
    }

    @Nullable
    public String value() {
        return mValue;
    }

    @NonNull
    @Override
    public String toString() {
        return "TrayItem{" + mModule + ", " + mKey + "=" + mValue + "}";
    }
}
