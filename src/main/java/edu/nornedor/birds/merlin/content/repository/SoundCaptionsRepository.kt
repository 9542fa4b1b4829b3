package edu.nornedor.birds.merlin.content.repository

/**
 * Stores and retrieves captions for audio assets.
 */
internal interface SoundCaptionsRepository : CaptionsRepository
