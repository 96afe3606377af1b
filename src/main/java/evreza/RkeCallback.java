/*
 * Names RegionManager.RkeCallbackBase as RkeCallback, adding no members.
 */
package evreza;

public abstract class RkeCallback extends RegionManager.RkeCallbackBase {
}
