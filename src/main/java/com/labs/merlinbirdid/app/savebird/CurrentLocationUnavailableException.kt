/*
 * Unchecked exception that carries no message or cause, so callers can tell it apart only by its
 * type.
 */
package com.labs.merlinbirdid.app.savebird

class CurrentLocationUnavailableException : RuntimeException()
