// Stand-in for androidx recyclerview-selection (not served on Maven Central): only what the app calls.
package androidx.recyclerview.selection;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/** The selected keys, in the order they were selected. */
public class Selection<K> implements Iterable<K> {

    final Set<K> mKeys = new LinkedHashSet<>();

    public int size() {
        return mKeys.size();
    }

    public boolean isEmpty() {
        return mKeys.isEmpty();
    }

    public boolean contains(K key) {
        return mKeys.contains(key);
    }

    @NonNull
    @Override
    public Iterator<K> iterator() {
        return mKeys.iterator();
    }

    @NonNull
    @Override
    public String toString() {
        return "Selection" + mKeys;
    }
}
