package edu.nornedor.birds.merlin.onboarding.email.usecase

import edu.nornedor.birds.merlin.onboarding.email.data.EmailStatus
import edu.nornedor.birds.merlin.onboarding.email.data.EmailValidationResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * Keeps the sign-up email and its confirmation status in local storage, and asks the server to
 * validate an email, storing both on success.
 */
interface UserEmailInteractor {
    fun save(email: String): Completable
    fun getRegisteredEmail(): Maybe<String>

    /**
     * Get the current [EmailStatus] value
     */
    fun getEmailStatus(): Single<EmailStatus>

    /**
     * Update the current [EmailStatus] value
     *
     * @param status New user status
     */
    fun setEmailStatus(status: EmailStatus): Completable

    /**
     * Send validation request to the server and fetch current user status.
     */
    fun validate(email: String): Single<EmailValidationResponse>
}
