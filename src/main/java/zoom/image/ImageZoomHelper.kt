package zoom.image

import android.annotation.SuppressLint
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import com.swissvbs.asco.reinforce.R
import app.coaching.quiz.ui.TeamAdapterListener
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sqrt

class ImageZoomHelper(@JvmField val imageView: ImageView) : View.OnTouchListener {

    @JvmField var callback: ZoomCallback? = null // only a TeamAdapterListener is supported

    @JvmField var fitMode: FitMode? = null
    @JvmField var minScaleMode: MinScaleMode = defaultMinScaleMode
    @JvmField var maxScaleMode: MaxScaleMode = defaultMaxScaleMode

    // intrinsic size of the drawable, or the content size when there is no drawable
    var drawableWidth = 0f
    var drawableHeight = 0f

    fun readDrawableSize() {
        if (imageView.drawable != null) {
            drawableWidth = imageView.drawable.intrinsicWidth.toFloat()
            drawableHeight = imageView.drawable.intrinsicHeight.toFloat()
        } else {
            drawableWidth = getContentWidth(imageView).toFloat()
            drawableHeight = getContentHeight(imageView).toFloat()
        }
    }

    // anchor point for panning
    val startPoint = PointF()

    // id and index of the pointer
    var activePointerId = -1
    var activePointerIndex = -1

    // matrix saved at the start of the current gesture
    val baseMatrix = Matrix()

    // when pinching, record the distance between the two pointers
    var initialPinchDistance = 1f

    // scale when pinching starts
    var startScale = 1f

    // center point of two fingers
    val startMidPoint = PointF()
    val pivotPoint = PointF()
    val currentMidPoint = PointF()
    val pointerCoords = MotionEvent.PointerCoords()

    /**
     * the latest matrix after zoom and pan, kept within the content bounds
     * before it is applied to the imageView
     */
    val workingMatrix = Matrix()

    var currentScale = 1f

    // min and max scale values, relative to the initial scale
    var minScale = 0.5f
    @JvmField var minScaleFactor = 0.25f

    var minAllowedScale = 0.25f

    var maxAllowedScale = 1000000f
    @JvmField var maxScaleFactor = 1000000f
    var maxScale = 1000000f

    // bounds of the scaled drawable in view coordinates
    val bounds = RectF()

    fun applyInitialScale() {
        readDrawableSize()
        if (imageView.drawable != null) {
            val fitMode = fitMode
            // The initial fit is applied only while no gesture baseline has been recorded.
            if (fitMode != null && baseMatrix.isIdentity) {
                val matrix = workingMatrix
                val dstMatrix = Matrix()
                if (fitMode == FitMode.FIT_WIDTH_START) {
                    val drawable = imageView.drawable
                    if (drawable != null) {
                        // initial zoom for FIT_WIDTH_START:
                        // resize drawable to content width
                        val drawableWidth = drawable.intrinsicWidth
                        val contentWidth = getContentWidth(imageView)
                        // A content width of 0 means the view is not laid out yet, so the drawable
                        // is kept at its intrinsic size.
                        val scale =
                            if (contentWidth == 0) 1f else contentWidth.toFloat() / drawableWidth
                        dstMatrix.postScale(scale, scale)
                        imageView.scaleType = ImageView.ScaleType.MATRIX
                        imageView.imageMatrix = dstMatrix
                    }
                }
                matrix.set(dstMatrix)
            }
            currentScale = getMatrixScale(workingMatrix) // true scale now after initial matrix

            updateButtonLayout()
        }
    }

    class ZoomAttributes(
        view: ImageView,
        @JvmField val attributes: AttributeSet?,
        @JvmField val defaultStyle: Int
    ) {
        @JvmField val helper = ImageZoomHelper(view)
    }

    enum class FitMode(scaleType: ImageView.ScaleType?) {
        FIT_CENTER(ImageView.ScaleType.FIT_CENTER),
        CENTER_CROP(ImageView.ScaleType.CENTER_CROP),
        FIT_WIDTH_START(null)
    }

    enum class MinScaleMode {
        NONE,
        MATCH_INITIAL_SCALING,
        HALF_INITIAL_SCALING,
        MIN_SCALE
    }

    enum class MaxScaleMode {
        NONE,
        MATCH_INITIAL_SCALING,
        DOUBLE_INITIAL_SCALING,
        MAX_SCALE
    }

    interface ZoomCallback

