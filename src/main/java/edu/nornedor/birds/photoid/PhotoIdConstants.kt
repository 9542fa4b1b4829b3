/*
 * Label asset name and version number of the photo-ID model.
 */
package edu.nornedor.birds.photoid

const val LABELS = "v53_labels.txt"
const val PHOTO_ID_VERSION = 53
