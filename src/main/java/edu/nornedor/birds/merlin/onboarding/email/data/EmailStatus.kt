/*
 * Maps status strings to a fixed set of singleton email states and back, using each object's
 * value.
 */
package edu.nornedor.birds.merlin.onboarding.email.data

sealed class EmailStatus(val value: String) {
    object Confirmed : EmailStatus("confirmed")
    object Unconfirmed : EmailStatus("unconfirmed")
    object Unknown : EmailStatus("")
    object New : EmailStatus("new")

    companion object {
        /**
         * Matching is exact and case-sensitive, so "Confirmed" yields Unknown.
         */
        fun fromValue(value: String): EmailStatus = when (value) {
            "confirmed" -> Confirmed
            "unconfirmed" -> Unconfirmed
            "new" -> New
            else -> Unknown
        }
    }
}
