/*
 * Draws a speech-bubble label on a shadowed fill: a rounded rectangle with a small downward arrow
 * at its bottom centre, an icon at its left and one line of text after it. onMeasure measures the
 * current text and widens the bubble to fit it. onDraw then lays out every shape from those stored
 * sizes. New text therefore gets its correct width only after a layout pass, which refresh
 * requests. The color and icon setters only store values.
 */
package com.fenmetix.tencent.map.view

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Typeface
import android.util.AttributeSet
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.View
import res.DrawableResources

class TrackPlayBackInfoWindow : View {

    companion object {
        /**
         * The corner radius is in raw pixels, unlike the bubble sizes, which are scaled from dp.
         */
        private const val cornerRadius = 10F
    }

    private var displayMetrics: DisplayMetrics? = null

    private var arrowWidth: Float = 0F
    private var arrowHeight: Float = 0F

    private var bubbleHeight: Float = 0F
    private var bubbleWidth: Float = 0F

    private var textWidth: Int = 0
    private var textHeight: Int = 0

    private var imageWidth: Float = 0F
    private var imageHeight: Float = 0F

    private var content: String = ""

    private var infoWindowColor = Color.GREEN

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private val textBounds: Rect = Rect()

    /**
     * 背景画笔
     */
    private var paint: Paint? = null

    /**
     * 文字画笔
     */
    private var textPaint: Paint? = null

    /**
     * 画布
     */
    private var canvas: Canvas? = null

    /**
     * 路径
     */
    private val path: Path = Path()

    /**
     * 圆角
     */
    private val topLeftCorner = RectF()
    private val topRightCorner = RectF()
    private val bottomLeftCorner = RectF()
    private val bottomRightCorner = RectF()
    /**
     * Extra room added to the measured size around the bubble; onDraw offsets the bubble by half
     * of paddingRight and two thirds of paddingBottom.
     */
    private val paddingRight = 40F
    private val paddingBottom = 40F

    /**
     * 白色箭头
     */
    private var imageBitmap: Bitmap? = null

    /**
     * 用于绘制图片的Rect对象
     */
    private val imageSrcRect = Rect()
    private val imageDestRect = Rect()


