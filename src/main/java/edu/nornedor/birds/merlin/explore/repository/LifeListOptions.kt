/*
 * Bundles an optional username with a hide flag; the defaults are null and false.
 */
package edu.nornedor.birds.merlin.explore.repository

data class LifeListOptions(
    val username: String? = null,
    val hide: Boolean = false
)
