package edu.nornedor.birds.merlin.content

import java.time.Instant
import java.time.LocalDate

internal const val DEFAULT_CONTENT_LOCALE = "en"

internal const val SPECIES_MANIFEST_REMOTE_DIR = "species_manifests"
internal const val SPECIES_MANIFESTS_DOWNLOAD_DIR = "species_manifests"
internal const val SPECIES_PACKS_REMOTE_DIR = "species_packs"
internal const val SPECIES_PACKS_DOWNLOAD_DIR = "species_packs"
internal const val JSON_EXTENSION = "json"
internal const val ZIP_EXTENSION = "zip"
/**
 * Resolves to "json.zip", so changing either part also changes the export file name.
 */
internal const val EXPORT_FILE_EXTENSION = "$JSON_EXTENSION.$ZIP_EXTENSION"

internal const val LITE_PACK_LOADING_TIMEOUT_SECONDS: Long = 10L
internal const val EXTENDED_PACK_LOADING_TIMEOUT_SECONDS: Long = 10L

/**
 * Array elements can be reassigned, and every caller shares this one instance, so none may write
 * to it.
 */
internal val MAP_EXTENSIONS: Array<String> = arrayOf("jpg", "png")
internal const val IMAGES_DIRECTORY = "Photos"
internal const val IMAGES_EXTENSION = "jpg"
internal const val SOUNDS_EXTENSION = "mp3"
internal const val SPECTROGRAM_EXTENSION = "jpg"
internal const val LITE_SOUNDS_DIRECTORY = "Lite_Sounds"
internal const val EXTENDED_SOUNDS_DIRECTORY = "Extended_Sounds"
internal const val MAPS_DIRECTORY = "Maps"

/** An arbitrary date that indicates that a timestamp has not been set. */
internal val DEFAULT_TIMESTAMP: Instant = Instant.ofEpochSecond(0L)

/**
 * Marks a species pack that was migrated from the legacy database.
 */
internal const val MIGRATED_PACKS_MD5 = "legacy-3.6.1"

/**
 * Marks a species pack that was migrated from the legacy database before Merlin 3.6.1.
 */
internal const val MIGRATED_PACKS_MD5_PRE_MERLIN_3_6_1 = "legacy"
/**
 * Given in epoch seconds. Unlike DEFAULT_TIMESTAMP, this is not zero, so it never reads as "not
 * set".
 */
internal val DEFAULT_SPECIES_MANIFEST_TIMESTAMP: Instant = Instant.ofEpochSecond(1761692764L)

// Constants related to identification texts
internal const val ID_TEXTS_DIR = "id_texts"
/**
 * Unlike the species directories, the local and remote ID text names differ, so keep them
 * separate.
 */
internal const val ID_TEXT_DOWNLOAD_DIR = "id_text_exports"
internal const val ID_TEXT_REMOTE_DIR = "id_text"
internal const val ID_TEXT_FILE_EXTENSION = "txt"
internal val DEFAULT_ID_TEXT_LAST_UPDATED: LocalDate = LocalDate.of(2025, 10, 28)
/**
 * Alias of ID_TEXTS_DIR; renaming that directory also moves the bundled assets folder.
 */
internal const val DEFAULT_ID_TEXTS_ASSETS_FOLDER = ID_TEXTS_DIR
