/*
 * Declares an abstract RkeCallback.Stub subclass with no members of its own, which is the type
 * EvreZaManager2.registerRkeCallback accepts.
 */
package dalrivo;

public abstract class RkeCallbackAdapter extends RkeCallback.Stub {}