    fun updateButtonLayout() {
        // keep the question resource button in line with the zoomed drawable
        if (callback != null) {
            val matrix = FloatArray(9)
            workingMatrix.getValues(matrix)

            // translation is the drawable location
            bounds.left = matrix[Matrix.MTRANS_X]
            bounds.top = matrix[Matrix.MTRANS_Y]

            // scale is the drawable size in current zoom
            val currentScaleX = matrix[Matrix.MSCALE_X]
            val currentScaleY = matrix[Matrix.MSCALE_Y]

            // calculate and set bounds right bottom for drawable size
            val scaledWidth = drawableWidth * currentScaleX
            val scaledHeight = drawableHeight * currentScaleY

            bounds.right = bounds.left + scaledWidth
            bounds.bottom = bounds.top + scaledHeight

            // compare current scale to baseline scale
            val xScale = currentScaleX / currentScale
            val yScale = currentScaleY / currentScale

            // center the button on the drawable and scale it along
            val fragment = (callback as TeamAdapterListener).fragment
            var buttonWidth =
                (fragment.findCachedViewById(R.id.questionResourceButton) as ImageButton?)?.width ?: 0
            var buttonHeight =
                (fragment.findCachedViewById(R.id.questionResourceButton) as ImageButton?)?.height ?: 0
            // A width or height of 0 means the button has not been laid out; it is measured
            // against the screen size so it can still be centred.
            if (buttonWidth == 0 || buttonHeight == 0) {
                // not laid out yet: measure it against the screen size
                val button = fragment.findCachedViewById(R.id.questionResourceButton) as ImageButton?
                if (button != null) {
                    val metrics = fragment.context?.resources?.displayMetrics
                    button.measure(
                        View.MeasureSpec.makeMeasureSpec(
                            metrics?.widthPixels ?: 0,
                            View.MeasureSpec.AT_MOST
                        ),
                        View.MeasureSpec.makeMeasureSpec(
                            metrics?.heightPixels ?: 0,
                            View.MeasureSpec.AT_MOST
                        )
                    )
                    buttonWidth = button.measuredWidth
                    buttonHeight = button.measuredHeight
                }
            }
            val halfWidth = buttonWidth / 2f
            val halfHeight = buttonHeight / 2f
            val buttonX = bounds.centerX() - halfWidth
            val buttonY = bounds.centerY() - halfHeight
            val params = (fragment.findCachedViewById(R.id.questionResourceButton) as ImageButton)
                .layoutParams as FrameLayout.LayoutParams
            params.gravity = Gravity.TOP or Gravity.START
            (fragment.findCachedViewById(R.id.questionResourceButton) as ImageButton).apply {
                translationX = buttonX
                translationY = buttonY
                pivotX = halfWidth
                pivotY = halfHeight
                // The button scales with the drawable relative to currentScale, the scale at which
                // the initial matrix was set.
                scaleX = xScale
                scaleY = yScale
                layoutParams = params
            }
        }
    }


    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(view: View, event: MotionEvent): Boolean {
        if (imageView !== view) {
            return false
        }

        imageView.scaleType = ImageView.ScaleType.MATRIX
        val viewMatrix = imageView.imageMatrix

        // the view's own matrix becomes the initial scaling on the first touch
        if (baseMatrix.isIdentity && !viewMatrix.isIdentity) {
            baseMatrix.set(viewMatrix)
            workingMatrix.set(baseMatrix)
            currentScale = getMatrixScale(workingMatrix)

            // Float.MIN_VALUE is the smallest positive float, so the lower limit stays above zero
            // and the scale division cannot divide by zero.
            minAllowedScale = if (minScaleFactor <= Float.MIN_VALUE)
                Float.MIN_VALUE
            else max(
                minScaleFactor.toDouble() * currentScale,
                Float.MIN_VALUE.toDouble()
            ).toFloat()

            when (minScaleMode) {
                MinScaleMode.NONE ->
                    minScale = Float.MIN_VALUE
                MinScaleMode.MATCH_INITIAL_SCALING ->
                    minScale = currentScale
                MinScaleMode.HALF_INITIAL_SCALING ->
                    minScale = max(currentScale / 2f, minAllowedScale)
                MinScaleMode.MIN_SCALE ->
                    minScale = minAllowedScale
            }

            // 1000000 acts as the "no upper limit" value here and in the zoom-in interpolation
            // below.
            maxScale = if (maxScaleFactor >= 1000000f) 1000000f
            else min(
                maxScaleFactor.toDouble() * currentScale,
                1000000.0
            ).toFloat()

            when (maxScaleMode) {
                MaxScaleMode.NONE ->
                    maxAllowedScale = 1000000f
                MaxScaleMode.MATCH_INITIAL_SCALING ->
                    maxAllowedScale = currentScale
                // DOUBLE is capped by maxScale, so a small maxScaleFactor can set the limit below
                // twice the initial scale.
                MaxScaleMode.DOUBLE_INITIAL_SCALING ->
                    maxAllowedScale = min(2 * currentScale, maxScale)
                MaxScaleMode.MAX_SCALE -> {
                    maxAllowedScale = maxScale
                }
            }

            readDrawableSize()
        }

        var dirty = false // whether a move changed the matrix
        var consumed = false // result when no move happened
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                imageView.parent.requestDisallowInterceptTouchEvent(true)
                // the baseMatrix will participate in the next gesture matrix calculation
                baseMatrix.set(workingMatrix)
                // record the starting point of panning
                startPoint.set(event.x, event.y)
                // remember the first finger pointing for panning
                activePointerIndex = 0
                activePointerId = event.getPointerId(activePointerIndex)
                consumed = true
            }

