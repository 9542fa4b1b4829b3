/*
 * Holds a user's email, its status and registration counters.
 */
package edu.nornedor.birds.merlin.onboarding.email.data

data class RegistrationState(
    val email: String? = null,
    val status: EmailStatus,
    val elapsedDays: Int = -1,
    val hasConnectedToDgInThePast: Boolean = false
) {
    /**
     * True for a null, empty or whitespace-only email.
     */
    fun requiresEmail() = email.isNullOrBlank()
}
