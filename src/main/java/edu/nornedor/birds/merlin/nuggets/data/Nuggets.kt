/*
 * Internal shorthand types grouping summary URIs, formats, strings and text items.
 */
package edu.nornedor.birds.merlin.nuggets.data

import android.net.Uri

internal typealias MediaSummary = List<Pair<Uri, NuggetMediaFormat>>

internal typealias Summary = Pair<List<String>, List<TextItem>>
