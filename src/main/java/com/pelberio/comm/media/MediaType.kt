/*
 * Splits media handling into two kinds, pictures and videos.
 */
package com.pelberio.comm.media

enum class MediaType {
    Picture, Video
}
