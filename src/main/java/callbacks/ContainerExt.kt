package callbacks

import android.content.ComponentCallbacks
import app.reflect.ComponentHolder
import container.Container
import global.GlobalContainerHolder

// The container is looked up from the holder or the global one, and the result is handed back.
inline fun ComponentCallbacks.resolveContainer(): Container? {
    val container = when {
        // A ComponentHolder's own container is checked first; the global holder is consulted only
        // for other callbacks.
        this is ComponentHolder -> {
            getContainer()
        }

        else -> {
            GlobalContainerHolder.holder.get()
        }
    }
    return container
}
