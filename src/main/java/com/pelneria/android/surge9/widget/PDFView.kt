/*
 * Setting resource opens its file with PdfRenderer, and onDraw stacks the pages top to bottom,
 * each scaled to the view's width. A GestureDetector turns drags into offsetY, which onDraw
 * subtracts from every page's top. Rendered pages are cached by index in pages. The cache is
 * dropped on a size change, a new resource or detach; the last two also close the renderer.
 */
package com.pelneria.android.surge9.widget

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import app.actions.ShowcaseStore
import com.pelneria.android.surge9.script.data.model.Resource

/**
 * Shows the pages of a PDF resource one below the other, as wide as the view, scrolled by drag.
 * The file is the resource's downloaded (or temporary) file in the current showcase.
 */
class PDFView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var renderer: PdfRenderer? = null
    private val pages = HashMap<Int, Bitmap>()
    private var offsetY = 0f

    var resource: Resource? = null
        set(value) {
            field = value
            // Releases the previous renderer and its bitmaps before the new file is opened.
            close()
            val file = value?.let { ShowcaseStore.getInstance(context)?.getResourceFile(context, it) }
            // a file the platform can't render (or a platform without the renderer) shows no pages
            if (file != null && file.exists()) {
                renderer = runCatching { PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY)) }.getOrNull()
            }
            // A new document starts at its top.
            offsetY = 0f
            invalidate()
        }

    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        // Claiming the down event lets the detector receive the scroll events that follow it.
        override fun onDown(e: MotionEvent) = true
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // Clamped to 0..(total height - view height), e.g. three 1397-px pages in an 800-px
            // view allow 0..3391; a document shorter than the view cannot move.
            offsetY = (offsetY + distanceY).coerceIn(0f, (totalHeight() - height).coerceAtLeast(0).toFloat())
            invalidate()
            return true
        }
    })

    private fun pageHeight(index: Int): Int {
        val page = renderer!!.openPage(index)
        // Scales the page's point size to the view width, e.g. 612 x 792 at width 1080 gives 792 *
        // 1080 / 612 = 1397 after integer division.
        val h = page.height * width / page.width
        // PdfRenderer allows only one open page at a time, so each page is closed before the next
        // is opened.
        page.close()
        return h
    }

    private fun totalHeight(): Int = renderer?.let { r -> (0 until r.pageCount).sumOf { pageHeight(it) } } ?: 0

    private fun bitmapOf(index: Int): Bitmap = pages.getOrPut(index) {
        val page = renderer!!.openPage(index)
        val bitmap = Bitmap.createBitmap(width, page.height * width / page.width, Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.WHITE)
        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
        page.close()
        bitmap
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The cached bitmaps were sized for the old width.
        pages.clear()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val r = renderer ?: return
        // Before layout the width is 0, and a zero-width bitmap cannot be created.
        if (width == 0) return
        var top = -offsetY
        for (i in 0 until r.pageCount) {
            val h = pageHeight(i)
            // only the pages in sight are drawn
            if (top + h > 0 && top < height) canvas.drawBitmap(bitmapOf(i), 0f, top, null)
            top += h
            // E.g. offset 1500 with 1397-px pages in an 800-px view: page 0 ends at -103 and is
            // skipped, page 1 is drawn from -103, and the loop stops at 1294.
            if (top >= height) break
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean = gestures.onTouchEvent(event) || super.onTouchEvent(event)

    private fun close() {
        pages.clear()
        renderer?.close()
        renderer = null
    }

    override fun onDetachedFromWindow() {
        close()
        super.onDetachedFromWindow()
    }
}
