/*
 * Offers one static factory that builds a CarConnectionBuilder from a context, the client ACL
 * bytes and their application id, which the manager then configures further.
 */
package car.connection

import android.content.Context
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionBuilder

/**
 * Creates the [CarConnectionBuilder] used by [CarConnectionManager.createCarConnection].
 */
abstract class CarConnectionBuilders {
    companion object {
        fun createConnectionBuilder(context: Context, clientAcl: ByteArray, clientAclApplicationId: String): CarConnectionBuilder {
            return CarConnectionBuilder(context, clientAcl, clientAclApplicationId)
        }
    }
}
