/*
 * Inline value class that gives a String id its own type.
 */
package edu.nornedor.birds.falke.photolibrary.data

@JvmInline
value class PhotoLibraryItemId(val id: String)
