/*
 * Holds counts and a progress value for a picture download.
 */
package edu.nornedor.birds.falke.picture.data

data class DownloadPictureProgress(val totalNumberOfItems: Int, val alreadyDownloadedItems: Int, val progress: Int)
