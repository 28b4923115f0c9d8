/*
 * Text drawable that fills its bounds with a plain rectangle.
 */
package app.widget.drawable

class RectTextDrawable constructor(
    text: CharSequence,
    textColor: Int,
    textSizeFactor: Float
) : TextDrawable(TextDrawable.Shape.Rect, text, textColor, textSizeFactor)
