// Stand-in for androidx recyclerview-selection (not served on Maven Central): only what the app calls.
package androidx.recyclerview.selection;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the set of selected items of a RecyclerView. A long press selects the item under it; while
 * something is selected, a tap toggles the item under it. Each change rebinds the changed rows
 * (payload {@link #SELECTION_CHANGED_MARKER}) and is reported to the observers.
 */
public final class SelectionTracker<K> {

    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private static final String STATE_PREFIX = "androidx.recyclerview.selection:";

    private final String mSelectionId;
    private final RecyclerView mRecyclerView;
    private final ItemKeyProvider<K> mKeyProvider;
    private final ItemDetailsLookup<K> mDetailsLookup;
    private final StorageStrategy<K> mStorage;
    private final SelectionPredicate<K> mPredicate;
    private final Selection<K> mSelection = new Selection<>();
    private final List<SelectionObserver<K>> mObservers = new ArrayList<>();

    SelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
            ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage, SelectionPredicate<K> predicate) {
        mSelectionId = selectionId;
        mRecyclerView = recyclerView;
        mKeyProvider = keyProvider;
        mDetailsLookup = detailsLookup;
        mStorage = storage;
        mPredicate = predicate;
        GestureDetector detector = new GestureDetector(recyclerView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public void onLongPress(@NonNull MotionEvent e) {
                        K key = keyAt(e);
                        if (key != null && !isSelected(key)) {
                            mRecyclerView.performHapticFeedback(android.view.HapticFeedbackConstants.LONG_PRESS);
                            select(key);
                        }
                    }

                    @Override
                    public boolean onSingleTapUp(@NonNull MotionEvent e) {
                        K key = keyAt(e);
                        // With nothing selected, a tap is ignored, whereas the library would
                        // select an item tapped in its selection hotspot. Drag-to-extend after a
                        // long press, band selection and mouse selection are also absent here.
                        if (key == null || !hasSelection()) {
                            return false;
                        }
                        return isSelected(key) ? deselect(key) : select(key);
                    }
                });
        recyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                detector.onTouchEvent(e);
                return false;
            }
        });
    }

    @Nullable
    private K keyAt(MotionEvent e) {
        ItemDetailsLookup.ItemDetails<K> details = mDetailsLookup.getItemDetails(e);
        return details == null ? null : details.getSelectionKey();
    }

    public void addObserver(@NonNull SelectionObserver<K> observer) {
        mObservers.add(observer);
    }

    public boolean hasSelection() {
        return !mSelection.isEmpty();
    }

    @NonNull
    public Selection<K> getSelection() {
        return mSelection;
    }

    public boolean isSelected(@Nullable K key) {
        return key != null && mSelection.contains(key);
    }

    /** Selects one item; returns false when it was selected already or the predicate refuses. */
    public boolean select(@NonNull K key) {
        if (mSelection.contains(key) || !mPredicate.canSetStateForKey(key, true)) {
            return false;
        }
        if (!mPredicate.canSelectMultiple()) {
            for (K other : new ArrayList<>(mSelection.mKeys)) {
                mSelection.mKeys.remove(other);
                rebind(other);
            }
        }
        mSelection.mKeys.add(key);
        rebind(key);
        notifyChanged();
        return true;
    }

    public boolean deselect(@NonNull K key) {
        if (!mSelection.contains(key) || !mPredicate.canSetStateForKey(key, false)) {
            return false;
        }
        mSelection.mKeys.remove(key);
        rebind(key);
        notifyChanged();
        return true;
    }

    /** Selects or deselects every key the predicate allows; returns true when anything changed. */
    public boolean setItemsSelected(@NonNull Iterable<K> keys, boolean selected) {
        boolean changed = false;
        for (K key : keys) {
            if (key == null || mSelection.contains(key) == selected
                    || !mPredicate.canSetStateForKey(key, selected)
                    || (selected && !mPredicate.canSelectMultiple() && hasSelection())) {
                continue;
            }
            if (selected) {
                mSelection.mKeys.add(key);
            } else {
                mSelection.mKeys.remove(key);
            }
            rebind(key);
            changed = true;
        }
        if (changed) {
            notifyChanged();
        }
        return changed;
    }

    /** Returns true when there was a selection to clear. */
    public boolean clearSelection() {
        if (!hasSelection()) {
            return false;
        }
        List<K> keys = new ArrayList<>(mSelection.mKeys);
        mSelection.mKeys.clear();
        for (K key : keys) {
            rebind(key);
        }
        notifyChanged();
        return true;
    }

    public void onSaveInstanceState(@NonNull Bundle state) {
        if (hasSelection()) {
            state.putBundle(STATE_PREFIX + mSelectionId, mStorage.asBundle(mSelection));
        }
    }

    public void onRestoreInstanceState(@Nullable Bundle state) {
        Bundle saved = state == null ? null : state.getBundle(STATE_PREFIX + mSelectionId);
        List<K> keys = saved == null ? null : mStorage.asSelection(saved);
        if (keys != null) {
            setItemsSelected(keys, true);
        }
    }

    private void rebind(K key) {
        RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        int position = mKeyProvider.getPosition(key);
        if (adapter != null && position != RecyclerView.NO_POSITION && position < adapter.getItemCount()) {
            adapter.notifyItemChanged(position, SELECTION_CHANGED_MARKER);
        }
    }

    private void notifyChanged() {
        for (SelectionObserver<K> observer : new ArrayList<>(mObservers)) {
            observer.onSelectionChanged();
        }
    }

    /** Told after every change of the selection. */
    public abstract static class SelectionObserver<K> {
        /**
         * Observers get only this callback. The library's SelectionObserver also has
         * onItemStateChanged for each key and onSelectionRestored, which this stub neither
         * declares nor calls.
         */
        public void onSelectionChanged() {
        }
    }

    /** Decides which items may be selected, and whether more than one at a time. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(@NonNull K key, boolean nextState);

        /**
         * This tracker never consults canSetStateAtPosition; only the key-based checks decide.
         */
        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    public static final class Builder<K> {
        private final String mSelectionId;
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private final StorageStrategy<K> mStorage;
        private SelectionPredicate<K> mPredicate = SelectionPredicates.createSelectAnything();

        /**
         * The library's Builder throws on a blank selection id or on a RecyclerView without an
         * adapter, but this stub stores its arguments unchecked.
         */
        public Builder(@NonNull String selectionId, @NonNull RecyclerView recyclerView,
                @NonNull ItemKeyProvider<K> keyProvider, @NonNull ItemDetailsLookup<K> detailsLookup,
                @NonNull StorageStrategy<K> storage) {
            mSelectionId = selectionId;
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
            mStorage = storage;
        }

        @NonNull
        public Builder<K> withSelectionPredicate(@NonNull SelectionPredicate<K> predicate) {
            mPredicate = predicate;
            return this;
        }

        @NonNull
        public SelectionTracker<K> build() {
            return new SelectionTracker<>(mSelectionId, mRecyclerView, mKeyProvider, mDetailsLookup, mStorage, mPredicate);
        }
    }
}
