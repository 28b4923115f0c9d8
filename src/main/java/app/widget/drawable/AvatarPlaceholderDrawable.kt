/*
 * Text drawable drawn on a circle whose radius is half the bounds width.
 */
package app.widget.drawable

class AvatarPlaceholderDrawable constructor(
        text: CharSequence,
        textColor: Int,
        textSizeFactor: Float
) : TextDrawable(TextDrawable.Shape.Circle, text, textColor, textSizeFactor)
