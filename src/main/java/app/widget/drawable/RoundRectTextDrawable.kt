/*
 * Text drawable on a rounded rectangle whose corner radius is given at construction.
 */
package app.widget.drawable

class RoundRectTextDrawable constructor(
    text: CharSequence,
    textColor: Int,
    textSizeFactor: Float,
    radius: Float
) : TextDrawable(TextDrawable.Shape.RoundRect, text, textColor, textSizeFactor) {
    init {
        this.radius = radius
    }
}
