package com.pelberio.comm.sdk

import com.pelberio.comm.definition.ClientIdentifier
import com.pelberio.comm.definition.TopicIn

import io.reactivex.Completable

import kotlin.Pair

/**
 * Extension lambda which publishes the serialized value on the topic path via the given connection manager.
 */
internal class PublishTopicOnConnection(
    private val topic: TopicIn<Any>,
    private val value: Any
) : (Pair<ConnectionManager<*, *>, ClientIdentifier>) -> Completable {

    override fun invoke(pair: Pair<ConnectionManager<*, *>, ClientIdentifier>): Completable = pair.run {
        // topic.serialize runs inside invoke, before the returned Completable is subscribed; value
        // must suit the topic's type.
        first.publishTopic(second, topic.path, topic.serialize(value))
    }

}