    fun init(context: Context, attrs: AttributeSet?) {
        displayMetrics = context.resources.displayMetrics
        paint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            color = Color.RED
            //阴影
            setShadowLayer(20f, 0f, 0f, 0x33000000)
        }
        textPaint = Paint().apply {
            isAntiAlias = true
            style = Paint.Style.FILL
            textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, displayMetrics)
            textAlign = Paint.Align.LEFT
            color = Color.WHITE
            // If the font asset cannot be loaded, the exception is swallowed and the paint keeps
            // its default typeface.
            try {
                typeface = Typeface.createFromAsset(
                    context.assets,
                    "flutter_assets/packages/joy_ui/fonts/BMWTypeNextProTT-Regular.ttf"
                )
            } catch (e: Exception) {

            }
        }

        // dp() depends on displayMetrics, which is set at the top of init, so these conversions
        // must stay after that assignment.
        arrowWidth = 8.dp()
        arrowHeight = 4.dp()
        bubbleHeight = 28.dp()
        bubbleWidth = 34.dp()

        imageWidth = 16.dp()
        imageHeight = 16.dp()

        imageBitmap = BitmapFactory.decodeResource(resources, DrawableResources.white_right_arrow_pic)
    }

    fun refresh() {
        requestLayout()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        this.canvas = canvas
        paint!!.color = infoWindowColor


        //绘制背景
        val left = (paddingRight / 2)
        val top = (paddingBottom / 3) * 2

        topRightCorner.set(
            left +  bubbleWidth - (2 * cornerRadius),
            top + 0F,
            left + bubbleWidth,
            top + (2 * cornerRadius)
        )

        bottomRightCorner.set(
            left + bubbleWidth - (cornerRadius * 2),
            top + bubbleHeight - (cornerRadius * 2),
            left + bubbleWidth,
            top  + bubbleHeight
        )

        bottomLeftCorner.set(
            left + 0F,
            top + bubbleHeight - (2 * cornerRadius),
            left + (2 * cornerRadius),
            top + bubbleHeight
        )

        topLeftCorner.set(
            left + 0F,
            top + 0F,
            left + (2 * cornerRadius),
            top + (2 * cornerRadius)
        )

        path.reset()

        path.moveTo(left + cornerRadius, top + 0F)
        path.lineTo(left + bubbleWidth - cornerRadius, top + 0F)
        path.arcTo(topRightCorner, -90F, 90F)
        path.lineTo(left + bubbleWidth, top + cornerRadius)
        path.lineTo(left + bubbleWidth, top + bubbleHeight - cornerRadius)
        path.arcTo(bottomRightCorner, 0F, 90F)
        path.lineTo(left + bubbleWidth - cornerRadius, top + bubbleHeight)

        // The arrow is cut into the bottom edge: it is arrowWidth wide, centred on the bubble,
        // with its tip arrowHeight below the bottom. At density 2 that is 16 pixels wide and 8
        // deep.
        path.lineTo(left + bubbleWidth / 2 + (arrowWidth / 2), top + bubbleHeight)
        path.lineTo(left + bubbleWidth / 2, top + bubbleHeight + arrowHeight)
        path.lineTo(left + bubbleWidth / 2 - (arrowWidth / 2), top + bubbleHeight)

        path.lineTo(left + cornerRadius, top + bubbleHeight)
        path.arcTo(bottomLeftCorner, 90F, 180F)
        path.lineTo(left + 0F, top + bubbleHeight - cornerRadius)
        path.lineTo(left + 0F, top + cornerRadius)
        path.arcTo(topLeftCorner, 180F, 270F)
        path.close()

        canvas.drawPath(path, paint!!)

        //计算图片绘制位置，6dp标记内边距
        imageSrcRect.set(0, 0, imageBitmap!!.width, imageBitmap!!.height)
        // The icon is scaled into a 16 dp square inset 6 dp from the bubble's top-left corner,
        // whatever the bitmap's own size.
        imageDestRect.set(
            (left + 6.dp()).toInt(),
            (top + 6.dp()).toInt(),
            (left + 6.dp() + imageWidth).toInt(),
            (top + 6.dp() + imageHeight).toInt()
        )
        //绘制图片
        canvas.drawBitmap(imageBitmap!!, imageSrcRect, imageDestRect, paint)

        //绘制文字
        val textX =
            left + 12.dp()  + 16.dp()  - 3F
        // Vertically centres the text box using the bounds from onMeasure; bounds.top is negative
        // above the baseline. With top -20, bottom 5 and a 56 pixel bubble, the baseline sits 15.5
        // + 20 = 35.5 pixels below the bubble top.
        val textY =
            top + ((bubbleHeight - textBounds.bottom + textBounds.top) / 2 - textBounds.top)
        canvas.drawText(content, textX, textY, textPaint!!)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // Determine the width and height of the text.
        textPaint!!.getTextBounds(content, 0, content.length, textBounds)
        textWidth = textBounds.width()
        textHeight = textBounds.height()

        // Set the view's dimensions to wrap the content.
        bubbleWidth = 34.dp() + textWidth
        setMeasuredDimension(
            (bubbleWidth + paddingRight).toInt(),
            (bubbleHeight + arrowHeight + paddingBottom).toInt()
        )
    }

    //传递文字
    fun setContent(content: String) {
        this.content = content
    }

    fun setImageBitmap(bitmap: Bitmap?) {
        // A null bitmap is ignored, so the last non-null icon stays.
        if (null != bitmap) {
            imageBitmap = bitmap
        }
    }

    fun setInfoWindowColor(color: Int) {
        infoWindowColor = color
    }

    /**
     * Converts dp to pixels with the stored displayMetrics, so it gives a density-scaled value
     * only after init has run.
     */
    fun Int.dp(): Float {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), displayMetrics)
    }
}
