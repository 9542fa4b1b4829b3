/*
 * Stand-in part of the web-API replacement server: the data the replaced hosts keep. It loads the
 * small data set shipped in resources/webapi (taxonomy, species groups, regions, hotspots, complete
 * checklists, accounts, packs, nuggets, models, species content files) and holds what the app sends
 * (checklists, personal locations, registered e-mail addresses) for as long as the server runs.
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Builds its whole data set once in load, from semicolon-separated rows and the server.json
 * configuration, all read as classpath resources under /webapi/, and then serves as the state the
 * request handlers share. The collections that calls change after loading (locations, checklists,
 * emails, lastSeenClients) are concurrent ones. Submission and location ids come from two atomic
 * counters that start at 1 for each loaded instance, so ids are unique only within that instance.
 */
final class WebApiData {

    private static final String ROOT = "/webapi/";

    static final class Taxon {
        String code, category, sciName;
        double order;
        List<String> bandingCodes = new ArrayList<>();
        final Map<String, String> names = new LinkedHashMap<>();

        /** The common name in the language of the locale ("es", "es_ES", "es-419"), else English. */
        String name(String locale) {
            String n = names.get(language(locale));
            return n != null ? n : names.get("en");
        }
    }

    static final class Group {
        int order;
        double from, to;
        final Map<String, String> names = new LinkedHashMap<>();
    }

    static final class Region {
        String code, countryCode, countryName, subnational1Name;
        double minLat, minLng, maxLat, maxLng;

        boolean contains(double lat, double lng) {
            return lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng;
        }
    }

    static final class Location {
        String locId, name, owner;
        double lat, lng;
        boolean hotspot;
    }

    static final class Checklist {
        String subId, owner, locId;
        LocalDate date;
        LocalTime time;
        boolean complete;
        final List<String> species = new ArrayList<>();
    }

    static final class Account {
        String username, password, email;
    }

    static final class EmailRecord {
        String status;
        java.time.LocalDateTime signup;
    }

    final Map<String, Taxon> taxa = new LinkedHashMap<>();
    final List<Group> groups = new ArrayList<>();
    final List<Region> regions = new ArrayList<>();
    final Map<String, Location> locations = new ConcurrentHashMap<>();
    final List<Checklist> checklists = new CopyOnWriteArrayList<>();
    final Map<String, Account> accounts = new LinkedHashMap<>();
    final Map<String, EmailRecord> emails = new ConcurrentHashMap<>();
    final JsonObject config;
    final List<JsonObject> taxonomyVersions = new ArrayList<>();
    final List<JsonObject> packs = new ArrayList<>();
    final List<JsonObject> nuggets = new ArrayList<>();
    /** Clients (address and user agent) by the time of their last request, for the live statistics. */
    final Map<String, Long> lastSeenClients = new ConcurrentHashMap<>();

    private final AtomicLong nextSubmission = new AtomicLong(1);
    private final AtomicLong nextLocation = new AtomicLong(1);

    private WebApiData(JsonObject config) {
        this.config = config;
    }

    static WebApiData load() {
        WebApiData d = new WebApiData(JsonParser.parseString(text("server.json")).getAsJsonObject());
        for (String[] f : rows("taxonomy.csv")) {
            Taxon t = new Taxon();
            t.code = f[0];
            t.category = f[1];
            t.order = Double.parseDouble(f[2]);
            t.sciName = f[3];
            if (!f[4].isEmpty()) t.bandingCodes = List.of(f[4].split(","));
            t.names.put("en", f[5]);
            t.names.put("es", f[6]);
            d.taxa.put(t.code, t);
        }
        for (String[] f : rows("groups.csv")) {
            Group g = new Group();
            g.order = Integer.parseInt(f[0]);
            g.from = Double.parseDouble(f[1]);
            g.to = Double.parseDouble(f[2]);
            g.names.put("en", f[3]);
            g.names.put("es", f[4]);
            d.groups.add(g);
        }
        for (String[] f : rows("regions.csv")) {
            Region r = new Region();
            r.code = f[0];
            r.countryCode = f[1];
            r.countryName = f[2];
            r.subnational1Name = f[3];
            r.minLat = Double.parseDouble(f[4]);
            r.minLng = Double.parseDouble(f[5]);
            r.maxLat = Double.parseDouble(f[6]);
            r.maxLng = Double.parseDouble(f[7]);
            d.regions.add(r);
        }
        for (String[] f : rows("hotspots.csv")) {
            Location l = new Location();
            l.locId = f[0];
            l.name = f[1];
            l.lat = Double.parseDouble(f[2]);
            l.lng = Double.parseDouble(f[3]);
            l.hotspot = true;
            d.locations.put(l.locId, l);
        }
        for (String[] f : rows("checklists.csv")) {
            Checklist c = new Checklist();
            c.subId = f[0];
            c.locId = f[1];
            c.date = LocalDate.parse(f[2]);
            c.complete = true;
            if (f.length > 3 && !f[3].isBlank()) c.species.addAll(List.of(f[3].trim().split(" ")));
            d.checklists.add(c);
        }
        for (JsonElement e : d.config.getAsJsonArray("accounts")) {
            JsonObject o = e.getAsJsonObject();
            Account a = new Account();
            a.username = o.get("username").getAsString();
            a.password = o.get("password").getAsString();
            a.email = o.get("email").getAsString();
            d.accounts.put(a.username, a);
        }
        for (JsonElement e : d.config.getAsJsonArray("confirmedEmails")) {
            EmailRecord r = new EmailRecord();
            r.status = "confirmed";
            r.signup = java.time.LocalDateTime.of(2024, 1, 1, 9, 0);
            d.emails.put(e.getAsString().toLowerCase(Locale.ROOT), r);
        }
        d.config.getAsJsonArray("taxonomyVersions").forEach(e -> d.taxonomyVersions.add(e.getAsJsonObject()));
        d.config.getAsJsonArray("packs").forEach(e -> d.packs.add(e.getAsJsonObject()));
        d.config.getAsJsonArray("nuggets").forEach(e -> d.nuggets.add(e.getAsJsonObject()));
        return d;
    }

