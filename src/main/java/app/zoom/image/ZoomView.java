package app.zoom.image;

/**
 * Marks a view whose image can be zoomed and panned by touch.
 */
public interface ZoomView {
}
