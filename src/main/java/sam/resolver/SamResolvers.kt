/*
 * Keeps the given SAM-with-receiver resolvers and a cache value obtained from the storage manager.
 */
package sam.resolver

import dy.b_2
import dy.l_2

class SamResolvers(storageManager: l_2, samWithReceiverResolvers: Iterable<SamWithReceiverResolver>) : SamResolverSource {
    val resolvers: Iterable<SamWithReceiverResolver> = samWithReceiverResolvers
    val cache: b_2<Any, Any> = storageManager.h()
}
