/*
 * One taxonomy entry: names, species code, category, a numeric taxon order and lists of lookup
 * codes.
 */
package edu.nornedor.birds.ebird.api.taxonomy

data class Taxon(
        val sciName: String,
        val comName: String,
        val speciesCode: String,
        val category: String,
        val taxonOrder: Double,
        val bandingCodes: List<String>,
        val comNameCodes: List<String>,
        val sciNameCodes: List<String>
)
