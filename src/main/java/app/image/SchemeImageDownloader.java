/*
 * Supplies Universal Image Loader with streams for three schemes it handles itself: APK assets,
 * drawable resources by numeric id, and percent-decoded file URIs. A null URI, any other scheme,
 * or a drawable id with no drawable falls back to the base downloader's getStream.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

public class SchemeImageDownloader extends com.nostra13.universalimageloader.core.download.BaseImageDownloader {

    public final Context context;

    public SchemeImageDownloader(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        InputStream stream = null;
        if (imageUri != null) {
            Uri uri = Uri.parse(imageUri);
            String scheme = uri.getScheme();
            if ("assets".equals(scheme)) {
                String assetPath = uri.toString().substring(9);
                stream = context.getAssets().open(assetPath);
            } else if ("drawable".equals(scheme)) {
                int drawableId = Integer.parseInt(uri.toString().substring(11));
                BitmapDrawable drawable = (BitmapDrawable) androidx.core.content.ContextCompat.getDrawable(context, drawableId);
                if (drawable != null) {
                    Bitmap bitmap = drawable.getBitmap();
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    // PNG is lossless, so quality 0 loses nothing.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
                    stream = new ByteArrayInputStream(bos.toByteArray());
                }
            } else if ("file".equals(scheme)) {
                // Decodes percent escapes such as %20 in the whole URI before the base class file
                // loader receives it.
                String path = Uri.decode(imageUri);
                stream = getStreamFromFile(path, extra);
            }
        }
        return stream == null ? super.getStream(imageUri, extra) : stream;
    }
}
