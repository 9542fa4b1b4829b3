/*
 * Defines the observation deck contract: callers load a deck, watch its state through a StateFlow,
 * fetch items, mark them viewed, check whether an item is unseen and stream per-item media
 * progress.
 */
package edu.nornedor.birds.obsdeck.api

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import l50.ObsDeck
import l50.ObsDeckLoadParams

interface ObsDeckFacade {
    fun getObsDeckState(): StateFlow<ObsDeckState>
    suspend fun loadObsDeck(params: ObsDeckLoadParams)
    suspend fun getObsDeckItem(itemId: String, locale: String, insertIntoDeck: Boolean = false): ObsDeckItem
    suspend fun isItemUnseen(itemId: String): Boolean
    suspend fun markItemViewed(item: ObsDeckItem, deck: ObsDeck)
    fun getMediaForItem(item: ObsDeckItem): Flow<ObsDeckItemMediaProgress>
}
