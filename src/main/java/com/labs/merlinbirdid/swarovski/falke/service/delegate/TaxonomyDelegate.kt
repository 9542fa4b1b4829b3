/*
 * Exposes taxonomy data from the falke as an RxJava stream.
 */
package com.labs.merlinbirdid.swarovski.falke.service.delegate

import edu.nornedor.birds.falke.taxonomy.TaxonomyData
import io.reactivex.Observable

interface TaxonomyDelegate {
    val taxonomyInfo: Observable<TaxonomyData>
}
