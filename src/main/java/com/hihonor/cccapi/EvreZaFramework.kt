package com.hihonor.cccapi

import android.content.Context
import androidx.annotation.Keep

/**
 * EvreZa Singleton.
 */
@Keep
class EvreZaFramework private constructor(mContext: Context) : EvreZaFrameworkBase(mContext) {
    companion object {
        @Volatile private var instance: EvreZaFramework? = null

        /**
         * get instance.
         * @param context any context; its application context is used
         */
        @Keep
        fun getInstance(context: Context): EvreZaFramework {
            // Double-checked locking with @Volatile. Only the first caller's context is used, and
            // later ones are ignored.
            return instance ?: synchronized(this) {
                // The application context is kept so the singleton does not retain an Activity.
                instance ?: EvreZaFramework(context.applicationContext).also { instance = it }
            }
        }
    }
}
