/*
 * Holds one week's frequency value, one entry in BarchartData.items.
 */
package edu.nornedor.birds.merlin.barchart.data

data class BarchartItem(
    val week: Int,
    val frequency: Float
)
