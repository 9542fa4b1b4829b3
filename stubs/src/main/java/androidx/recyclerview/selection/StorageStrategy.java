// Stand-in for androidx recyclerview-selection (not served on Maven Central): only what the app calls.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/** Saves a selection to a Bundle and reads it back. */
public abstract class StorageStrategy<K> {

    static final String SELECTION_ENTRIES = "androidx.recyclerview.selection.entries";

    @NonNull
    public abstract Bundle asBundle(@NonNull Selection<K> selection);

    @Nullable
    public abstract List<K> asSelection(@NonNull Bundle state);

    /** Storage for keys that are Parcelable. */
    @NonNull
    public static <K extends Parcelable> StorageStrategy<K> createParcelableStorage(@NonNull Class<K> type) {
        return new StorageStrategy<K>() {
            @NonNull
            @Override
            public Bundle asBundle(@NonNull Selection<K> selection) {
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList(SELECTION_ENTRIES, new ArrayList<Parcelable>(selection.mKeys));
                return bundle;
            }

            @Nullable
            @Override
            public List<K> asSelection(@NonNull Bundle state) {
                // This returns a List, not a Selection as the library does. It also skips the
                // library's check of the stored key type, so an entry of another class throws
                // ClassCastException at the cast.
                state.setClassLoader(type.getClassLoader());
                @SuppressWarnings("deprecation")
                ArrayList<Parcelable> entries = state.getParcelableArrayList(SELECTION_ENTRIES);
                if (entries == null) {
                    return null;
                }
                List<K> keys = new ArrayList<>();
                for (Parcelable entry : entries) {
                    keys.add(type.cast(entry));
                }
                return keys;
            }
        };
    }
}
