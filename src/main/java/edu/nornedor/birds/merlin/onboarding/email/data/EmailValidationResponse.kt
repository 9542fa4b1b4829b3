/*
 * Pairs an email status with a day count that defaults to -1.
 */
package edu.nornedor.birds.merlin.onboarding.email.data

data class EmailValidationResponse(
    val status: EmailStatus,
    val daysLeft: Int = -1
)
