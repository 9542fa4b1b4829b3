/*
 * Filter predicate that reads only the boolean flag from a topic/flag pair, ignoring the topic.
 */
package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicOut

import kotlin.Pair

internal object ShouldBeSubscribed : (Pair<TopicOut<*>, Boolean>) -> Boolean {
    override fun invoke(pair: Pair<TopicOut<*>, Boolean>) = pair.second
}
