// Stand-in for Realm Java's RealmObjectProxy, the interface of the managed proxies that Realm's
// processor generates. The in-memory Realm stand-in makes no proxies: it keeps the models' own
// instances, so no object is one.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
