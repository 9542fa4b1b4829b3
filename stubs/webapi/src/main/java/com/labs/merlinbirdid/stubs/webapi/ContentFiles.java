/*
 * Replaces the download hosts of the app: the content bucket `https://[test.]content.example`
 * (packs manifest.json.gz, regional pack manifests, species-pack zips, species-manifest and ID-text
 * exports, nugget zips, photo-ID model manifest and zip), the packs host `https://[test-]packs.example/`
 * (pack zips, sound-ID model manifest and zips, also `http://models.example`) and the nugget media host
 * `http://assets-host.example/nuggets`. Every zip is built from the files of the data set, and every
 * size and MD5 it announces is computed from the zip it serves.
 */
package com.labs.merlinbirdid.stubs.webapi;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class ContentFiles {

    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyyMMddHHmm").withZone(ZoneOffset.UTC);
    private static final Pattern PACK_ZIP = Pattern.compile("^/([A-Za-z0-9_]+)(?:\\.(\\d+))?\\.zip$");
    private static final Pattern NUGGET_MEDIA = Pattern.compile("^/nuggets/([^/]+)/media/([^/]+)$");
    private static final Pattern MODEL_ZIP = Pattern.compile("^/(sound_id|photo_id)/(?:model_v|sound_id_android_v)(\\d+)\\.zip$");

    /** Files of a zip, by their path inside it. */
    static final class Archive {
        final Map<String, byte[]> files = new LinkedHashMap<>();
        private byte[] zip;

        Archive put(String path, byte[] content) {
            files.put(path, content);
            return this;
        }

        /** The zip, built once; entries carry a fixed time so that its MD5 stays the same. */
        synchronized byte[] zip() {
            if (zip == null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    try (ZipOutputStream out = new ZipOutputStream(bytes)) {
                        for (Map.Entry<String, byte[]> f : files.entrySet()) {
                            ZipEntry entry = new ZipEntry(f.getKey());
                            entry.setTime(1704096000000L);
                            out.putNextEntry(entry);
                            out.write(f.getValue());
                            out.closeEntry();
                        }
                    }
                    zip = bytes.toByteArray();
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }
            return zip;
        }

        long uncompressedSize() {
            long size = 0;
            for (byte[] f : files.values()) size += f.length;
            return size;
        }

        String md5() {
            return ContentFiles.md5(zip());
        }
    }

    private final WebApiData data;
    private final Map<String, Archive> archives = new ConcurrentHashMap<>();

    ContentFiles(WebApiData data) {
        this.data = data;
    }

    /** The archive registered under the key, built on first use (builders may register others). */
    private Archive archive(String key, java.util.function.Function<String, Archive> builder) {
        Archive a = archives.get(key);
        if (a == null) {
            Archive built = builder.apply(key);
            a = archives.putIfAbsent(key, built);
            if (a == null) a = built;
        }
        return a;
    }

    boolean handle(Call call) throws IOException {
        if (!call.method.equals("GET") && !call.method.equals("HEAD")) return false;
        String p = call.path;
        Matcher m;
        if (p.equals("/manifest.json.gz")) {
            call.gzipJson(gzip(Call.GSON.toJson(packsManifest(call.baseUrl())).getBytes(StandardCharsets.UTF_8)));
        } else if (p.equals("/regional_manifests/regional_manifest.json.zip")) {
            call.zip(regionalManifest(false, call.baseUrl()).zip());
        } else if (p.equals("/regional_manifests/draft_regional_manifest.json.zip")) {
            call.zip(regionalManifest(true, call.baseUrl()).zip());
        } else if (p.matches("/pack_images/\\w+\\.png")) {
            call.send(200, "image/png", WebApiData.bytes("files" + p));
        } else if (p.startsWith("/species_packs/") && p.endsWith(".zip")) {
            call.zip(found(speciesPackByKey(p.substring("/species_packs/".length(), p.length() - 4))).zip());
        } else if (p.startsWith("/species_manifests/") && p.endsWith(".json.zip")) {
            call.zip(found(exportByKey("species_manifest_", p.substring("/species_manifests/".length(), p.length() - 9))).zip());
        } else if (p.startsWith("/id_text/") && p.endsWith(".zip")) {
            call.zip(found(exportByKey("id_text_", p.substring("/id_text/".length(), p.length() - 4))).zip());
        } else if (p.startsWith("/nuggets/") && p.endsWith(".zip")) {
            call.zip(found(nuggetArchive(p.substring("/nuggets/".length(), p.length() - 4))).zip());
        } else if ((m = NUGGET_MEDIA.matcher(p)).matches()) {
            byte[] media = nuggetMedia(Call.decode(m.group(1)), Call.decode(m.group(2)));
            call.send(200, p.endsWith(".png") ? "image/png" : p.endsWith(".mp4") ? "video/mp4" : "application/octet-stream", found(media));
        } else if (p.equals("/sound_id/model.json")) {
            call.json(200, modelManifest("soundIdModels", true));
        } else if (p.equals("/photo_id/model.json")) {
            call.json(200, modelManifest("photoIdModels", false));
        } else if ((m = MODEL_ZIP.matcher(p)).matches()) {
            call.zip(found(modelArchive(m.group(1), Integer.parseInt(m.group(2)))).zip());
        } else if ((m = PACK_ZIP.matcher(p)).matches()) {
            JsonObject pack = data.pack(m.group(1));
            int update = m.group(2) == null ? 0 : Integer.parseInt(m.group(2));
            if (pack == null || update != (m.group(2) == null ? 0 : pack.get("updateVersion").getAsInt())) {
                throw new Call.Failure(404, "No such pack file");
            }
            call.zip(packArchive(pack).zip());
        } else {
            return false;
        }
        return true;
    }

    private static <T> T found(T value) {
        if (value == null) throw new Call.Failure(404, "Not found");
        return value;
    }

    // ----- packs -----

    /** A pack's zip: the list of its species ("<id>-species-manifest.csv") and their content files. */
    Archive packArchive(JsonObject pack) {
        String id = pack.get("id").getAsString();
        return archive("packs/" + id, k -> {
            Archive a = new Archive();
            List<String> species = WebApiData.strings(pack.getAsJsonArray("species"));
            a.put(id + "-species-manifest.csv", String.join(",", species).getBytes(StandardCharsets.UTF_8));
            for (String code : species) data.speciesFiles(code).forEach(a::put);
            return a;
        });
    }

    /** The packs manifest: every pack that is not a draft, with the size and MD5 of its zip. */
    JsonObject packsManifest(String baseUrl) {
        JsonArray packs = new JsonArray();
        for (JsonObject pack : data.packs) {
            if (pack.has("draft") && pack.get("draft").getAsBoolean()) continue;
            Archive zip = packArchive(pack);
            JsonObject o = new JsonObject();
            o.addProperty("id", pack.get("id").getAsString());
            o.addProperty("size", zip.zip().length);
            o.addProperty("uncompressedSize", zip.uncompressedSize());
            o.addProperty("availableDate", pack.get("availableDate").getAsString());
            o.add("localizedText", localizedText(pack));
            o.add("speciesCodes", pack.getAsJsonArray("species"));
            o.addProperty("imageURL", baseUrl + pack.get("imageURL").getAsString());
            o.add("partners", pack.getAsJsonArray("partners"));
            o.addProperty("md5", zip.md5());
            o.add("regionPolygon", pack.getAsJsonArray("regionPolygon"));
            o.addProperty("updateVersion", pack.get("updateVersion").getAsInt());
            packs.add(o);
        }
        JsonObject manifest = new JsonObject();
        manifest.addProperty("taxonomyVersion", data.latestTaxonomyVersion());
        manifest.add("packs", packs);
        return manifest;
    }

    static JsonObject localizedText(JsonObject pack) {
        JsonObject texts = new JsonObject();
        JsonObject names = pack.getAsJsonObject("name");
        JsonObject descriptions = pack.getAsJsonObject("description");
        for (String lang : names.keySet()) {
            JsonObject t = new JsonObject();
            t.addProperty("name", names.get(lang).getAsString());
            String description = descriptions.has(lang) ? descriptions.get(lang).getAsString() : "";
            t.addProperty("description", description);
            t.addProperty("longDescription", description);
            t.addProperty("creditText", "");
            t.addProperty("partnerRecognitionText", "");
            t.addProperty("whatsNewText", "");
            texts.add(lang, t);
        }
        return texts;
    }

    /**
     * A pack as the regional-pack manifest and the regional-pack updates list it; an image path of
     * the data set is given as a URL of this server (the app loads it as given).
     */
    static JsonObject regionPackItem(JsonObject pack, String baseUrl) {
        JsonObject metadata = new JsonObject();
        metadata.addProperty("imageURL", baseUrl + pack.get("imageURL").getAsString());
        metadata.add("regionPolygon", pack.getAsJsonArray("regionPolygon"));
        metadata.add("localizedText", localizedText(pack));
        metadata.add("partners", pack.getAsJsonArray("partners"));
        JsonObject o = new JsonObject();
        o.addProperty("regionalPackId", pack.get("id").getAsString());
        o.addProperty("availableDate", pack.get("availableDate").getAsString());
        o.add("metadata", metadata);
        o.add("speciesCodes", pack.getAsJsonArray("species"));
        return o;
    }

    /** The zipped regional-pack manifest; the draft one also lists the draft packs. */
    Archive regionalManifest(boolean draft, String baseUrl) {
        String name = draft ? "draft_regional_manifest.json" : "regional_manifest.json";
        return archive("regional/" + name, k -> {
            JsonArray packs = new JsonArray();
            for (JsonObject pack : data.packs) {
                boolean isDraft = pack.has("draft") && pack.get("draft").getAsBoolean();
                if (draft || !isDraft) packs.add(regionPackItem(pack, baseUrl));
            }
            JsonObject manifest = new JsonObject();
            manifest.addProperty("taxonomyVersion", data.latestTaxonomyVersion());
            manifest.add("packs", packs);
            return new Archive().put(name, Call.GSON.toJson(manifest).getBytes(StandardCharsets.UTF_8));
        });
    }

    // ----- species content -----

    /** The key of a species' content pack, which changes with each edit of its content. */
    String speciesPackKey(String code) {
        return code + "_lite_" + STAMP.format(data.speciesContentEdited(code));
    }

    /** A species content pack, in the per-species layout: "<code>/Photos/<code>-1-1.jpg", "<code>/Maps/<code>-1.png". */
    Archive speciesPack(String code) {
        return archive("species_packs/" + speciesPackKey(code), k -> {
            Archive a = new Archive();
            Map<String, byte[]> files = data.speciesFiles(code);
            byte[] photo = files.get("Photos/" + code + "/" + code + "-1.jpg");
            byte[] map = files.get("Maps/" + code + ".png");
            if (photo != null) a.put(code + "/Photos/" + code + "-1-1.jpg", photo);
            if (map != null) a.put(code + "/Maps/" + code + "-1.png", map);
            return a;
        });
    }

    private Archive speciesPackByKey(String key) {
        int i = key.indexOf("_lite_");
        if (i < 0) return null;
        String code = key.substring(0, i);
        if (!data.speciesWithContent().contains(code) || !key.equals(speciesPackKey(code))) return null;
        return speciesPack(code);
    }

    /**
     * One entry of the species manifest for a locale: where the content pack of the species is, its
     * MD5 and size, and the captions of its photo (by file name) and its map credits.
     */
    JsonObject speciesManifestItem(String code, String locale) {
        Archive pack = speciesPack(code);
        JsonObject o = new JsonObject();
        o.addProperty("lite_s3_key", speciesPackKey(code));
        o.addProperty("lite_md5", pack.md5());
        o.addProperty("lite_uncompressed_size", pack.uncompressedSize());
        o.addProperty("last_edited_dt", data.speciesContentEdited(code).toString());
        JsonObject photoCaptions = new JsonObject();
        photoCaptions.addProperty(code + "-1-1", WebApiData.language(locale).equals("es") ? "Adulto" : "Adult");
        JsonObject captions = new JsonObject();
        captions.add("photo_captions", photoCaptions);
        captions.add("map_credits", data.speciesText(code).getAsJsonArray("map_credits"));
        o.add("captions", captions);
        return o;
    }

    Instant lastContentEdit() {
        Instant last = Instant.EPOCH;
        for (String code : data.speciesWithContent()) {
            Instant edited = data.speciesContentEdited(code);
            if (edited.isAfter(last)) last = edited;
        }
        return last;
    }

    /**
     * The export of the whole species manifest for a locale, registered under its key: a zip
     * holding "<language>.json".
     */
    String speciesManifestExport(String locale) {
        String lang = WebApiData.language(locale);
        String key = "species_manifest_" + lang + "_" + STAMP.format(lastContentEdit());
        archive("species_manifests/" + key, k -> {
            JsonObject content = new JsonObject();
            for (String code : data.speciesWithContent()) content.add(code, speciesManifestItem(code, lang));
            JsonObject manifest = new JsonObject();
            manifest.addProperty("taxonomy_version", data.latestTaxonomyVersion());
            manifest.add("species_content", content);
            return new Archive().put(lang + ".json", Call.GSON.toJson(manifest).getBytes(StandardCharsets.UTF_8));
        });
        return key;
    }

    /** An export by its key ("<prefix><locale>_<stamp>"), present only while the stamp is current. */
    private Archive exportByKey(String prefix, String key) {
        int stamp = key.lastIndexOf('_');
        if (!key.startsWith(prefix) || stamp <= prefix.length()) return null;
        String locale = key.substring(prefix.length(), stamp);
        String current = prefix.equals("id_text_") ? idTextExport(locale) : speciesManifestExport(locale);
        if (!key.equals(current)) return null;
        return archives.get((prefix.equals("id_text_") ? "id_text/" : "species_manifests/") + key);
    }

    String md5OfArchive(String key) {
        return archives.get(key).md5();
    }

    /** The species ID texts in the language of the locale, by species code (species without one are left out). */
    Map<String, String> idTexts(String locale, Instant editedAfter) {
        Map<String, String> texts = new LinkedHashMap<>();
        String lang = WebApiData.language(locale);
        for (String code : data.speciesWithContent()) {
            if (editedAfter != null && !data.speciesContentEdited(code).isAfter(editedAfter)) continue;
            JsonObject idText = data.speciesText(code).getAsJsonObject("id_text");
            if (idText != null && idText.has(lang)) texts.put(code, idText.get(lang).getAsString());
        }
        return texts;
    }

    /** The export of the ID texts of a locale ("<locale>/<code>.txt" files), or null when it has none. */
    String idTextExport(String locale) {
        Map<String, String> texts = idTexts(locale, null);
        if (texts.isEmpty()) return null;
        String key = "id_text_" + locale + "_" + STAMP.format(lastContentEdit());
        archive("id_text/" + key, k -> {
            Archive a = new Archive();
            texts.forEach((code, text) -> a.put(locale + "/" + code + ".txt", text.getBytes(StandardCharsets.UTF_8)));
            return a;
        });
        return key;
    }

    // ----- nuggets -----

    static String nuggetKey(JsonObject nugget) {
        return nugget.get("folder").getAsString();
    }

    Archive nuggetArchive(String key) {
        for (JsonObject n : data.nuggets) {
            if (nuggetKey(n).equals(key)) {
                return archive("nuggets/" + key, k -> {
                    Archive a = new Archive();
                    // the app extracts the zip into its nuggets folder and reads <nuggetId>/nugget.json
                    String folder = n.get("id").getAsString() + "/";
                    for (String f : WebApiData.strings(n.getAsJsonArray("files"))) {
                        a.put(folder + f, WebApiData.bytes("files/nuggets/" + key + "/" + f));
                    }
                    return a;
                });
            }
        }
        return null;
    }

    /** A media file of a nugget, by the nugget's id and the media id (its file name under media/). */
    private byte[] nuggetMedia(String nuggetId, String mediaId) {
        for (JsonObject n : data.nuggets) {
            if (n.get("id").getAsString().equals(nuggetId)
                    && WebApiData.strings(n.getAsJsonArray("files")).contains("media/" + mediaId)) {
                return WebApiData.bytes("files/nuggets/" + nuggetKey(n) + "/media/" + mediaId);
            }
        }
        return null;
    }

    // ----- models -----

    private JsonObject latestModel(String kind) {
        JsonObject latest = null;
        for (JsonElement e : data.config.getAsJsonArray(kind)) {
            JsonObject m = e.getAsJsonObject();
            if (latest == null || m.get("version").getAsInt() > latest.get("version").getAsInt()) latest = m;
        }
        return latest;
    }

    /**
     * A model's zip: the list of the species it knows (labels.txt), and the model files found in
     * the folder "<dir>/<kind>_v<version>" when the system property webapi.modelDir names a dir.
     */
    Archive modelArchive(String kind, int version) {
        String configKey = kind.equals("sound_id") ? "soundIdModels" : "photoIdModels";
        boolean known = false;
        for (JsonElement e : data.config.getAsJsonArray(configKey)) {
            known |= e.getAsJsonObject().get("version").getAsInt() == version;
        }
        if (!known) return null;
        return archive("models/" + kind + version, k -> {
            Archive a = new Archive();
            StringBuilder labels = new StringBuilder();
            for (WebApiData.Taxon t : data.taxa.values()) {
                if (t.category.equals("species")) labels.append(t.code).append('\n');
            }
            a.put("labels.txt", labels.toString().getBytes(StandardCharsets.UTF_8));
            String dir = System.getProperty("webapi.modelDir");
            File[] files = dir == null ? null : new File(dir, kind + "_v" + version).listFiles(File::isFile);
            if (files != null) {
                for (File f : files) {
                    try {
                        a.put(f.getName(), Files.readAllBytes(f.toPath()));
                    } catch (IOException ex) {
                        throw new UncheckedIOException(ex);
                    }
                }
            }
            // A Sound ID model zip holds the model the app loads by its name, sound_id_v<N>.tflite
            // (the same form as the bundled one) unless the model folder brought its own.
            String model = kind + "_v" + version + ".tflite";
            if (kind.equals("sound_id") && !a.files.containsKey(model)) a.put(model, WebApiData.bytes("files/models/sound_id_v40.tflite"));
            return a;
        });
    }

    /** The manifest of the newest model of a kind, with the size of its zip. */
    JsonObject modelManifest(String configKey, boolean soundId) {
        JsonObject model = latestModel(configKey);
        int version = model.get("version").getAsInt();
        Archive zip = modelArchive(soundId ? "sound_id" : "photo_id", version);
        JsonObject o = new JsonObject();
        o.addProperty("latestVersion", version);
        o.addProperty("date", model.get("date").getAsString());
        int bytes = zip.zip().length;
        o.addProperty("size", bytes < 1048576 ? (bytes + 1023) / 1024 + " KB"
                : String.format(Locale.ROOT, "%.1f MB", bytes / 1048576.0));
        o.addProperty("minVersionAndroid", model.get("minVersionAndroid").getAsInt());
        o.add("description", model.getAsJsonObject("description"));
        if (soundId) {
            JsonArray codes = new JsonArray();
            for (WebApiData.Taxon t : data.taxa.values()) {
                if (t.category.equals("species")) codes.add(t.code);
            }
            o.add("speciesCodes", codes);
            JsonArray regions = new JsonArray();
            for (JsonElement e : model.getAsJsonArray("regions")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject region = new JsonObject();
                region.add("regionName", r.get("regionName"));
                // each point a [lat, lng] pair, as the app reads pairs
                region.add("polygon", r.getAsJsonArray("polygon"));
                regions.add(region);
            }
            o.add("coverageRegions", regions);
        }
        return o;
    }

    // ----- helpers -----

    static String md5(byte[] bytes) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(bytes);
            return String.format("%32s", new BigInteger(1, digest).toString(16)).replace(' ', '0');
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] gzip(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (GZIPOutputStream gz = new GZIPOutputStream(out)) {
            gz.write(bytes);
        }
        return out.toByteArray();
    }

    static List<String> list(String csv) {
        List<String> list = new ArrayList<>();
        if (csv != null) {
            for (String s : csv.split(",")) {
                if (!s.isBlank()) list.add(s.trim());
            }
        }
        return list;
    }
}
