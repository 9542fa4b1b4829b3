package com.labs.merlinbirdid.swarovski.falke

/**
 * Exception signalling that required permissions have been denied.
 * @param denied an optional list of the denied permissions
 */
class FalkePermissionsDenied(
    val denied: List<String> = emptyList(),
) : Exception()
