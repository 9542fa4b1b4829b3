/*
 * Holds string constants for region packs: zipped manifest paths for the draft and regular
 * versions, local directory names, and the zip extension.
 */
package edu.nornedor.birds.merlin.packs

/**
 * This file contains the Strings.
 */

//Draft
const val REGION_PACK_DRAFT_MANIFEST_FILE_URL = "/regional_manifests/draft_regional_manifest.json.zip"
const val REGION_PACK_MANIFEST_FILE_URL = "/regional_manifests/regional_manifest.json.zip"
const val REGION_PACK_MANIFEST_DOWNLOAD_DIR = "region_pack_manifest_downloads"


const val ZIP_EXTENSION = "zip"

const val REGION_PACK_IMAGES_DIR = "region_pack_images"
