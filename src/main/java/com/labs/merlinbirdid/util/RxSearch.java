package com.labs.merlinbirdid.util;

import android.widget.SearchView;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * The query text of a framework SearchView as an RxJava 1 stream: every change and every
 * submit emits the current text ("" for none). Replaces any query listener already on the view.
 */
public class RxSearch {

    public static Observable<String> fromSearchView(final SearchView searchView) {
        final PublishSubject<String> subject = PublishSubject.create();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                subject.onNext(StringUtils.defaultString(query));
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                subject.onNext(StringUtils.defaultString(newText));
                return true;
            }
        });

        return subject;
    }
}
