/*
 * Wraps the seasonal abundance factor computed for one plumage.
 */
package edu.nornedor.birds.merlin.id.classic.usecase.calculator

@JvmInline
value class AbundanceMatchScore(val value: Float)
