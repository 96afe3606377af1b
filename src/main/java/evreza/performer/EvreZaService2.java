/*
 * Binder interface for the framework service that adds no methods beyond IInterface.
 */
package evreza.performer;

import android.os.IInterface;

public interface EvreZaService2 extends IInterface {
}
