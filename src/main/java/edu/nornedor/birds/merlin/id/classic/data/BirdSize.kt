/*
 * Encodes seven size steps as slots 0–6, plus -1 for Undefined. fromPosition maps any other
 * integer to Undefined, and toString prints the slot.
 */
package edu.nornedor.birds.merlin.id.classic.data

sealed class BirdSize {
  object Undefined : BirdSize()

  object Size1 : BirdSize()
  object Size2 : BirdSize()
  object Size3 : BirdSize()
  object Size4 : BirdSize()
  object Size5 : BirdSize()
  object Size6 : BirdSize()
  object Size7 : BirdSize()

  /**
   * A slot is the size number minus one, e.g. Size4 is 3.
   */
  val position: Int get() = when(this) {
    Size1 -> 0
    Size2 -> 1
    Size3 -> 2
    Size4 -> 3
    Size5 -> 4
    Size6 -> 5
    Size7 -> 6
    Undefined -> -1
  }

  override fun toString(): String { return position.toString() }

  companion object {
    fun fromPosition(position: Int): BirdSize {
      return when(position) {
        0 -> Size1
        1 -> Size2
        2 -> Size3
        3 -> Size4
        4 -> Size5
        5 -> Size6
        6 -> Size7
        else -> Undefined
      }
    }
  }
}
