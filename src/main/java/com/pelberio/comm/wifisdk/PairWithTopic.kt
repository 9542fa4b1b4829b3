/*
 * Pairs each boolean it receives with the topic fixed at construction, giving the (topic, flag)
 * shape that ShouldBeSubscribedSelector reads.
 */
package com.pelberio.comm.wifisdk

import com.pelberio.comm.definition.TopicOut
import kotlin.Pair

internal class PairWithTopic(
                            private val topic: TopicOut<*>
) : (Boolean) -> Pair<TopicOut<*>, Boolean> {
    override fun invoke(isPreferredOnWifi: Boolean): Pair<TopicOut<*>, Boolean> {
        return topic to isPreferredOnWifi
    }
}
