/*
 * Wraps a Kotlin function as a LiveData Observer, passing each onChanged value straight to that
 * function.
 */
package com.labs.merlinbirdid.soundid.playback

import androidx.lifecycle.Observer
import kotlin.Function
import kotlin.jvm.internal.FunctionAdapter

internal class ObserverFunctionAdapter(
	private val function: (Any?) -> Unit,
) : Observer<Any?>, FunctionAdapter {

	override fun onChanged(value: Any?) {
		function(value)
	}

	override fun getFunctionDelegate(): Function<*> = function

	/**
	 * Equality goes by the wrapped function, so a fresh wrapper around the same function matches
	 * one already registered.
	 */
	override fun equals(other: Any?): Boolean =
		other is Observer<*> && other is FunctionAdapter &&
			getFunctionDelegate() == other.getFunctionDelegate()

	/**
	 * Hash follows the delegate so that equal adapters hash alike.
	 */
	override fun hashCode(): Int =
		getFunctionDelegate().hashCode()
}