            MotionEvent.ACTION_POINTER_DOWN -> {
                imageView.parent.requestDisallowInterceptTouchEvent(true)
                if (event.pointerCount <= 2) {
                    // a new finger before the anchor finger shifts its index
                    if (event.actionIndex <= activePointerIndex) {
                        ++activePointerIndex
                    }
                    // record the distance between the two fingers
                    initialPinchDistance = getPointerDistance(event)
                    // save the current matrix after panning
                    baseMatrix.set(workingMatrix)
                    // start scale is the current baseline scale when pinching
                    startScale = getMatrixScale(baseMatrix)
                    // record the starting midpoint coordinates of the two fingers when pinching
                    event.getPointerCoords(event.actionIndex, pointerCoords)
                    // the midpoint uses the other finger's current position
                    val otherIndex = if (event.actionIndex == 0) 1 else 0
                    startMidPoint.set(
                        (event.getX(otherIndex) + pointerCoords.x) / 2,
                        (event.getY(otherIndex) + pointerCoords.y) / 2
                    )
                    val anchor = FloatArray(9)
                    baseMatrix.getValues(anchor)
                    val matrixTransX = anchor[Matrix.MTRANS_X]
                    val matrixTransY = anchor[Matrix.MTRANS_Y]
                    pivotPoint.set(
                        startMidPoint.x - matrixTransX,
                        startMidPoint.y - matrixTransY
                    )
                    // map the midpoint onto the unscaled drawable to use it as pivot
                    val invertMatrix = Matrix()
                    baseMatrix.invert(invertMatrix)
                    val values = floatArrayOf(startMidPoint.x, startMidPoint.y)
                    // The midpoint is mapped back through the inverse of the base matrix because
                    // preScale takes its pivot in drawable coordinates, before the base matrix is
                    // applied.
                    invertMatrix.mapPoints(values)
                    pivotPoint.x = values[0]
                    pivotPoint.y = values[1]
                }
                consumed = true
            }

            MotionEvent.ACTION_MOVE -> {
                // Every move rebuilds from the gesture-start matrix, so translations and scales
                // are absolute for the gesture, not cumulative between events.
                workingMatrix.set(baseMatrix)
                if (event.pointerCount >= 2) {
                    // calculate the midpoint coordinates of the fingers when pinching
                    val (safeX, safeY) = (0 until event.pointerCount).fold(0f to 0f) { acc, i ->
                        acc.first + event.getX(i) to acc.second + event.getY(i)
                    }.let { (totalX, totalY) ->
                        totalX / event.pointerCount to totalY / event.pointerCount
                    }
                    currentMidPoint.set(safeX, safeY)

                    // pan by the difference of the midpoint coordinates, to move the image correspondingly together
                    workingMatrix.postTranslate(
                        currentMidPoint.x - startMidPoint.x,
                        currentMidPoint.y - startMidPoint.y
                    )

                    val distance = getPointerDistance(event) // current pinch distance
                    if (distance > 0f) {
                        // initialPinchDistance is set on ACTION_POINTER_DOWN; if that happened
                        // with the two fingers at one spot it is 0 and this ratio is infinite.
                        var scale = distance / initialPinchDistance
                        if (scale <= 1f) { // zooming out: interpolate towards the lower limit
                            val fromValue =
                                if (startScale >= minScale || minAllowedScale < minScale)
                                    minAllowedScale else Float.MIN_VALUE
                            // Zoom-out maps the raw ratio 0..1 linearly onto fromValue..startScale
                            // and then divides by startScale, giving a factor for preScale.
                            // Example: startScale 2, fromValue 0.5 and ratio 0.5 give
                            // (0.5*1.5+0.5)/2 = 0.625, so the result scale is 1.25.
                            scale = (scale * (startScale - fromValue) + fromValue) / startScale
                        } else { // zooming in: interpolate towards the upper limit over the screen width
                            val toValue =
                                if (startScale <= maxAllowedScale || maxScale < maxAllowedScale)
                                    maxScale else 1000000f
                            // With no finite upper limit the raw pinch ratio is used as it is.
                            if (toValue < 1000000f) {
                                val screenWidth =
                                    imageView.context.resources.displayMetrics.widthPixels / initialPinchDistance
                                // The pinch ratio is spread over the screen width: progress
                                // reaches 1 when the finger distance grows to the full width.
                                // Example: width 1000 px, start distance 200 px and current
                                // distance 600 px give ratio 3, width ratio 5, progress 0.5.
                                val progress = (scale - 1f) / (screenWidth - 1f)
                                scale = (progress * (toValue - startScale) + startScale) / startScale
                            }
                        }
                        workingMatrix.preScale(
                            scale,
                            scale,
                            pivotPoint.x,
                            pivotPoint.y
                        )
                    }
                } else {
                    // update matrix when dragging by the difference between the pan and the latest coordinates
                    val x: Float
                    val y: Float
                    if (activePointerIndex >= 0) {
                        x = event.getX(activePointerIndex)
                        y = event.getY(activePointerIndex)
                    } else {
                        x = event.x
                        y = event.y
                    }
                    // postTranslate works in view coordinates, so a drag moves the image by the
                    // finger delta whatever the zoom.
                    workingMatrix.postTranslate(x - startPoint.x, y - startPoint.y)
                }
                dirty = true
                consumed = true
            }

