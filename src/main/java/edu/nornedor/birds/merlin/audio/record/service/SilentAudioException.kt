/*
 * Thrown by SilenceDetector.checkSilence when the first three seconds are near-silent.
 */
package edu.nornedor.birds.merlin.audio.record.service

class SilentAudioException : Exception()
