/*
 * Gives each of nine colors a fixed integer slot, from 0 for Black to 8 for Orange, with -1 for
 * Undefined. fromPosition inverts that mapping, and toString prints the slot.
 */
package edu.nornedor.birds.merlin.id.classic.data

sealed class BirdColor {
  object Undefined : BirdColor()

  object Black : BirdColor()
  object Blue : BirdColor()
  object BuffBrown : BirdColor()
  object Gray : BirdColor()
  object OliveGreen : BirdColor()
  object Orange : BirdColor()
  object RedRufous : BirdColor()
  object White : BirdColor()
  object Yellow : BirdColor()

  /**
   * Slots follow this when, not the declaration order above: Gray is 1 and Blue is 7. Any edit
   * here must be mirrored in fromPosition to keep the round trip exact.
   */
  val position: Int get() = when(this) {
    Black -> 0
    Gray -> 1
    White -> 2
    BuffBrown -> 3
    RedRufous -> 4
    Yellow -> 5
    OliveGreen -> 6
    Blue -> 7
    Orange -> 8
    Undefined -> -1
  }

  override fun toString(): String { return position.toString() }

  companion object {
    /**
     * Integers other than 0–8 give Undefined, e.g. fromPosition(9) or fromPosition(-1).
     */
    fun fromPosition(position: Int): BirdColor {
      return when(position) {
        0 -> Black
        1 -> Gray
        2 -> White
        3 -> BuffBrown
        4 -> RedRufous
        5 -> Yellow
        6 -> OliveGreen
        7 -> Blue
        8 -> Orange
        else -> Undefined
      }
    }
  }
}
