// Stand-in for androidx recyclerview-selection (not served on Maven Central): only what the app calls.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Maps adapter positions to selection keys and back. */
public abstract class ItemKeyProvider<K> {

    /** Keys are available for every position of the adapter. */
    public static final int SCOPE_MAPPED = 0;
    /** Keys are available only for items that are laid out or cached. */
    public static final int SCOPE_CACHED = 1;

    /** The tracker asks only for keys of items the user touches or that it was given, so either scope serves. */
    protected ItemKeyProvider(int scope) {
    }

    @Nullable
    public abstract K getKey(int position);

    /** Returns RecyclerView.NO_POSITION when the key is not known. */
    public abstract int getPosition(@NonNull K key);
}
