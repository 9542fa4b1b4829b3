/*
 * Names which identification input is to be edited, as singleton objects that need no state.
 */
package edu.nornedor.birds.merlin.id.data

sealed class EditableIdParam {
    object Location : EditableIdParam()
    object Date : EditableIdParam()
    object Photo : EditableIdParam()

    // For classic results.
    object Size : EditableIdParam()
    object Color : EditableIdParam()
    object Behavior : EditableIdParam()
}
