/*
 * A View that passes its layout bounds to a single registered listener after every layout pass.
 */
package com.torvatec.cn_video_edit_plugin.widget.caption

import android.content.Context
import android.util.AttributeSet
import android.view.View

class CaptionBorderControllerView: View {
    private var layoutListener: LayoutBoundsListener? = null

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Called on every pass, even when changed is false; with no listener set nothing is
        // reported.
        layoutListener?.onLayoutChanged(left, top, right, bottom)
    }


    /**
     * This overloads View's method of the same name with a different listener type, and it
     * replaces any listener set before.
     */
    fun setOnLayoutChangeListener(onLayoutChangeListener: LayoutBoundsListener) {
        layoutListener = onLayoutChangeListener
    }

    interface LayoutBoundsListener {
        fun onLayoutChanged(left: Int, top: Int, right: Int, bottom: Int)
    }
}
