/*
 * A closed set of two photo gallery layouts: stack and grid.
 */
package edu.nornedor.birds.merlin.accounts.ui.photos.helper

sealed class GalleryMode {
    object Stack : GalleryMode()
    object Grid : GalleryMode()
}
