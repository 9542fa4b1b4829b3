/*
 * Exception naming the called action and listing each missing permission, comma-joined, in its
 * message.
 */
package com.pelberio.exception

class PermissionNotGrantedException(action: String, val notGranted: List<String>) :
    RuntimeException(
        "One or more required permissions have not been granted before calling $action: ${
            notGranted.joinToString()
        }"
    )
