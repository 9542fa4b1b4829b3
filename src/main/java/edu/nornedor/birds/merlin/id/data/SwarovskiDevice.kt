/*
 * Lists the two device kinds a photo identification can record, as singleton objects.
 */
package edu.nornedor.birds.merlin.id.data

sealed class SwarovskiDevice {
    object Dg : SwarovskiDevice()
    object Falke : SwarovskiDevice()
}
