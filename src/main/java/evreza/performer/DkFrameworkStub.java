/*
 * Abstract binder base for a local DkFramework, exposing a constant interface version of zero.
 */
package evreza.performer;

import android.os.Binder;

public abstract class DkFrameworkStub
    extends Binder
    implements DkFramework
{

    public static final int INTERFACE_VERSION;

    static
    {
        INTERFACE_VERSION = 0;
    }
}
