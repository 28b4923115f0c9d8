/*
 * Four callbacks, each given a uri string and a view; one overload also gets a Bitmap and another
 * a d.e.a.b.k.b value.
 */
package d.e.a.b.p;

import android.graphics.Bitmap;
import android.view.View;

public interface a {
    void a(String uri, View view);

    void a(String uri, View view, Bitmap bitmap);

    void a(String uri, View view, d.e.a.b.k.b failReason);

    void b(String uri, View view);
}
