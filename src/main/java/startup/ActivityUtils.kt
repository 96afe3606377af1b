/*
 * Gives each Activity a hash based on object identity, ignoring any overridden hashCode.
 */
package startup

import android.app.Activity

val Activity.identityHash: Int
    get() = System.identityHashCode(this)
