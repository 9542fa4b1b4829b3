/*
 * Keeps the user's sign-up email and email status through SharedPreferenceHelper, and checks an
 * email against a server through UserValidationClient. Each operation is returned as an RxJava
 * type that runs on the io scheduler once a caller subscribes. validate builds a JSON request and
 * turns the client's callback into a Single. It maps the reply into an EmailValidationResponse,
 * then chains save and setEmailStatus before emitting that reply. The days left in the grace
 * period come from the reply's status and sign-up time, compared with today's date.
 */
package edu.nornedor.birds.merlin.onboarding.email.usecase

import android.content.Context
import com.labs.merlinbirdid.util.JsonUtil
import com.labs.merlinbirdid.util.SharedPreferenceHelper
import com.labs.merlinbirdid.webservice.Callback
import com.labs.merlinbirdid.webservice.UserValidationClient
import edu.nornedor.birds.merlin.onboarding.email.data.EmailStatus
import edu.nornedor.birds.merlin.onboarding.email.data.EmailValidationResponse
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.time.temporal.ChronoUnit
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

class UserEmailInteractorImpl(private val context: Context) : UserEmailInteractor {
    override fun save(email: String): Completable {
        return Completable.fromAction {
            SharedPreferenceHelper.setSignupEmail(context, email)
        }
            .doOnSubscribe { Timber.v("save()") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Maybe.fromCallable completes empty rather than failing when the callable returns null, so a
     * missing email reaches callers as an empty Maybe.
     */
    override fun getRegisteredEmail(): Maybe<String> {
        return Maybe.fromCallable { SharedPreferenceHelper.getSignUpEmail(context) }
            .subscribeOn(Schedulers.io())
    }

    override fun getEmailStatus(): Single<EmailStatus> {
        return Single.fromCallable {
            val status: EmailStatus =
                EmailStatus.fromValue(SharedPreferenceHelper.getEmailStatus(context))
            status
        }
            .subscribeOn(Schedulers.io())
    }

    override fun setEmailStatus(status: EmailStatus): Completable {
        return Completable.fromAction {
            SharedPreferenceHelper.setEmailStatus(context, status.value)
        }
            .doOnSubscribe { Timber.v("setEmailStatus(): $status") }
            .subscribeOn(Schedulers.io())
    }

    /**
     * Each subscription sends a new request, and the isDisposed checks skip emitting to a
     * subscriber that has already disposed.
     */
    override fun validate(email: String): Single<EmailValidationResponse> {
        return Single
            .create<EmailValidationResponse> { emitter ->
                val request: JSONObject = createValidationRequest(email)

                val callback = object : Callback {
                    override fun onFailure(e: IOException?) {
                        if (!emitter.isDisposed) {
                            // A network failure reaches the subscriber as a RuntimeException with
                            // the IOException as its cause.
                            emitter.onError(RuntimeException(e))
                        }
                    }

                    override fun onResponse(responseBody: String?) {
                        try {
                            // A body that does not convert to a JSONObject fails the Single, with
                            // at most the body's first 513 characters as the message.
                            val jsonResp: JSONObject = JsonUtil.toJSON(responseBody) as? JSONObject
                                ?: throw RuntimeException(
                                    responseBody?.take(513)
                                )
                            val emailResp: EmailValidationResponse =
                                jsonResp.toEmailValidationResponse()
                                    ?: throw RuntimeException(
                                        responseBody?.take(513)
                                    )

                            if (!emitter.isDisposed) {
                                emitter.onSuccess(emailResp)
                            }
                        } catch (e: Throwable) {
                            Timber.w(e, "onResponse()")
                            if (!emitter.isDisposed) {
                                emitter.onError(e)
                            }
                        }
                    }
                }

                wsClient.validateUser(request, callback)
            }
            .flatMap { resp: EmailValidationResponse? ->
                save(email)
                    .andThen(setEmailStatus(resp!!.status))
                    .andThen(Single.just(resp))
            }
            .doOnSubscribe { Timber.v("validate()") }
            .subscribeOn(Schedulers.io())
    }

    private companion object {
        const val MAX_GRACE_PERIOD_DAYS: Long = 5
    }

    /**
     * Built on first use, which is the first time a validate Single is subscribed.
     */
    private val wsClient: UserValidationClient by lazy { UserValidationClient() }
    @Throws(JSONException::class)
    private fun createValidationRequest(
        email: String,
        resend: Boolean = false
    ): JSONObject {
        // resend stays false because validate, the only caller, does not pass it.
        return JSONObject().apply {
            put("email", email)
            put("resend", resend)
            put("platform", "android")
        }
    }

    /**
     * Map response JSON onto a model object
     */
    private fun JSONObject.toEmailValidationResponse(): EmailValidationResponse {
        // Any status other than Unconfirmed keeps the full grace length as daysRemaining.
        var daysRemaining: Long = MAX_GRACE_PERIOD_DAYS

        // This call resolves to the private JSONObject overload, not the interface method.
        var status: EmailStatus = getEmailStatus(this)
        if (status is EmailStatus.Unconfirmed) {
            val signUpDate: LocalDate =
                getSignUpDate(this) ?: throw RuntimeException("Invalid signUp date")
            val graceEndDate: LocalDate = signUpDate.plusDays(MAX_GRACE_PERIOD_DAYS)
            // This counts the days from today to the sign-up date plus five: a sign-up two days
            // ago gives 3, and a sign-up seven days ago gives -2.
            daysRemaining = ChronoUnit.DAYS.between(LocalDate.now(), graceEndDate)
        }

        return EmailValidationResponse(
            status,
            daysRemaining.toInt()
        )
    }

    /**
     * The pattern requires the time down to the minute, but only the date is kept; text that does
     * not match is logged and yields null.
     */
    private fun getSignUpDate(s: String?): LocalDate? {
        var date: LocalDate? = null
        try {
            val dtFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmm")
            if (s != null) date = LocalDate.parse(s, dtFormatter)
        } catch (ex: Exception) {
            Timber.w(ex, "getSignUpDate()")
        }
        return date
    }

    private fun getSignUpDate(json: JSONObject): LocalDate? {
        return getSignUpDate(json.optString("signup_datetime"))
    }

    private fun getEmailStatus(json: JSONObject): EmailStatus {
        val s: String = json.optString("status")

        return EmailStatus.fromValue(s ?: "")
    }
}
