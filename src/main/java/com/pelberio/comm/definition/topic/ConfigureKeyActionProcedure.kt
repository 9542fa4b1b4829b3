/*
 * Defines the incoming topic that links a key code and a Down or Up action to a procedure name,
 * translating Params to and from the KeyActionProcedureParam protobuf message. The two KeyAction
 * enums are mapped explicitly in each direction.
 */
package com.pelberio.comm.definition.topic

import com.pelberio.comm.definition.TopicIn

/**
 * Topic for configuring a procedure which is triggered when the key [keyCode] gets an [action]
 */
object ConfigureKeyActionProcedure :
        TopicIn<ConfigureKeyActionProcedure.Params>("/key/in/configureKeyActionProcedure") {
    data class Params(val keyCode: String, val action: KeyAction, val procedure: String)

    override fun deserialize(byteArray: ByteArray): Params {
        val param = OpenApiProto.KeyActionProcedureParam.parseFrom(byteArray)
        val keyCode = param.keyCode
        /**
         * An action outside Down and Up throws instead of falling back to a default, so the result
         * is either a complete Params or an exception.
         */
        val action = when (param.action) {
            OpenApiProto.KeyAction.Down -> KeyAction.Down
            OpenApiProto.KeyAction.Up -> KeyAction.Up
            OpenApiProto.KeyAction.UNRECOGNIZED -> throw NoWhenBranchMatchedException("unrecognized"
                                                                                              + " " +
                                                                                              "protoBuf.action")
            null -> throw KotlinNullPointerException("protoBuf.action")
        }
        val procedure = param.procedure
        return Params(keyCode, action, procedure)
    }

    override fun serialize(item: Params): ByteArray {
        return OpenApiProto.KeyActionProcedureParam.newBuilder()
            .setKeyCode(item.keyCode)
            .setAction(when (item.action) {
                           KeyAction.Down -> OpenApiProto.KeyAction.Down
                           KeyAction.Up -> OpenApiProto.KeyAction.Up
                       })
            .setProcedure(item.procedure)
            .build()
            .toByteArray()
    }
}
