/*
 * Replaces the observation (eBird) API host `https://api.ebird.org` for the app: taxonomy, species
 * groups, taxonomy versions, frequency lists, life list and day list, checklist submission,
 * personal locations, and the credential check the sign-in makes (HTTP Basic user:password against
 * the accounts of the data set). Frequencies are computed from the complete checklists it holds.
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Routes each call by its method and path in handle, which writes a JSON answer and returns true,
 * or returns false without writing anything for a path it does not serve. Every route reads or
 * changes the WebApiData it is given. submit appends to its checklists and createPersonalLocation
 * adds to its locations, so later frequency, life-list, day-list and personal-location answers can
 * include them. Each user-specific route resolves the account through user before it reads or
 * stores that user's data, so a missing or wrong Authorization header ends the call with a 401
 * Call.Failure; invalid input elsewhere ends it with a 400 Call.Failure.
 */
final class ObservationApi {

    static final int WEEKS = 48;
    private static final DateTimeFormatter OBS_DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");

    private final WebApiData data;

    ObservationApi(WebApiData data) {
        this.data = data;
    }

    boolean handle(Call call) throws IOException {
        String p = call.path;
        boolean get = call.method.equals("GET") || call.method.equals("HEAD");
        if (get && p.equals("/v2/ref/taxonomy/versions")) {
            JsonArray versions = new JsonArray();
            data.taxonomyVersions.forEach(versions::add);
            call.json(200, versions);
        } else if (get && p.equals("/v2/ref/taxonomy/ebird")) {
            call.json(200, taxonomy(call.param("locale"), call.param("cat"), call.param("version"), call.param("fmt")));
        } else if (get && p.startsWith("/v2/ref/sppgroup/")) {
            call.json(200, groups(call.param("groupNameLocale")));
        } else if (get && p.equals("/v2/product/geo/freqlist")) {
            call.json(200, frequencies(call.doubleParam("lat"), call.doubleParam("lng"),
                    call.param("thr") == null ? 50 : call.doubleParam("thr")));
        } else if (get && p.equals("/v2/product/lifelist/world/life")) {
            call.json(200, lifeList(user(call), call.param("spp")));
        } else if (get && p.equals("/v2/product/lifelist/world/day")) {
            LocalDate day;
            try {
                day = LocalDate.of((int) call.doubleParam("t"), (int) call.doubleParam("m"), (int) call.doubleParam("d"));
            } catch (java.time.DateTimeException e) {
                throw new Call.Failure(400, "Invalid date");
            }
            call.json(200, dayList(user(call), day, call.param("spp")));
        } else if (call.method.equals("POST") && p.equals("/v2/submissions")) {
            String username = user(call);
            JsonObject result = new JsonObject();
            result.addProperty("subId", submit(username, parseObject(call.bodyText())));
            call.json(200, result);
        } else if (get && p.equals("/v2/ref/personal/world")) {
            call.json(200, personalLocations(user(call)));
        } else if (call.method.equals("POST") && p.equals("/v2/loc/personal/create")) {
            String username = user(call);
            JsonObject result = new JsonObject();
            result.addProperty("locId", createPersonalLocation(username, call.doubleParam("lat"),
                    call.doubleParam("lng"), call.param("name")));
            call.json(200, result);
        } else {
            return false;
        }
        return true;
    }

    /** The account named by the HTTP Basic credentials of the call; any other call fails with 401. */
    String user(Call call) {
        String header = call.header("Authorization");
        if (header == null || !header.startsWith("Basic ")) throw new Call.Failure(401, "Sign-in required");
        String decoded;
        try {
            decoded = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Call.Failure(401, "Malformed credentials");
        }
        int colon = decoded.indexOf(':');
        if (colon < 0) throw new Call.Failure(401, "Malformed credentials");
        WebApiData.Account account = data.accounts.get(decoded.substring(0, colon));
        if (account == null || !account.password.equals(decoded.substring(colon + 1))) {
            throw new Call.Failure(401, "Invalid user name or password");
        }
        return account.username;
    }

