package com.pelberio.wifi

/**
 * An exception that is thrown when permissions are not granted
 */
class PermissionNotGrantedException(action: String, val notGranted: List<String>) : RuntimeException(
    "One or more required permissions have not been granted " +
            "before calling $action: ${notGranted.joinToString()}"
)
