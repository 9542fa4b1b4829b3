package com.pelberio.comm.sdk

import com.pelberio.comm.definition.TopicOut

import kotlin.Pair

/**
 * Extension lambda which returns a pair with given topic
 */
internal class PairWithTopic(private val topic: TopicOut<*>) : (Boolean) -> Pair<TopicOut<*>, Boolean> {
    /**
     * Keeps the topic alongside the decision so filtering does not lose it.
     */
    override fun invoke(shouldBeSubscribed: Boolean) = topic to shouldBeSubscribed
}
