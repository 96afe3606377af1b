/*
 * Builds a CarConnectionBuilder from a context, client ACL bytes and an application id, through a
 * companion factory method.
 */
package app.connection

import android.content.Context
import com.sysalio.connected.sdk.connectivity.lifecycle.CarConnectionBuilder

internal abstract class CarConnectionBuilderFactory {
    companion object {
        fun createBuilder(context: Context, clientAcl: ByteArray, clientAclApplicationId: String): CarConnectionBuilder {
            return CarConnectionBuilder(context, clientAcl, clientAclApplicationId)
        }
    }
}
