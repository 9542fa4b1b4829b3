package com.labs.merlinbirdid.soundid.live.nuggets

import androidx.fragment.app.Fragment
import edu.nornedor.birds.merlin.nuggets.data.Nugget

/**
 * A [Fragment] for displaying Nugget information, for the [Nugget] related to this LiveNuggetData instance.
 */
internal data class LiveNuggetData(val fragment: Fragment, val nugget: Nugget)
