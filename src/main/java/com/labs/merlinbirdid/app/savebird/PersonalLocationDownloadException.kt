/*
 * Declares an unchecked exception that has no message, no cause and no fields of its own.
 */
package com.labs.merlinbirdid.app.savebird

class PersonalLocationDownloadException : RuntimeException()