    String latestTaxonomyVersion() {
        for (JsonObject v : taxonomyVersions) {
            if (v.get("latest").getAsBoolean()) return v.get("authorityVer").getAsString();
        }
        return "";
    }

    Region regionAt(double lat, double lng) {
        for (Region r : regions) {
            if (r.contains(lat, lng)) return r;
        }
        return null;
    }

    String newSubmissionId() {
        return String.format(Locale.ROOT, "S9%06d", nextSubmission.getAndIncrement());
    }

    String newLocationId() {
        return String.format(Locale.ROOT, "L8%06d", nextLocation.getAndIncrement());
    }

    /** The species that have content files (text, map) in the data set, in taxonomic order. */
    List<String> speciesWithContent() {
        List<String> codes = new ArrayList<>();
        for (Taxon t : taxa.values()) {
            if (resourceExists("files/species/" + t.code + "/Text/" + t.code + ".json")) codes.add(t.code);
        }
        return codes;
    }

    /** When a species' content was last edited: its own entry in the configuration, else the default one. */
    Instant speciesContentEdited(String code) {
        JsonObject edited = config.getAsJsonObject("speciesContentEdited");
        JsonElement e = edited.has(code) ? edited.get(code) : edited.get("default");
        return Instant.parse(e.getAsString());
    }

    /** The content files of one species (text, map, plumage criteria, photo), by their path inside a pack. */
    Map<String, byte[]> speciesFiles(String code) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        for (String path : List.of("Text/" + code + ".json", "Maps/" + code + ".png",
                "PlumageCriteria/" + code + ".json", "Photos/" + code + "/" + code + "-1.jpg")) {
            String res = "files/species/" + code + "/" + path;
            if (resourceExists(res)) files.put(path, bytes(res));
        }
        return files;
    }

    JsonObject speciesText(String code) {
        return JsonParser.parseString(new String(bytes("files/species/" + code + "/Text/" + code + ".json"),
                StandardCharsets.UTF_8)).getAsJsonObject();
    }

    JsonObject pack(String id) {
        for (JsonObject p : packs) {
            if (p.get("id").getAsString().equals(id)) return p;
        }
        return null;
    }

    static List<String> strings(JsonArray array) {
        List<String> list = new ArrayList<>();
        array.forEach(e -> list.add(e.getAsString()));
        return Collections.unmodifiableList(list);
    }

    static String language(String locale) {
        if (locale == null || locale.isEmpty()) return "en";
        return locale.split("[_-]")[0].toLowerCase(Locale.ROOT);
    }

    static boolean resourceExists(String name) {
        return WebApiData.class.getResource(ROOT + name) != null;
    }

    static byte[] bytes(String name) {
        try (InputStream in = WebApiData.class.getResourceAsStream(ROOT + name)) {
            if (in == null) throw new IllegalStateException("Missing data file " + name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String text(String name) {
        return new String(bytes(name), StandardCharsets.UTF_8);
    }

    /** The semicolon-separated rows of a data file, without its comment lines. */
    private static List<String[]> rows(String name) {
        List<String[]> rows = new ArrayList<>();
        for (String line : text(name).split("\n")) {
            if (line.isBlank() || line.startsWith("#")) continue;
            rows.add(line.split(";", -1));
        }
        return rows;
    }
}
