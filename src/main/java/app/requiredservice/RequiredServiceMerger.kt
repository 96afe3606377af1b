/*
 * Merges required services from a first list and a proto list and counts those needing attention.
 * mergeAll builds a union keeping all first-list entries plus proto entries that share no
 * description or ccmIds with one already held. mergeServices then places union entries whose type
 * no first-list entry has ahead of the first list. mutableSetOf keeps insertion order and drops
 * entries equal in every field.
 */
package app.requiredservice

import com.torvatec.native_extension_flutter_plugin.src.service.widget.data.requiredService.RequiredServiceStatus

/**
 * True for any status other than OK and UNKNOWN, such as DUE, OVERDUE or PENDING.
 */
fun needsService(service: RequiredService): Boolean =
    service.status != RequiredServiceStatus.OK &&
            service.status != RequiredServiceStatus.UNKNOWN

fun countNeedingService(services: List<RequiredService>?): Long =
    services?.count { needsService(it) }?.toLong() ?: 0L

private fun haveSameType(s1: RequiredService, s2: RequiredService) = s1.type == s2.type

/**
 * Two null descriptions or two null ccmIds never count as shared, and ccmIds match only as equal
 * lists, with the same elements in the same order.
 */
private fun shareIdentifiers(s1: RequiredService, s2: RequiredService) =
    (s1.description != null && s2.description != null && s1.description == s2.description) ||
            (s1.ccmIds != null && s2.ccmIds != null && s1.ccmIds == s2.ccmIds)

private fun mergeServices(services: List<RequiredService>?, protoServices: List<RequiredService>?): List<RequiredService> {
    val uniqueServices = mutableSetOf<RequiredService>()

    protoServices
        ?.filter { protoService -> services == null || services.none { service -> haveSameType(protoService, service) } }
        ?.let(uniqueServices::addAll)

    services?.let(uniqueServices::addAll)

    protoServices?.let { protoList ->
        protoList.forEach { protoService ->
            if (uniqueServices.none { shareIdentifiers(protoService, it) }) {
                uniqueServices.add(protoService)
            }
        }
    }

    return uniqueServices.toList()
}

private fun distinctUnion(
    list1: List<RequiredService>?,
    list2: List<RequiredService>?
): List<RequiredService> {
    val result = mutableSetOf<RequiredService>()
    list1?.let { result.addAll(it) }
    list2?.forEach { item2 ->
        if (result.none { shareIdentifiers(item2, it) }) {
            result.add(item2)
        }
    }
    return result.toList()
}

fun mergeAll(
    services: List<RequiredService>?,
    protoServices: List<RequiredService>?
): List<RequiredService> {
    val distinctServices = distinctUnion(services, protoServices)
    // For example, services [A: OIL, desc x] and protos [B: OIL, desc x; C: BRAKE_FLUID, desc y]
    // give the union [A, C], since B shares x with A. mergeServices then puts C first because no
    // service has its type, adds A, and returns [C, A].
    return mergeServices(services, distinctServices)
}

fun countMergedNeedingService(
    services: List<RequiredService>?,
    protoServices: List<RequiredService>?
): Long {
    val mergedServices = mergeAll(services.orEmpty(), protoServices.orEmpty())
    return countNeedingService(mergedServices)
}
