/*
 * Holds the fraction by which the plumage matches the chosen size.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

@JvmInline
value class SizeMatchScore(val value: Float)
