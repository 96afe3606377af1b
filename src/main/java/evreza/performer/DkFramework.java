/*
 * Marker binder interface for the remote framework service, declaring no methods.
 */
package evreza.performer;

import android.os.IInterface;

public interface DkFramework
    extends IInterface
{
}
