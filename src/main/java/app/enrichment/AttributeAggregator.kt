/*
 * Merges the attributes from all suppliers into a single map that is keyed and sorted by attribute
 * key.
 */
package app.enrichment

import java.util.TreeMap
import util.DtxLog as Log

class AttributeAggregator(
    private val suppliers: List<ListSupplier>
) {
    fun aggregateAttributes(): TreeMap<String, Attribute?> {
        val aggregatedAttributes = TreeMap<String, Attribute?>()
        for (supplier in suppliers) {
            for (attribute in supplier.supply()) {
                // Suppliers are read in list order, so a later attribute replaces an earlier one
                // with the same key, and each replacement is logged. For example, suppliers giving
                // x=1 and then x=2 leave x=2 and write one log line.
                if (aggregatedAttributes.containsKey(attribute.key)) {
                    Log.log(
                        "dtxEnrichment",
                        "attribute aggregation: overriding existing attribute ${aggregatedAttributes[attribute.key]} with $attribute",
                    )
                }
                aggregatedAttributes[attribute.key] = attribute
            }
        }
        return aggregatedAttributes
    }
}
