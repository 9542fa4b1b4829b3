/*
 * Input passed through the handler chain, carrying an optional location that defaults to none.
 */
package edu.nornedor.birds.merlin.botd.chain

import com.labs.merlinbirdid.core.data.MerlinLocation

data class BotdRequest(val location: MerlinLocation? = null)
