/*
 * Redraws the renderer whenever the view's surface is valid, then reposts itself on the view's
 * render handler, repeating at the view's fps.
 */
package com.mibeto.remote360framework

internal class RedrawRunnable( private val view: RamsesSceneView)  : Runnable {

        override fun run() {
            view.surface?.let {
                if(it.isValid) {
                    view.renderer?.let {r ->
                        r.redraw()
                    }

                }
            }

            val handler = view.renderHandler

            // The delay is truncated to whole milliseconds, so fps 60 gives 16 ms; a null handler
            // ends the loop.
            handler?.postDelayed(this, (1000.0f / view.fps).toLong())
        }
    }
