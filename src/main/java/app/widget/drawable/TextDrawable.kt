/*
 * Paints a filled shape, an optional outline and a text layout, in that order, sized to the
 * drawable's bounds. onBoundsChange must run before draw can show anything: it sets the centre,
 * the circle radius, the text size and the text layout, and draw reads all of them. One TextPaint
 * serves all three passes, so each pass resets style, colour and alpha first. Subclasses pick the
 * shape, and the RoundRect one also sets the radius.
 */
package app.widget.drawable

import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.StaticLayout
import android.text.TextPaint
import kotlin.math.min
import r.z.v

abstract class TextDrawable : Drawable {

    /**
     * Half the bounds width and height, set in onBoundsChange; all shapes are drawn from the
     * canvas origin, not from bounds.left or top.
     */
    protected var cx: Float = 0.0f
    protected var cy: Float = 0.0f

    /**
     * For Circle this is overwritten with cx on every bounds change; for RoundRect it is the
     * corner radius; Rect never reads it.
     */
    protected var radius: Float = 0.0f

    /**
     * The default of 0 has alpha 0, so no fill is drawn until a colour is set.
     */
    protected var fillColor: Int = 0
    /** The fill behind the text; callers set it to show a coloured shape. */
    var backgroundColor: Int
        get() = fillColor
        set(value) { fillColor = value }
    protected var strokeColor: Int = Color.BLACK

    /**
     * At 0 the stroke pass is skipped; it stays 0 unless a subclass changes it.
     */
    protected var strokeWidth: Float = 0.0f

    /**
     * Scales every pass's alpha: a fill alpha of 200 with a drawAlpha of 128 gives 200*128/255 =
     * 100 in integer maths.
     */
    private var drawAlpha: Int = 255

    protected val paint = TextPaint()

    protected var textLayout: StaticLayout? = null

    var textColor: Int
    val text: CharSequence?
    val shape: Shape
    val textSizeFactor: Float

    /**
     * Anti-aliasing and centre alignment are set once here and are not changed anywhere below.
     */
    constructor(shape: Shape, text: CharSequence?, textColor: Int, textSizeFactor: Float) {
        this.shape = shape
        this.text = text
        this.textColor = textColor
        this.textSizeFactor = textSizeFactor

        paint.isAntiAlias = true
        paint.textAlign = Paint.Align.CENTER
    }

    override fun draw(canvas: Canvas) {

        val bounds = bounds

        // Draw fill
        if (((fillColor shr 24) and 0xff) > 0) {
            // This pass runs only when the top byte of fillColor, its alpha, is above zero; for
            // example 0x80FF0000 has an alpha of 128.
            paint.run {
                style = Paint.Style.FILL
                color = fillColor
                alpha = Color.alpha(fillColor) * drawAlpha / 255
            }

            when (shape) {
                Shape.Rect -> canvas.drawRect(0.0f, 0.0f, bounds.width().toFloat(), bounds.height().toFloat(), paint)
                Shape.RoundRect -> canvas.drawRoundRect(0.0f, 0.0f, bounds.width().toFloat(), bounds.height().toFloat(), radius, radius, paint)
                Shape.Circle -> canvas.drawCircle(cx, cy, radius, paint)
            }
        } // Draw fill end

        // Draw stroke
        if (strokeWidth > 0) {
            paint.run {
                style = Paint.Style.STROKE
                // The label is needed because, inside paint.run, a plain strokeWidth would refer
                // to the Paint's own property.
                strokeWidth = this@TextDrawable.strokeWidth
                strokeCap = Paint.Cap.ROUND
                strokeJoin = Paint.Join.ROUND
                color = strokeColor
                alpha = Color.alpha(strokeColor) * drawAlpha / 255
            }

            when (shape) {
                Shape.Rect -> canvas.drawRect(0.0f, 0.0f, bounds.width().toFloat(), bounds.height().toFloat(), paint)
                Shape.RoundRect -> canvas.drawRoundRect(0.0f, 0.0f, bounds.width().toFloat(), bounds.height().toFloat(), radius, radius, paint)
                // The radius shrinks by half the stroke so the outline stays inside the circle: a
                // radius of 50 and a stroke of 4 draw at 48, covering 46 to 50.
                Shape.Circle -> canvas.drawCircle(cx, cy, radius - strokeWidth / 2, paint)
            }

        } // Draw stroke end

        // Draw text
        textLayout?.let {
            paint.run {
                style = Paint.Style.FILL
                color = textColor
                alpha = Color.alpha(textColor) * drawAlpha / 255
            }

            // save and restore keep the translation from affecting later drawing on the same
            // canvas.
            canvas.save()
            // The vertical offset centres the layout: a bounds height of 100 and a layout height
            // of 40 give 30.
            canvas.translate(cx, (bounds.height() - it.height) / 2.0f)
            it.draw(canvas)
            canvas.restore()
        } // Draw text end
    }

    override fun onBoundsChange(bounds: Rect) {
        super.onBoundsChange(bounds)

        val newWidth = bounds.width()
        val newHeight = bounds.height()

        cx = newWidth / 2.0f
        cy = newHeight / 2.0f

        if (shape == Shape.Circle) {
            radius = cx
        }

        // The text size follows the shorter side: 80x120 bounds with a factor of 0.5 give 40px.
        paint.textSize = min(newWidth, newHeight) * textSizeFactor

        // Rebuilt on every bounds change so the new text size and width take effect; null text
        // leaves it null, and the text pass is skipped.
        textLayout = text?.let {
            v.a(it, paint, bounds.width(), false)
        }
    }

    override fun setAlpha(alpha: Int) {
        // Each pass in draw overwrites paint.alpha, so the stored drawAlpha is what scales the
        // output.
        drawAlpha = alpha
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    /**
     * Always reports TRANSLUCENT, whatever the colours are.
     */
    override fun getOpacity() = PixelFormat.TRANSLUCENT

    enum class Shape {
        Rect,
        RoundRect,
        Circle
    }
}
