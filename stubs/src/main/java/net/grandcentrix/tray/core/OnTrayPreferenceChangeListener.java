// Stand-in for the Tray preferences library (not served on Maven Central): only what the app calls.
package net.grandcentrix.tray.core;

import java.util.Collection;

/** Told, on the main thread, which preferences changed. */
public interface OnTrayPreferenceChangeListener {
    void onTrayPreferenceChanged(Collection<TrayItem> items);
}
