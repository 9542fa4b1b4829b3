/*
 * Contract for lending classify commands: borrow, return, clear, or scoped borrow.
 */
package edu.nornedor.birds.merlin.sound.soundid.classification.command

interface ClassifyCommandPool {

    fun get(): ClassifyCommand
    fun release(command: ClassifyCommand)
    fun clear()
    fun <R> useInstance(block: (ClassifyCommand) -> R): R
}
