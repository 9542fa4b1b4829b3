/*
 * Implements the taxonomy delegate by returning FalkeCommManager's taxonomy stream, fetched again
 * through the getter on every read, with no scheduler applied here.
 */
package com.labs.merlinbirdid.swarovski.falke.service.delegate.impl

import com.labs.merlinbirdid.swarovski.falke.service.delegate.TaxonomyDelegate
import edu.nornedor.birds.falke.FalkeCommManager
import edu.nornedor.birds.falke.taxonomy.TaxonomyData
import io.reactivex.Observable

class TaxonomyDelegateImpl(private val falkeCommManager: FalkeCommManager) : TaxonomyDelegate {
    override val taxonomyInfo: Observable<TaxonomyData>
        get() = falkeCommManager.getTaxonomyInfo()
}
