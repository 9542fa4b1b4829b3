/*
 * Declares one compile-time string constant, the default bird-of-the-day value.
 */
package edu.nornedor.birds.merlin.botd

const val DEFAULT_BIRD_OF_THE_DAY = "merlin"
