/*
 * A fixed set of four photo ID sources, so a `when` over them can be exhaustive.
 */
package com.labs.merlinbirdid.photoid.v2.data

sealed class PhotoIdSource {

    object External : PhotoIdSource()
    object Merlin : PhotoIdSource()
    object Falke : PhotoIdSource()
    object Dg : PhotoIdSource()
}
