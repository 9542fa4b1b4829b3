package com.labs.merlinbirdid.app.explore.v2.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.paging.PositionalDataSource;

import java.util.Collections;
import java.util.List;

/**
 * Used to provide data to the UI via the RecyclerView adapter in pages so that the UI can load
 * data as the user scrolls up and down the list. The paging library handles the logic of when to
 * fetch more data in a background thread whilst ensuring the UI remains responsive to the user
 * by not blocking.
 * <p/>
 * This class provides functionality which is common to all data sources.
 */
public abstract class BaseDataSource<T> extends PositionalDataSource<T> {

    @Override
    public void loadInitial(@NonNull LoadInitialParams params, @NonNull LoadInitialCallback<T> callback) {

        // The count comes first because the initial position and load size are clamped against it.
        int totalCount = countItems();

        // An empty source reports an empty page at position 0 with total 0 and never calls
        // loadRangeAtPosition.
        if (totalCount == 0) {
            callback.onResult(Collections.emptyList(), 0, 0);
            return;
        }

        int position = computeInitialLoadPosition(params, totalCount);
        int loadSize = computeInitialLoadSize(params, position, totalCount);

        List<T> list = loadRangeAtPosition(position, loadSize);

        // The paging library requires the initial page to match the computed load size, so a null
        // or short page invalidates instead of being passed on.
        if (list != null && list.size() == loadSize) {
            callback.onResult(list, position, totalCount);
        } else {
            // mark the data source as invalid to tell the PagedListAdapter to make another request
            // for data
            invalidate();
        }
    }

    @Override
    public void loadRange(@NonNull LoadRangeParams params, @NonNull LoadRangeCallback<T> callback) {

        List<T> list = loadRangeAtPosition(params.startPosition, params.loadSize);
        // Unlike loadInitial, any non-null list is accepted here, whatever its size.
        if (list != null) {
            callback.onResult(list);
        } else {
            // mark the data source as invalid to tell the PagedListAdapter to make another request
            // for data
            invalidate();
        }
    }

    /**
     * @return 0 if no records were found (or the option to perform the check isn't supported)
     */
    protected abstract int countItems();

    /**
     * Returns a subset of items for the requested range.
     *
     * @param startPosition the start position
     * @param loadSize      the number of items to obtain
     * @return null if an error was encountered or a list containing items whose size matches
     * {@code loadSize}
     */
    @Nullable
    protected abstract List<T> loadRangeAtPosition(int startPosition, int loadSize);
}
