/*
 * Answers whether a given item is currently selected; T excludes nullable types.
 */
package com.labs.merlinbirdid.soundid.soundlibrary.selection

interface SelectionChecker<T : Any> {

	fun isSelected(item: T): Boolean

}
