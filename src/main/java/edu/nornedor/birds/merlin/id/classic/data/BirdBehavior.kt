/*
 * Maps each bird behavior to a fixed integer slot and back. position gives 0–5 for the six choices
 * and -1 for Undefined, fromPosition inverts it, and toString prints only that number.
 */
package edu.nornedor.birds.merlin.id.classic.data

sealed class BirdBehavior {
  object Undefined : BirdBehavior()

  object EatingAtFeeder : BirdBehavior()
  object SwimmingOrWading : BirdBehavior()
  object OnTheGround : BirdBehavior()
  object TreeOrBushes : BirdBehavior()
  object FenceOrWire : BirdBehavior()
  object SoaringOrFlying : BirdBehavior()

  val position: Int get() = when(this) {
    EatingAtFeeder -> 0
    SwimmingOrWading -> 1
    OnTheGround -> 2
    TreeOrBushes -> 3
    FenceOrWire -> 4
    SoaringOrFlying -> 5
    Undefined -> -1
  }

  override fun toString(): String { return position.toString() }

  companion object {
    /**
     * Any index outside 0–5, such as -1, falls back to Undefined. So fromPosition(x.position)
     * returns x for every case, Undefined included.
     */
    fun fromPosition(position: Int): BirdBehavior {
      return when (position) {
        0 -> EatingAtFeeder
        1 -> SwimmingOrWading
        2 -> OnTheGround
        3 -> TreeOrBushes
        4 -> FenceOrWire
        5 -> SoaringOrFlying
        else -> Undefined
      }
    }
  }
}
