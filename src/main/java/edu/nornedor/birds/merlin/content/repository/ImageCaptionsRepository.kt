/*
 * Gives image captions their own injectable CaptionsRepository type.
 */
package edu.nornedor.birds.merlin.content.repository

interface ImageCaptionsRepository : CaptionsRepository
