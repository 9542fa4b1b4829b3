package edu.nornedor.birds.swarovski.falke.definitions

import com.pelberio.comm.definition.ConnectionType
import com.pelberio.comm.definition.SOContext
import edu.nornedor.birds.swarovski.falke.definitions.topic.Settings
import edu.nornedor.birds.swarovski.falke.definitions.topic.SettingsUpdate
import edu.nornedor.birds.swarovski.falke.definitions.topic.TaxonomyInfo

/**
 * Definition of Merlin context.
 */
object MerlinContext : SOContext(
    "Merlin",
    ConnectionType.BLE,
    listOf(SettingsUpdate),
    listOf(Settings, TaxonomyInfo)
)
