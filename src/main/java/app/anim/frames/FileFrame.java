/*
 * Builds a frame from a local image file. decode reads the image bounds and the EXIF orientation,
 * picks a sample size for the requested size, decodes the file and rotates the result upright when
 * needed; a failure to read EXIF yields null. getFrameId gives each distinct path a number from a
 * counter shared by all instances, so frames for the same path get the same id.
 */
package app.anim.frames;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import r.z.v;

public class FileFrame extends Frame {

    public final String path;

    public final String uri;

    public static HashMap<String, Integer> idByPath = new HashMap<>();
    public static AtomicInteger nextId = new AtomicInteger();

    public FileFrame(String path) {
        super(SourceType.LocalFile);
        this.path = path;
        this.uri = Uri.fromFile(new File(path)).toString();
    }


    public Bitmap decode(Context context, int width, int height) {
        int displayWidth, displayHeight;


            BitmapFactory.Options options = new BitmapFactory.Options();
            // This bounds-only pass fills outWidth and outHeight in options without allocating
            // pixels, for the sample size calculation below.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);


        android.media.ExifInterface fileReader;
        int orientation;
        try {
            fileReader = new android.media.ExifInterface(path);
            orientation = fileReader.getAttributeInt("Orientation", 1);
        } catch (IOException  e) {
            e.printStackTrace();
            return  null;
        }

        // EXIF orientation values: 6, 3 and 8 are rotations by 90, 180 and 270 degrees
        int angle = 0;
        // Orientation values other than 6, 3 and 8, including the default of 1, leave the image
        // unrotated.
        switch (orientation) {
            default:
                angle = 0;
                break;
            case 6:
                angle = 90;
                break;
            case 3:
                angle = 180;
                break;
            case 8:
                angle = 270;
                break;
        }

        // A quarter turn swaps the axes, so the requested size is swapped to match the stored
        // image: a request for 300 by 400 with orientation 6 is sized against 400 by 300.
        if (angle == 90 || angle == 270) {
            displayWidth = height;
            displayHeight = width;
        } else {
            displayWidth = width;
            displayHeight = height;
        }

        options.inSampleSize = Math.round(v.a(options, displayWidth, displayHeight, ScaleType.ShrinkToFit));


        options.inJustDecodeBounds = false;

        Bitmap fileFrameBitmap = BitmapFactory.decodeFile(path, options);

        if (angle != 0) {
            Matrix m = new Matrix();
            m.postRotate(angle);

            m.postScale(1f, 1f);

            Bitmap rotatedBitmap = Bitmap.createBitmap(fileFrameBitmap, 0, 0, fileFrameBitmap.getWidth()  , fileFrameBitmap.getHeight(), m, true);

            // The unrotated bitmap is recycled once the rotated copy exists, and only the copy is
            // returned.
            fileFrameBitmap.recycle();

            return rotatedBitmap;
        }
        return fileFrameBitmap;
    }

    @Override
    public int getFrameId() {
        if (idByPath.containsKey(path)) {
            return idByPath.get(path);
          } else {
            int newId;
            // At Integer.MAX_VALUE the counter hands out that value and restarts at 0, so ids stay
            // non-negative.
            if (this.nextId.get() == Integer.MAX_VALUE)
                  newId = nextId.getAndSet(0);
            else
                newId = nextId.getAndIncrement();
            idByPath.put(path, newId);
            return newId;
      }
    }
}
