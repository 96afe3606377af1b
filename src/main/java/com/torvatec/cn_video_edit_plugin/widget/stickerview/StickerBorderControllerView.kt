/*
 * Hosts the sticker_border frame as the paster view's content and sizes it from the stored content
 * dimensions scaled by the current transform. onFinishInflate must run before getContentView,
 * since the content reference is set only there. On each measure the transform is refreshed and
 * decomposed, and the children are measured at the scaled size.
 */
package com.torvatec.cn_video_edit_plugin.widget.stickerview

import android.content.Context
import android.graphics.BitmapFactory
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.torvatec.cn_video_edit_plugin.widget.BasePasterView
import resources.ResourceIds

class StickerBorderControllerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : BasePasterView(context, attrs, defStyle) {
    private var contentWidth = 0
    private var contentHeight = 0
    private var contentView: View? = null

    override fun getContentHeight(): Int = contentHeight

    /**
     * Throws if read before inflation has finished, because contentView stays null until
     * onFinishInflate.
     */
    override fun getContentView(): View = contentView!!

    override fun getContentWidth(): Int = contentWidth

    override fun setContentHeight(contentHeight: Int) {
        this.contentHeight = contentHeight
    }

    override fun setContentWidth(contentWidth: Int) {
        this.contentWidth = contentWidth
    }
    
    override fun onFinishInflate() {
        super.onFinishInflate()
        contentView = findViewById(ResourceIds.sticker_border)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        updateTransform()
        matrixUtil.decompose(transform)
        // For example, contentWidth 200 with scaleX 1.5 gives 300; toInt drops any fraction.
        val width = (matrixUtil.scaleX * contentWidth).toInt()
        val height = (matrixUtil.scaleY * contentHeight).toInt()

        val widthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY)
        val heightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY)

        // The view takes its own size from the parent's specs, while its children get exact scaled
        // sizes.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        measureChildren(widthSpec, heightSpec)
    }

    fun setImageSource(path: String) {
        try {
            val imageView = ImageView(context)
            val bitmap = BitmapFactory.decodeFile(path)
            imageView.setImageBitmap(bitmap)
            val contentView = findViewById<FrameLayout>(ResourceIds.sticker_border)!!
            // Each call adds another centred, full-size ImageView; any exception, including a
            // missing frame, is caught and ignored.
            contentView.addView(imageView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER))
        } catch (e: Exception) {}
    }
}
