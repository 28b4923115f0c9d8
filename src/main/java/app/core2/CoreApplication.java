/*
 * Registers integer-code parsers for five enum types with JsonMapper, then configures the shared
 * Universal Image Loader singleton. Both steps run in onCreate, which Android calls before
 * creating any activity, service or receiver, so they are in place before those components start.
 */
package app.core2;

import android.annotation.SuppressLint;
import android.app.Application;
import android.os.AsyncTask;

import app.db.mapping.JsonMapper;
import app.core.model.enums.ActionType;
import app.core.model.enums.Direction;
import app.core.model.enums.GestureType;
import app.core.model.enums.MediaType2;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.drarerio.product.player.data.constant.TextAlignment;

import j.a.a.a.u0.m.DefaultImageOptions;

import app.image.SchemeImageDownloader;

@SuppressLint("Registered")
public class CoreApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        // Each parser receives this application, though none of the shown parser constructors keep
        // it.
        JsonMapper.registerEnumParser(ActionType.class, new ActionTypeParser(this));
        JsonMapper.registerEnumParser(GestureType.class, new GestureTypeParser(this));
        JsonMapper.registerEnumParser(MediaType2.class, new MediaTypeParser(this));
        JsonMapper.registerEnumParser(TextAlignment.class, new TextAlignmentParser(this));
        JsonMapper.registerEnumParser(Direction.class, new DirectionParser(this));

        // Initialize ImageLoader with configuration
        ImageLoaderConfiguration.Builder imageLoaderConfiguration = new ImageLoaderConfiguration.Builder(this);
        // The built options apply to every display call that passes no options of its own.
        imageLoaderConfiguration.defaultDisplayImageOptions(DefaultImageOptions.builder().build());
        imageLoaderConfiguration.taskExecutor(AsyncTask.THREAD_POOL_EXECUTOR); // Use the shared AsyncTask thread pool for image loading
        // FIFO runs queued load tasks in the order they were submitted.
        imageLoaderConfiguration.tasksProcessingOrder(QueueProcessingType.FIFO);
        imageLoaderConfiguration.imageDownloader(new SchemeImageDownloader(this.getApplicationContext()));
        // The singleton must be initialized before any image is requested from it.
        ImageLoader.getInstance().init(imageLoaderConfiguration.build());
    }
}
