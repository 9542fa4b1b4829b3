/*
 * Returns the boolean half of a (topic, flag) pair and drops the topic.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicOut
import kotlin.Pair

internal object ShouldBeSubscribedSelector : (Pair<TopicOut<*>, Boolean>) -> Boolean {
    override fun invoke(pair: Pair<TopicOut<*>, Boolean>): Boolean {
        return pair.second
    }
}
