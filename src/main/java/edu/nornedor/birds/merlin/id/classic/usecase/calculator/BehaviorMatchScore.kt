/*
 * Holds the fraction by which the plumage matches the chosen behavior.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

@JvmInline
value class BehaviorMatchScore(val value: Float)
