/*
 * Serves file URIs for the paths declared in the photos_paths XML resource.
 */
package edu.nornedor.birds.merlin.share

import androidx.core.content.FileProvider

import com.labs.merlinbirdid.app.R

class PhotosFileProvider : FileProvider(R.xml.photos_paths)
