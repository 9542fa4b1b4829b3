/*
 * Routing table for incoming links: each of five URI prefixes is joined with the same thirteen
 * paths. Each resulting pattern names a class and the method DeepLinkDispatch calls on it to build
 * the intent. The list is built once when the class loads and can't be changed afterwards.
 * parseUri returns the first pattern in list order that matches the given URI.
 */
package com.labs.merlinbirdid.util.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkEntry;
import com.airbnb.deeplinkdispatch.Parser;
import com.labs.merlinbirdid.app.settings.swarovski.SwarovskiSettingsActivity;

import edu.nornedor.birds.merlin.explore.ui.ExploreBirdsActivity;
import edu.nornedor.birds.merlin.home.IdentifyActivity;
import edu.nornedor.birds.merlin.lifelist.LifeListActivity;
import edu.nornedor.birds.merlin.packs.ui.BirdPacksActivity;
import edu.nornedor.birds.merlin.settings.ui.MerlinSettingsActivity;
import edu.nornedor.birds.merlin.soundid.deeplink.SoundIdDeepLinksActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The registry DeepLinkDispatch generates for {@link AppDeepLinkModule}: one entry for each
 * {@link MerlinDeepLink} target that is built, under the app scheme and under each
 * {@link MerlinWebLink} prefix (http or https, with or without the test. host).
 */
public final class AppDeepLinkModuleRegistry implements Parser {
    /**
     * The app scheme plus the web hosts under both schemes; every path below is registered under
     * each of them.
     */
    private static final String[] PREFIXES = {
        "merlinbirdid://",
        "http://app.example/", "https://app.example/",
        "http://test.app.example/", "https://test.app.example/"
    };

    /**
     * Thirteen paths under five prefixes give 65 entries, grouped by prefix in this order.
     */
    private static final List<DeepLinkEntry> REGISTRY = Collections.unmodifiableList(buildRegistry());

    private static List<DeepLinkEntry> buildRegistry() {
        List<DeepLinkEntry> entries = new ArrayList<>();
        for (String prefix : PREFIXES) {
            add(entries, prefix + "identify", IdentifyActivity.DeepLinks.class, "intentIdentify");
            add(entries, prefix + "explore", ExploreBirdsActivity.DeepLinks.class, "intentExplore");
            add(entries, prefix + "explore/mostlikely", ExploreBirdsActivity.DeepLinks.class, "intentMostLikely");
            add(entries, prefix + "explore/family", ExploreBirdsActivity.DeepLinks.class, "intentFamily");
            add(entries, prefix + "explore/location", ExploreBirdsActivity.DeepLinks.class, "intentLocation");
            // The braces mark a path parameter, so any species code under species/ matches this
            // entry.
            add(entries, prefix + "species/{speciesCode}", ExploreBirdsActivity.DeepLinks.class, "intentSpeciesAccountExplore");
            add(entries, prefix + "lifelist", LifeListActivity.DeepLinks.class, "intentLifeList");
            add(entries, prefix + "settings", MerlinSettingsActivity.DeepLinks.class, "intentSettings");
            add(entries, prefix + "packs", BirdPacksActivity.DeepLinks.class, "intentBirdPacks");
            // The parameter name comes from BirdPacksActivity, so the name registered here and the
            // one the activity reads are the same constant.
            add(entries, prefix + "packs/{" + BirdPacksActivity.PACK_ID_DEEP_LINK_PARAM + "}",
                BirdPacksActivity.DeepLinks.class, "intentPackDetail");
            add(entries, prefix + "record", SoundIdDeepLinksActivity.DeepLinks.class, "intentStartRecording");
            add(entries, prefix + "devicemanagement", SwarovskiSettingsActivity.DeepLinkIntents.class, "intentOverview");
            // the optics steering app returns here with deviceType and deviceName
            add(entries, prefix + "devicemanagement/activateDevice",
                SwarovskiSettingsActivity.DeepLinkIntents.class, "intentActivateWithDeviceId");
        }
        return entries;
    }

    private static void add(List<DeepLinkEntry> entries, String uri, Class<?> type, String method) {
        // A METHOD entry doesn't start its class directly: the dispatcher calls the named method
        // on it to get the intent.
        entries.add(new DeepLinkEntry(uri, DeepLinkEntry.Type.METHOD, type, method));
    }

    @Override
    public DeepLinkEntry parseUri(String uri) {
        // Linear search where the first match wins, so entry order decides only when two patterns
        // match the same URI.
        for (DeepLinkEntry entry : REGISTRY) {
            if (entry.matches(uri)) {
                return entry;
            }
        }
        // A URI that matches no entry yields null.
        return null;
    }
}
