/*
 * Extends Exception rather than RuntimeException and carries no message or cause.
 */
package com.labs.merlinbirdid.core.content

class Md5CheckException: Exception()
