/*
 * Implements interface a with an empty body for every callback, so a subclass can override just
 * the ones it needs.
 */
package d.e.a.b.p;

import android.graphics.Bitmap;
import android.view.View;

public class c implements a {
    @Override
    public void a(String uri, View view) {
    }

    @Override
    public void a(String uri, View view, Bitmap bitmap) {
    }

    @Override
    public void a(String uri, View view, d.e.a.b.k.b failReason) {
    }

    @Override
    public void b(String uri, View view) {
    }
}
