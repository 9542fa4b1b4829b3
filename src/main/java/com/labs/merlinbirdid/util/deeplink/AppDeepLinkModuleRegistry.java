package com.labs.merlinbirdid.util.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;

import java.util.Collections;
import java.util.List;

/**
 * The registry DeepLinkDispatch generates for {@link AppDeepLinkModule}: one entry for each
 * {@link MerlinDeepLink} target that is built.
 */
public final class AppDeepLinkModuleRegistry implements Parser {
    private static final List<DeepLinkEntry> REGISTRY = Collections.emptyList();

    @Override
    public DeepLinkEntry parseUri(String uri) {
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        return null;
    }
}
