package com.pelberio.comm.sdk.exception

/**
 * Exception is thrown when an action has been called, but was responded with an error.
 *
 * @property[remoteErrorMessage] The error message sent with the response
 */
class ErrorRespondedException(val remoteErrorMessage: String): RuntimeException("The action was responded with an error: $remoteErrorMessage")
