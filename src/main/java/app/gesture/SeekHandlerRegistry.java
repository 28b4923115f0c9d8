/*
 * One static, mutable ArrayList shared by all callers, who add and remove handlers themselves.
 */
package app.gesture;

import java.util.ArrayList;

/**
 * Handlers that take a seek to an id (a quiz) from a page; the last one registered is asked first.
 */
public final class SeekHandlerRegistry {

    public static final ArrayList<SeekHandler> handlers = new ArrayList<>();

    public interface SeekHandler {
        boolean onSeek(long id);
    }
}
