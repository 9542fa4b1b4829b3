/*
 * Key press direction carried by KeyEvent and mapped to OpenApiProto.KeyAction.
 */
package com.pelberio.comm.definition.topic

enum class KeyAction {
    Down,
    Up,
}
