/*
 * Converts comm-library media items to Picture entries, keeping only each file name.
 */
@file:JvmName("PictureListDataKt")

package edu.nornedor.birds.falke.picture.data

import com.pelberio.comm.media.model.AvailableMediaItem
import com.pelberio.comm.media.model.MediaItem

/**
 * Keeps list order; an empty input gives an empty PictureListData.
 */
fun List<AvailableMediaItem>.toPictureListData(): PictureListData = PictureListData(map { it.toPicture() })

fun MediaItem.Thumbnail.toPicture(): PictureListData.Picture = PictureListData.Picture(fileName)

fun AvailableMediaItem.toPicture(): PictureListData.Picture = PictureListData.Picture(fileName)
