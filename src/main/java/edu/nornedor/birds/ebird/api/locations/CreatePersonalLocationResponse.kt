/*
 * Carries the location id from a personal-location create response, which may be null.
 */
package edu.nornedor.birds.ebird.api.locations

data class CreatePersonalLocationResponse(val locId: String?)
