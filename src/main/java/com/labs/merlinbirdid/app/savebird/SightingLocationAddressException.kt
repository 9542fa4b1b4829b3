/*
 * Bare unchecked exception that carries no message or cause; catch sites match on its type.
 */
package com.labs.merlinbirdid.app.savebird

class SightingLocationAddressException : RuntimeException()