            MotionEvent.ACTION_POINTER_UP -> {
                imageView.parent.requestDisallowInterceptTouchEvent(false)
                if (event.pointerCount <= 2) {
                    // save the current matrix after pinching and panning
                    baseMatrix.set(workingMatrix)
                    val pointerIndex = event.actionIndex
                    val pointerId = event.getPointerId(pointerIndex)
                    // the anchor finger was lifted: hand over to the remaining one
                    if (activePointerId == pointerId) {
                        // change the starting point of panning to the finger still touching
                        activePointerIndex = if (pointerIndex == 0) 1 else 0
                        activePointerId = event.getPointerId(activePointerIndex)
                    }
                    // the starting point of panning is the finger still touching
                    event.getPointerCoords(if (pointerIndex == 0) 1 else 0, pointerCoords)
                    startPoint.set(pointerCoords.x, pointerCoords.y)
                    // one finger is already released, so the index moves down
                    activePointerIndex = kotlin.math.max(0, activePointerIndex - 1)
                }
                consumed = true
            }

            MotionEvent.ACTION_UP -> {
                imageView.parent.requestDisallowInterceptTouchEvent(false)
                // bring the scale back within the limits
                val scale = getMatrixScale(workingMatrix) // scale not yet saved with base matrix
                if (scale < minScale) {
                    // Multiplying by 1/scale and then by the limit sets the matrix scale exactly
                    // to the limit, about the last pinch pivot.
                    val ratio = 1f / scale
                    workingMatrix.postScale(ratio, ratio, pivotPoint.x, pivotPoint.y)
                    workingMatrix.postScale(minScale, minScale, pivotPoint.x, pivotPoint.y)
                } else if (scale > maxAllowedScale) {
                    val ratio = 1f / scale
                    workingMatrix.postScale(ratio, ratio, pivotPoint.x, pivotPoint.y)
                    workingMatrix.postScale(
                        maxAllowedScale,
                        maxAllowedScale,
                        pivotPoint.x,
                        pivotPoint.y
                    )
                }
                activePointerId = -1
                activePointerIndex = -1
            }

            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                activePointerIndex = -1
            }
        }

        // keep the drawable within the content bounds
        val floatMatrix = FloatArray(9)
        workingMatrix.getValues(floatMatrix)
        val contentWidth = getContentWidth(imageView)
        val contentHeight = getContentHeight(imageView)
        val transX = floatMatrix[Matrix.MTRANS_X]
        val transY = floatMatrix[Matrix.MTRANS_Y]
        // Only the X scale is used for both axes, on the assumption that scaling stays uniform.
        val drawableScaleX = floatMatrix[Matrix.MSCALE_X] // only need the scale on X axis
        val drawableWidth = drawableWidth * drawableScaleX // drawable size in scale ratio
        val drawableHeight = drawableHeight * drawableScaleX
        val transRight = transX + drawableWidth
        val transBottom = transY + drawableHeight
        val postTransX: Float
        val postTransY: Float
        if (FitMode.FIT_WIDTH_START == fitMode) {
            // In FIT_WIDTH_START the drawable is pinned to the top-left: a smaller drawable goes
            // back to 0 and a larger one may not show a gap on either edge.
            postTransX = if (drawableWidth < contentWidth) {
                if (transX == 0f) 0f else -transX
            } else if (transX > 0) { // move to left starting point 0 if dragging to right
                -transX
            } else if (transRight < contentWidth) {
                contentWidth - transRight
            } else 0f
            postTransY = if (drawableHeight < contentHeight) {
                if (transY == 0f) 0f else -transY
            } else if (transY > 0) {
                -transY
            } else if (transBottom < contentHeight) {
                contentHeight - transBottom
            } else 0f
        } else {
            // In other modes a drawable smaller than the content is centred; a larger one is
            // pulled back only when a gap opens on a single side.
            postTransX = if (drawableWidth < contentWidth) { // center when smaller than the content
                if (transX != (contentWidth - drawableWidth) / 2)
                    (contentWidth - drawableWidth) / 2 - transX else 0f
            } else if (transX > 0 && transRight > contentWidth) // gap on the left
                -transX
            else if (transX < 0 && transRight < contentWidth) // gap on the right
                contentWidth - transRight
            else 0f
            postTransY = if (drawableHeight < contentHeight) {
                if (transY != (contentHeight - drawableHeight) / 2)
                    (contentHeight - drawableHeight) / 2 - transY else 0f
            } else if (transY > 0 && transBottom > contentHeight)
                -transY
            else if (transY < 0 && transBottom < contentHeight)
                contentHeight - transBottom
            else 0f
        }
        if (postTransX != 0f || postTransY != 0f) {
            workingMatrix.postTranslate(postTransX, postTransY)
        }

        imageView.imageMatrix = workingMatrix
        updateButtonLayout()

        // after a move, leave the event to the parent when the drawable is at the edge in the drag direction
        return if (dirty) {
            // The drag direction compares against startPoint, which is the gesture anchor, not the
            // previous event.
            val leftToRight = event.x > startPoint.x
            val done = if (imageView.scaleType != ImageView.ScaleType.MATRIX)
                true
            else {
                val currentValue = FloatArray(9)
                imageView.imageMatrix.getValues(currentValue)
                // Indices 2 and 5 are MTRANS_X and MTRANS_Y; values are rounded so that float
                // drift still matches the integer content edges.
                val currentLeft = Math.round(currentValue[2])
                val currentTop = Math.round(currentValue[5])
                val currentRight = currentLeft +
                        Math.round(currentValue[Matrix.MSCALE_X] * this.drawableWidth) // scale times width
                val currentBottom = currentTop +
                        Math.round(currentValue[Matrix.MSCALE_Y] * this.drawableHeight)
                val canScrollRight =
                    if (leftToRight) currentLeft == 0 else currentRight == getContentWidth(imageView)
                // The event is returned as not handled when the drawable is already at the edge in
                // the drag direction, so the parent may scroll instead.
                currentTop == 0 && currentBottom == getContentHeight(imageView) &&
                        currentLeft > 0 && currentRight < getContentWidth(imageView) || canScrollRight
            }
            !done
        } else
            consumed
    }

    fun getPointerDistance(event: MotionEvent): Float {
        // Only pointers 0 and 1 are measured; the caller must make sure at least two pointers are
        // down.
        val x = event.getX(0) - event.getX(1)
        val y = event.getY(0) - event.getY(1)
        return sqrt((x * x + y * y).toDouble()).toFloat()
    }

    fun getMatrixScale(matrix: Matrix?): Float {
        return if (matrix != null) {
            val matrixValues = FloatArray(9)
            matrix.getValues(matrixValues)
            // Only the X scale is read, so skew or non-uniform scaling is ignored.
            matrixValues[Matrix.MSCALE_X] // only use scale X
        } else 1f
    }

    companion object {
        @JvmField val defaultMinScaleMode = MinScaleMode.MATCH_INITIAL_SCALING
        @JvmField val defaultMaxScaleMode = MaxScaleMode.NONE

        fun getContentHeight(view: ImageView): Int {
            return view.height - view.paddingTop - view.paddingBottom
        }

        fun getContentWidth(view: ImageView): Int {
            // paddingStart and paddingEnd are used so the width is right in both layout
            // directions.
            return view.width - view.paddingStart - view.paddingEnd
        }

        @JvmStatic fun createState(
            view: ImageView, attrs: AttributeSet?, defStyleAttr: Int
        ): ZoomAttributes {
            return ZoomAttributes(view, attrs, defStyleAttr)
        }
    }
}
