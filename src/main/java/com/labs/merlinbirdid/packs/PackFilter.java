/*
 * Filters a pack list by a search string and emits the matches as a single-item Observable.
 */
package com.labs.merlinbirdid.packs;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import rx.Observable;

import timber.log.Timber;

public class PackFilter {
    public static Observable<List<Pack>> filterByName(String name, String locale, List<Pack> packList) {
        Timber.d("filterByName(): name = %s", name);
        // A blank or null name skips filtering and emits the input list itself, even when it is
        // null.
        if (StringUtils.isBlank(name)) {
            return Observable.just(packList);
        }

        List<Pack> ret = new ArrayList<>();

        String n = name.toUpperCase();

        // With a non-blank name, a null list gives an empty result.
        if (packList != null) {
            for (Pack p : packList) {
                if (p != null) {
                    // The check is a case-insensitive substring match on the name or the
                    // description. For example, "owl" matches a pack named "Great Horned Owls".
                    if (matchPackName(n, p) || matchPackDescription(n, p)) {
                        ret.add(p);
                    }
                }
            }
        }

        return Observable.just(ret);
    }

    private static boolean matchPackName(String name, Pack p) {
        return StringUtils.containsIgnoreCase(p.getName(), name);
    }

    private static boolean matchPackDescription(String text, Pack p) {
        return StringUtils.containsIgnoreCase(p.getDescription(), text);
    }
}
