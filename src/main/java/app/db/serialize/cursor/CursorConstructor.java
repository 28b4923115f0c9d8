package app.db.serialize.cursor;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Constructor;

public abstract class CursorConstructor {

    /**
     * Create an instance with given cursor <br />
     * <br />
     * @param cursor Cursor to initialize the instance
     * @param clazz The class of instance, which has a constructor with {@link Cursor} as single parameter variable
     * @return An instance created from cursor
     */
    public static <RESULT> RESULT newInstanceFromCursor(Cursor cursor, Class<RESULT> clazz) {

        // get an constructor with 1 argument, Cursor
        Constructor<RESULT> constructor;
        try {
            // The class must have a public constructor whose single parameter is a Cursor;
            // otherwise a RuntimeException is thrown.
            constructor = clazz.getConstructor(Cursor.class);
        } catch (NoSuchMethodException e) {
            Log.e("a", "Cannot get constructor.", e);
            throw new RuntimeException("Cannot get constructor.", e);
        }

        // create an instance
        try {
            // Any failure inside the constructor is wrapped in a RuntimeException.
            return constructor.newInstance(cursor);
        } catch (Exception e) {
            Log.e("a", "Cannot initialize.", e);
            throw new RuntimeException("Cannot initialize.", e);
        }
    }

}
