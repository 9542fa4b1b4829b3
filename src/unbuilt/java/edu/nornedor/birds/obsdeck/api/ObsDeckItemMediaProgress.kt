/*
 * Media progress for one item: a percentage while working, then a Uri or an error.
 */
package edu.nornedor.birds.obsdeck.api

import android.net.Uri

sealed interface ObsDeckItemMediaProgress {
    data class InProgress(val percent: Int): ObsDeckItemMediaProgress
    data class Completed(val uri: Uri): ObsDeckItemMediaProgress
    data class Error(val error: Throwable): ObsDeckItemMediaProgress
}
