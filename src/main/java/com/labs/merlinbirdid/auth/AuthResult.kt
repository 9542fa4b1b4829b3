/*
 * Outcomes of an authentication attempt, as a closed set callers can match exhaustively.
 */
package com.labs.merlinbirdid.auth

sealed class AuthResult {
    object Success : AuthResult()
    object AuthRejected : AuthResult()
    object NetworkError : AuthResult()
    data class Error(val error: Throwable? = null) : AuthResult()
}
