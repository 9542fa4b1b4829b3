/*
 * Defines a marker exception with no message or cause, recognised only by type.
 */
package com.labs.merlinbirdid.swarovski.dg.exceptions

class InvalidFinderAccessException : Exception()
