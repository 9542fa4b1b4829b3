/*
 * Unchecked exception with no message or cause, identified solely by its type when caught.
 */
package com.labs.merlinbirdid.app.savebird

class SightingInitializationException : RuntimeException()
