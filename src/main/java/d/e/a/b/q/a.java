/*
 * Single-method contract that takes one Bitmap and returns a Bitmap.
 */
package d.e.a.b.q;

import android.graphics.Bitmap;

public interface a {
    Bitmap a(Bitmap bitmap);
}
