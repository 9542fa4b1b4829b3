package edu.nornedor.birds.merlin.sound.soundid.classification.tflite.v2

import edu.nornedor.birds.merlin.sound.soundid.data.SoundRecognition
import java.util.PriorityQueue

/**
 * Calculates the top predictions
 */
object SoundRecognitionSorting {

    // Default number of results.
    private const val MAX_RESULTS = 6

    fun sortByConfidence(recognitions: List<SoundRecognition>,
                         maxResults: Int = MAX_RESULTS): List<SoundRecognition> {
        // maxResults is also the initial capacity, and PriorityQueue throws if it is below 1.
        val pq: PriorityQueue<SoundRecognition> =
                PriorityQueue(
                        maxResults,
                        Comparator<SoundRecognition> { lhs, rhs ->
                            // Intentionally reversed to put high confidence at the head of the queue.
                            rhs.confidence.compareTo(lhs.confidence)
                        })

        pq.addAll(recognitions)

        // Gets top `maxResults` results.
        return List(maxResults.coerceAtMost(pq.size)) { pq.poll() }
    }

}
