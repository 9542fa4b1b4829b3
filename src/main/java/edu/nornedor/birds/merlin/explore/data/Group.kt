/*
 * Pairs a numeric group id with its name, and equality compares both values.
 */
package edu.nornedor.birds.merlin.explore.data

data class Group(
    val id: Int,
    val name: String
)