    JsonArray taxonomy(String locale, String categories, String version, String format) {
        // A missing fmt is answered with JSON here, whereas the eBird taxonomy endpoint answers
        // with CSV unless fmt=json is given.
        if (format != null && !format.equals("json")) throw new Call.Failure(400, "Unsupported format " + format);
        if (version != null && !version.equals(data.latestTaxonomyVersion())) {
            throw new Call.Failure(400, "Unknown taxonomy version " + version);
        }
        Set<String> wanted = categories == null ? null : Set.of(categories.split(","));
        JsonArray taxa = new JsonArray();
        data.taxa.values().stream()
                .filter(t -> wanted == null || wanted.contains(t.category))
                .sorted(Comparator.comparingDouble(t -> t.order))
                .forEach(t -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("sciName", t.sciName);
                    // Only English and Spanish names are loaded (see WebApiData.load), so any
                    // other locale gets the English name here, while eBird serves common names in
                    // many more languages.
                    o.addProperty("comName", t.name(locale));
                    o.addProperty("speciesCode", t.code);
                    o.addProperty("category", t.category);
                    o.addProperty("taxonOrder", t.order);
                    o.add("bandingCodes", array(t.bandingCodes));
                    boolean single = t.category.equals("species") || t.category.equals("issf");
                    o.add("comNameCodes", array(single ? List.of(nameCode(t.names.get("en"))) : List.of()));
                    o.add("sciNameCodes", array(single ? List.of(nameCode(t.sciName)) : List.of()));
                    taxa.add(o);
                });
        return taxa;
    }

    /**
     * The four-letter code of a name: one word gives its first four letters, two words two letters
     * each, three words 1+1+2, four or more the first letter of the first four ("Black-capped
     * Chickadee" is three words and gives BCCH).
     */
    static String nameCode(String name) {
        String[] w = name.replaceAll("\\(.*\\)", "").replaceAll("[^\\p{L} -]", "").trim().split("[ -]+");
        String code;
        if (w.length == 1) code = left(w[0], 4);
        else if (w.length == 2) code = left(w[0], 2) + left(w[1], 2);
        else if (w.length == 3) code = left(w[0], 1) + left(w[1], 1) + left(w[2], 2);
        else code = left(w[0], 1) + left(w[1], 1) + left(w[2], 1) + left(w[3], 1);
        return code.toUpperCase(Locale.ROOT);
    }

    private static String left(String s, int n) {
        return s.length() <= n ? s : s.substring(0, n);
    }

    JsonArray groups(String locale) {
        JsonArray groups = new JsonArray();
        data.groups.stream().sorted(Comparator.comparingInt(g -> g.order)).forEach(g -> {
            JsonObject o = new JsonObject();
            String name = g.names.get(WebApiData.language(locale));
            o.addProperty("groupName", name != null ? name : g.names.get("en"));
            o.addProperty("groupOrder", g.order);
            JsonArray bounds = new JsonArray();
            JsonArray range = new JsonArray();
            range.add(g.from);
            range.add(g.to);
            bounds.add(range);
            o.add("taxonOrderBounds", bounds);
            groups.add(o);
        });
        return groups;
    }

    /** The week of the year as the app counts it: 48 weeks of 365/48 days, numbered from 0. */
    static int frequencyWeek(LocalDate date) {
        return Math.max(0, Math.min(WEEKS - 1, (int) Math.floor(date.getDayOfYear() / 7.604166666666667)));
    }

    /**
     * For each species reported on a complete checklist within radiusKm of the point: per week of
     * the year, the percentage of those complete checklists of the week that report it (as the app reads it: shown from 1, bird of the day above 3) (0 for a week
     * without checklists). Incidental sightings (checklists not marked complete) are not counted.
     */
    JsonArray frequencies(double lat, double lng, double radiusKm) {
        int[] listsPerWeek = new int[WEEKS];
        Map<String, int[]> reportsPerWeek = new LinkedHashMap<>();
        for (WebApiData.Checklist c : data.checklists) {
            WebApiData.Location loc = data.locations.get(c.locId);
            if (!c.complete || loc == null || distanceKm(lat, lng, loc.lat, loc.lng) > radiusKm) continue;
            int week = frequencyWeek(c.date);
            listsPerWeek[week]++;
            for (String code : new LinkedHashSet<>(c.species)) {
                reportsPerWeek.computeIfAbsent(code, k -> new int[WEEKS])[week]++;
            }
        }
        JsonArray result = new JsonArray();
        reportsPerWeek.entrySet().stream()
                .sorted(Comparator.comparingDouble(e -> taxonOrder(e.getKey())))
                .forEach(e -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("speciesCode", e.getKey());
                    WebApiData.Taxon t = data.taxa.get(e.getKey());
                    if (t != null) o.addProperty("comName", t.name("en"));
                    JsonArray values = new JsonArray();
                    for (int w = 0; w < WEEKS; w++) {
                        double f = listsPerWeek[w] == 0 ? 0 : (double) e.getValue()[w] / listsPerWeek[w];
                        values.add(Math.round(f * 10000) / 100.0);
                    }
                    o.add("frequencies", values);
                    result.add(o);
                });
        return result;
    }

    private double taxonOrder(String code) {
        WebApiData.Taxon t = data.taxa.get(code);
        return t == null ? Double.MAX_VALUE : t.order;
    }

    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private List<WebApiData.Checklist> checklistsOf(String username) {
        List<WebApiData.Checklist> list = new ArrayList<>();
        for (WebApiData.Checklist c : data.checklists) {
            if (username.equals(c.owner)) list.add(c);
        }
        list.sort(Comparator.comparing((WebApiData.Checklist c) -> c.date)
                .thenComparing(c -> c.time == null ? LocalTime.MIN : c.time)
                .thenComparing(c -> c.subId));
        return list;
    }

    /** The first sighting of each species on the user's checklists, oldest first; spp limits it to those codes. */
    JsonObject lifeList(String username, String spp) {
        Set<String> only = spp == null ? null : Set.of(spp.split(","));
        Map<String, JsonObject> first = new LinkedHashMap<>();
        for (WebApiData.Checklist c : checklistsOf(username)) {
            for (String code : c.species) {
                if ((only == null || only.contains(code)) && !first.containsKey(code)) first.put(code, sighting(c, code));
            }
        }
        JsonArray sightings = new JsonArray();
        first.values().forEach(sightings::add);
        JsonObject result = new JsonObject();
        result.add("sightings", sightings);
        return result;
    }

    /** Every sighting on the user's checklists of that day; spp limits it to those codes. */
    JsonObject dayList(String username, LocalDate day, String spp) {
        Set<String> only = spp == null ? null : Set.of(spp.split(","));
        JsonArray sightings = new JsonArray();
        for (WebApiData.Checklist c : checklistsOf(username)) {
            if (!c.date.equals(day)) continue;
            for (String code : c.species) {
                if (only == null || only.contains(code)) sightings.add(sighting(c, code));
            }
        }
        JsonObject result = new JsonObject();
        result.add("sightings", sightings);
        return result;
    }

    private JsonObject sighting(WebApiData.Checklist c, String code) {
        JsonObject o = new JsonObject();
        o.addProperty("speciesCode", code);
        WebApiData.Taxon t = data.taxa.get(code);
        if (t != null) {
            o.addProperty("comName", t.name("en"));
            o.addProperty("sciName", t.sciName);
            o.addProperty("taxonOrder", t.order);
        }
        o.addProperty("obsDt", c.time == null ? c.date.toString() : OBS_DT.format(LocalDateTime.of(c.date, c.time)));
        o.addProperty("subID", c.subId);
        WebApiData.Location l = data.locations.get(c.locId);
        JsonObject loc = new JsonObject();
        loc.addProperty("locId", c.locId);
        if (l != null) {
            loc.addProperty("name", l.name);
            WebApiData.Region r = data.regionAt(l.lat, l.lng);
            loc.addProperty("countryCode", r == null ? "" : r.countryCode);
            loc.addProperty("countryName", r == null ? "" : r.countryName);
            loc.addProperty("subnational1Name", r == null ? "" : r.subnational1Name);
        }
        o.add("loc", loc);
        return o;
    }

    /**
     * Stores a checklist of the user and returns its id. The location must be a hotspot or one of
     * the user's personal locations, every observation must name a known taxon, and the date
     * (obsDt "yyyy-MM-dd HH:mm" or obsDtNoTime "yyyy-MM-dd") must not lie in the future.
     */
    String submit(String username, JsonObject body) {
        String locId = string(body, "locId");
        WebApiData.Location loc = locId == null ? null : data.locations.get(locId);
        if (loc == null || !(loc.hotspot || username.equals(loc.owner))) {
            throw new Call.Failure(400, "Unknown location " + locId);
        }
        WebApiData.Checklist c = new WebApiData.Checklist();
        String obsDt = string(body, "obsDt");
        String obsDtNoTime = string(body, "obsDtNoTime");
        try {
            if (obsDt != null) {
                LocalDateTime dt = LocalDateTime.parse(obsDt, OBS_DT);
                c.date = dt.toLocalDate();
                c.time = dt.toLocalTime();
            } else if (obsDtNoTime != null) {
                c.date = LocalDate.parse(obsDtNoTime);
            } else {
                throw new Call.Failure(400, "Missing observation date");
            }
        } catch (DateTimeParseException e) {
            throw new Call.Failure(400, "Invalid observation date");
        }
        if (c.date.isAfter(LocalDate.now())) throw new Call.Failure(400, "Observation date is in the future");
        JsonArray obs = body.has("obs") && body.get("obs").isJsonArray() ? body.getAsJsonArray("obs") : new JsonArray();
        if (obs.isEmpty()) throw new Call.Failure(400, "A checklist needs at least one observation");
        for (JsonElement e : obs) {
            String code = e.isJsonObject() ? string(e.getAsJsonObject(), "speciesCode") : null;
            if (code == null || !data.taxa.containsKey(code)) throw new Call.Failure(400, "Unknown species " + code);
            c.species.add(code);
        }
        c.owner = username;
        c.locId = locId;
        c.complete = body.has("allObsReported") && body.get("allObsReported").getAsBoolean();
        c.subId = data.newSubmissionId();
        data.checklists.add(c);
        return c.subId;
    }

    /** The user's personal locations, then the hotspots the user has submitted checklists at. */
    JsonArray personalLocations(String username) {
        JsonArray list = new JsonArray();
        data.locations.values().stream()
                .filter(l -> username.equals(l.owner))
                .sorted(Comparator.comparing(l -> l.locId))
                .forEach(l -> list.add(location(l)));
        Set<String> used = new LinkedHashSet<>();
        for (WebApiData.Checklist c : checklistsOf(username)) used.add(c.locId);
        for (String id : used) {
            WebApiData.Location l = data.locations.get(id);
            if (l != null && l.hotspot) list.add(location(l));
        }
        return list;
    }

    private static JsonObject location(WebApiData.Location l) {
        JsonObject o = new JsonObject();
        o.addProperty("locName", l.name);
        o.addProperty("locId", l.locId);
        o.addProperty("lat", l.lat);
        o.addProperty("lng", l.lng);
        o.addProperty("isHotspot", l.hotspot);
        return o;
    }

    /** Creates a personal location of the user, or returns the one of the same name within 10 m. */
    synchronized String createPersonalLocation(String username, double lat, double lng, String name) {
        if (name == null || name.isBlank()) throw new Call.Failure(400, "Missing location name");
        if (lat < -90 || lat > 90 || lng < -180 || lng > 180) throw new Call.Failure(400, "Invalid coordinates");
        for (WebApiData.Location l : data.locations.values()) {
            if (username.equals(l.owner) && l.name.equals(name.trim()) && distanceKm(lat, lng, l.lat, l.lng) < 0.01) {
                return l.locId;
            }
        }
        WebApiData.Location l = new WebApiData.Location();
        l.locId = data.newLocationId();
        l.name = name.trim();
        l.lat = lat;
        l.lng = lng;
        l.owner = username;
        data.locations.put(l.locId, l);
        return l.locId;
    }

    private static JsonArray array(List<String> values) {
        JsonArray a = new JsonArray();
        values.forEach(a::add);
        return a;
    }

    private static String string(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (e.isJsonObject()) return e.getAsJsonObject();
        } catch (RuntimeException ignored) {
            // answered below
        }
        throw new Call.Failure(400, "The body must be a JSON object");
    }
}
