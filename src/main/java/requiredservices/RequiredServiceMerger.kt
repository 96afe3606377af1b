/*
 * Merges the required services from a Pb list and an API list and counts those that still need
 * work. countMergedRequired runs mergeServices, which first removes duplicates with mergeDistinct
 * and then reorders the result with mergeUnique. countRequired then tallies the entries whose
 * status is neither OK nor UNKNOWN.
 */
package requiredservices

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus

fun countMergedRequired(
    pbServices: List<RequiredService>?,
    apiServices: List<RequiredService>?
): Long {
    val pb = pbServices ?: emptyList()
    val api = apiServices ?: emptyList()

    val merged = mergeServices(pb, api)
    return countRequired(merged)
}

fun countRequired(services: List<RequiredService>?): Long {
    return services
        ?.count { it.needsService() }
        ?.toLong() ?: 0L

}
fun sameType(a: RequiredService, b: RequiredService) =
    a.type == b.type

/**
 * Type is ignored here, and ccmIds lists compare element by element in order, so ["a","b"] and
 * ["b","a"] do not match.
 */
fun isSameService(a: RequiredService, b: RequiredService): Boolean {
    val nameMatches = a.description != null
            && b.description != null
            && a.description == b.description

    val ccmMatches = a.ccmIds != null
            && b.ccmIds != null
            && a.ccmIds == b.ccmIds

    return nameMatches || ccmMatches
}

fun RequiredService.needsService(): Boolean =
    status != RequiredServiceStatus.OK && status != RequiredServiceStatus.UNKNOWN

// API services whose type has no PB counterpart come first, then all PB services,
// then any API service that matches none of the collected ones.
fun mergeUnique(
    pbServices: List<RequiredService>?,
    apiServices: List<RequiredService>?
) = buildSet {
    apiServices
        ?.filter {  pbServices.isNullOrEmpty() || pbServices.none { pbItem -> sameType(it, pbItem) } }
        ?.let { addAll(it) }
    pbServices?.let { addAll(it) }

    apiServices?.forEach { item ->
        if(isEmpty() || none { setItem -> isSameService(item, setItem) }) {
            add(item)
        }
    }
}.toList()

fun mergeDistinct(
    pbServices: List<RequiredService>?,
    apiServices: List<RequiredService>?
) = buildSet {
    pbServices?.let { addAll(it) }

    // Each API item is checked against everything collected so far, including earlier API items,
    // so when two API entries share a description only the first is kept.
    apiServices?.forEach { item ->
        if(isEmpty() || none { setItem -> isSameService(item, setItem) }) {
            add(item)
        }
    }
}.toList()

/**
 * Example with ccmIds null: Pb is [A OIL "x"] and API is [B OIL "y", C BRAKE_FLUID "z"], so
 * distinct is [A,B,C] and mergeUnique then yields [C,A,B].
 */
fun mergeServices(
    pbServices: List<RequiredService>?,
    apiServices: List<RequiredService>?
): List<RequiredService> {
    val distinct = mergeDistinct(pbServices, apiServices)
    return mergeUnique(pbServices, distinct)
}
