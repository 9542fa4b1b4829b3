/*
 * Holds the clamped color match value, from 0 to 1, for one plumage.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

@JvmInline
value class ColorMatchScore(val value: Float)
