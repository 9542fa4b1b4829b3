/*
 * Replaces the content API host `https://[test.]api.service.example` of the app: species-manifest
 * export info and updates, ID-text export info and updates, the nuggets manifest for a place and
 * time, places where a species is found, the listening-now statistic and regional-pack updates.
 * Answers are computed from the data set and from the requests the server sees.
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.time.Instant;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

final class ContentApi {

    /** How long a client counts as active for the listening-now statistic. */
    static final long ACTIVE_MILLIS = 5 * 60 * 1000;
    private static final double PLACES_RADIUS_KM = 250;
    private static final int PLACES_WEEK_WINDOW = 2;
    private static final int MAX_PLACES = 10;

    private final WebApiData data;
    private final ContentFiles files;

    ContentApi(WebApiData data, ContentFiles files) {
        this.data = data;
        this.files = files;
    }

    boolean handle(Call call) throws IOException {
        if (!call.method.equals("GET") && !call.method.equals("HEAD")) return false;
        String p = call.path;
        if (p.startsWith("/v1.1/content/")) {
            String locale = Call.decode(p.substring("/v1.1/content/".length()));
            String key = files.speciesManifestExport(locale);
            call.json(200, exportInfo(key, files.md5OfArchive("species_manifests/" + key), files.lastContentEdit()));
        } else if (p.equals("/v1.2/content")) {
            call.json(200, speciesManifestUpdates(call.param("localeCode"), instant(call.param("lastUpdated"))));
        } else if (p.equals("/v1/id-text/updates")) {
            call.json(200, idTextUpdates(call.param("localeCode"), call.param("fallbackLocaleCodes"),
                    instant(call.param("lastUpdated"))));
        } else if (p.startsWith("/v1/id-text/")) {
            String locale = Call.decode(p.substring("/v1/id-text/".length()));
            String key = files.idTextExport(locale);
            call.json(200, key == null ? new JsonObject()
                    : exportInfo(key, files.md5OfArchive("id_text/" + key), files.lastContentEdit()));
        } else if (p.equals("/v1/nuggets")) {
            long dt = (long) call.doubleParam("dt");
            call.json(200, nuggets(call.doubleParam("lat"), call.doubleParam("lng"), dt));
        } else if (p.startsWith("/v1/places/")) {
            String code = Call.decode(p.substring("/v1/places/".length()));
            LocalDate date;
            try {
                date = call.param("date") == null ? LocalDate.now() : LocalDate.parse(call.param("date"));
            } catch (DateTimeParseException e) {
                throw new Call.Failure(400, "Invalid date");
            }
            call.json(200, places(code, call.doubleParam("lat"), call.doubleParam("lng"), date));
        } else if (p.equals("/v1/livestats")) {
            call.json(200, liveStats(call.param("statName"), System.currentTimeMillis()));
        } else if (p.equals("/v1.2/regional-packs")) {
            call.json(200, regionPackUpdates(ContentFiles.list(call.param("installedPacks")), instant(call.param("lastUpdated")), call.baseUrl()));
        } else {
            return false;
        }
        return true;
    }

    /** A time sent as ISO-8601 (with or without offset) or as epoch seconds or milliseconds; absent means the epoch. */
    static Instant instant(String value) {
        if (value == null) return Instant.EPOCH;
        try {
            if (value.matches("\\d+")) {
                long n = Long.parseLong(value);
                return n > 100_000_000_000L ? Instant.ofEpochMilli(n) : Instant.ofEpochSecond(n);
            }
            if (value.length() > 10 && (value.endsWith("Z") || value.matches(".*[+-]\\d\\d:?\\d\\d$"))) {
                return OffsetDateTime.parse(value).toInstant();
            }
            if (value.length() > 10) return java.time.LocalDateTime.parse(value).toInstant(ZoneOffset.UTC);
            return LocalDate.parse(value).atStartOfDay(ZoneOffset.UTC).toInstant();
        } catch (DateTimeParseException | NumberFormatException e) {
            throw new Call.Failure(400, "Invalid time " + value);
        }
    }

    private static JsonObject exportInfo(String key, String md5, Instant edited) {
        JsonObject o = new JsonObject();
        o.addProperty("s3_key", key);
        o.addProperty("md5", md5);
        o.addProperty("last_edited_dt", edited.toString());
        return o;
    }

    /** The manifest entries (for the locale) of the species whose content was edited after the given time. */
    JsonObject speciesManifestUpdates(String locale, Instant lastUpdated) {
        JsonObject content = new JsonObject();
        for (String code : data.speciesWithContent()) {
            if (data.speciesContentEdited(code).isAfter(lastUpdated)) content.add(code, files.speciesManifestItem(code, locale));
        }
        JsonObject o = new JsonObject();
        o.addProperty("taxonomy_version", data.latestTaxonomyVersion());
        o.add("species_content", content);
        o.addProperty("last_edited_dt", files.lastContentEdit().toString());
        return o;
    }

    /**
     * The ID texts edited after the given time, each in the language of the locale or else of the
     * first fallback locale that has one.
     */
    JsonObject idTextUpdates(String locale, String fallbackLocales, Instant lastUpdated) {
        if (locale == null) throw new Call.Failure(400, "Missing localeCode");
        Map<String, String> texts = new LinkedHashMap<>();
        List<String> locales = new ArrayList<>();
        locales.add(locale);
        locales.addAll(ContentFiles.list(fallbackLocales));
        for (String l : locales) {
            files.idTexts(l, lastUpdated).forEach(texts::putIfAbsent);
        }
        JsonObject idText = new JsonObject();
        texts.forEach(idText::addProperty);
        JsonObject o = new JsonObject();
        o.addProperty("last_edited_dt", files.lastContentEdit().toString());
        o.add("id_text", idText);
        return o;
    }

    /**
     * The nuggets for a place and time (epoch seconds): those whose region contains the point (or
     * that have none) and whose day-of-year range contains the day, keyed by nugget id.
     */
    JsonObject nuggets(double lat, double lng, long epochSeconds) {
        int doy = Instant.ofEpochSecond(epochSeconds).atZone(ZoneOffset.UTC).getDayOfYear();
        JsonObject manifest = new JsonObject();
        for (JsonObject n : data.nuggets) {
            JsonArray polygon = n.getAsJsonArray("regionPolygon");
            if (polygon != null && !contains(polygon, lat, lng)) continue;
            if (n.has("startDoy") && n.has("endDoy")
                    && (doy < n.get("startDoy").getAsInt() || doy > n.get("endDoy").getAsInt())) continue;
            String key = ContentFiles.nuggetKey(n);
            JsonObject o = new JsonObject();
            o.addProperty("species_code", n.get("speciesCode").getAsString());
            o.addProperty("s3_key", key);
            o.addProperty("md5", files.nuggetArchive(key).md5());
            if (polygon != null) {
                StringBuilder s = new StringBuilder();
                for (int i = 0; i < polygon.size(); i++) {
                    JsonArray point = polygon.get(i).getAsJsonArray();
                    if (i > 0) s.append(',');
                    s.append('(').append(point.get(0).getAsDouble()).append(',').append(point.get(1).getAsDouble()).append(')');
                }
                o.addProperty("region_polygon", s.toString());
            }
            if (n.has("startDoy")) o.addProperty("start_doy", n.get("startDoy").getAsInt());
            if (n.has("endDoy")) o.addProperty("end_doy", n.get("endDoy").getAsInt());
            o.addProperty("create_dt", n.get("created").getAsString());
            o.addProperty("last_edited_dt", n.get("lastEdited").getAsString());
            if (n.has("available")) o.addProperty("available_dt", n.get("available").getAsString());
            manifest.add(n.get("id").getAsString(), o);
        }
        return manifest;
    }

    /** Whether a polygon of [lat, lng] points contains the point (ray casting). */
    static boolean contains(JsonArray polygon, double lat, double lng) {
        boolean inside = false;
        for (int i = 0, j = polygon.size() - 1; i < polygon.size(); j = i++) {
            double yi = polygon.get(i).getAsJsonArray().get(0).getAsDouble();
            double xi = polygon.get(i).getAsJsonArray().get(1).getAsDouble();
            double yj = polygon.get(j).getAsJsonArray().get(0).getAsDouble();
            double xj = polygon.get(j).getAsJsonArray().get(1).getAsDouble();
            if ((yi > lat) != (yj > lat) && lng < (xj - xi) * (lat - yi) / (yj - yi) + xi) inside = !inside;
        }
        return inside;
    }

    /**
     * Hotspots within 250 km where the species is on complete checklists of the same time of year
     * (two weeks either side of the date's week), nearest first, at most ten.
     */
    JsonArray places(String speciesCode, double lat, double lng, LocalDate date) {
        if (!data.taxa.containsKey(speciesCode)) throw new Call.Failure(404, "Unknown species " + speciesCode);
        int week = ObservationApi.frequencyWeek(date);
        Set<String> locIds = new LinkedHashSet<>();
        for (WebApiData.Checklist c : data.checklists) {
            int diff = Math.abs(ObservationApi.frequencyWeek(c.date) - week);
            diff = Math.min(diff, ObservationApi.WEEKS - diff);
            if (c.complete && diff <= PLACES_WEEK_WINDOW && c.species.contains(speciesCode)) locIds.add(c.locId);
        }
        JsonArray places = new JsonArray();
        locIds.stream()
                .map(data.locations::get)
                .filter(l -> l != null && l.hotspot && ObservationApi.distanceKm(lat, lng, l.lat, l.lng) <= PLACES_RADIUS_KM)
                .sorted(Comparator.comparingDouble(l -> ObservationApi.distanceKm(lat, lng, l.lat, l.lng)))
                .limit(MAX_PLACES)
                .forEach(l -> {
                    JsonObject o = new JsonObject();
                    o.addProperty("placeName", l.name);
                    o.addProperty("latitude", l.lat);
                    o.addProperty("longitude", l.lng);
                    o.add("mediaUrl", com.google.gson.JsonNull.INSTANCE);
                    places.add(o);
                });
        return places;
    }

    /** listening_now: the number of clients that called the server in the last five minutes. */
    JsonObject liveStats(String statName, long now) {
        JsonObject o = new JsonObject();
        if (!"listening_now".equals(statName)) return o;
        long active = data.lastSeenClients.values().stream().filter(t -> now - t <= ACTIVE_MILLIS).count();
        JsonObject stat = new JsonObject();
        stat.addProperty("listening_now", Long.toString(active));
        o.add(Long.toString(now / 1000), stat);
        return o;
    }

    /** The regional-pack entries of the installed packs that were edited after the given time. */
    JsonArray regionPackUpdates(List<String> installedPacks, Instant lastUpdated, String baseUrl) {
        JsonArray updates = new JsonArray();
        for (String id : installedPacks) {
            JsonObject pack = data.pack(id);
            if (pack != null && Instant.parse(pack.get("lastEdited").getAsString()).isAfter(lastUpdated)) {
                updates.add(ContentFiles.regionPackItem(pack, baseUrl));
            }
        }
        return updates;
    }
}
