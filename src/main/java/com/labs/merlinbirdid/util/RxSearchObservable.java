package com.labs.merlinbirdid.util;

import android.util.Pair;

import androidx.appcompat.widget.SearchView;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import org.apache.commons.lang3.StringUtils;

/**
 * Search view event listener, returns a pair of search term and bool;
 * If the bool is true, that means it was "onQueryTextSubmit()" callback that was invoked;
 * If the bool is false, that means it was "onQueryTextChange()" callback that was invoked
 *
 * If search term is missing, we still emit it as blank string so this way
 * we have a way to revert to the default unfiltered display (display everything)
 */

public class RxSearchObservable {
    /**
     * Replaces any query listener already on the view. A PublishSubject emits only events after
     * subscription, so earlier text is not replayed. Null text becomes "".
     */
    public static Observable<Pair<String, Boolean>> fromView(SearchView searchView) {

        final PublishSubject<Pair<String, Boolean>> subject = PublishSubject.create();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(final String text) {
                subject.onNext(new Pair<>(StringUtils.defaultString(text), true));
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String text) {
                subject.onNext(new Pair<>(StringUtils.defaultString(text), false));
                return true;
            }
        });

        return subject;

    }
}
