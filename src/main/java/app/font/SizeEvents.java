/*
 * Declares a listener told of a new width and height.
 */
package app.font;

public interface SizeEvents
{
   interface SizeListener
   {
      void onSizeChanged(int width, int height);
	}
}
