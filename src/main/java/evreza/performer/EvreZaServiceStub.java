/*
 * Abstract Binder base for a local framework service, with no behaviour of its own.
 */
package evreza.performer;

import android.os.Binder;

public abstract class EvreZaServiceStub extends Binder implements EvreZaService2 {
}
