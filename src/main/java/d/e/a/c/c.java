/*
 * Logging front end over android.util.Log under the tag "d". Debug output is printed only while
 * the volatile flag a is set, while error (6) and warning (5) calls always print. Every public
 * method funnels into the four-argument a, which formats the message and appends any stack trace.
 */
package d.e.a.c;

import android.util.Log;

public final class c {

    /**
     * Read on each debug call, so a change made on another thread applies to later calls.
     */
    public static volatile boolean a;

    public static void a(String message, Object... args) {
        if (a) {
            a(3, null, message, args);
        }
    }

    public static void b(String message, Object... args) {
        a(6, null, message, args);
    }

    public static void c(String message, Object... args) {
        a(5, null, message, args);
    }

    public static void a(Throwable throwable) {
        a(6, throwable, null, new Object[0]);
    }

    /**
     * Formats only when args is non-empty, so a message holding a literal percent sign passes
     * unchanged without args. A null message paired with a throwable takes the throwable's own
     * message.
     */
    public static void a(int priority, Throwable throwable, String message, Object... args) {
        if (args.length > 0) {
            message = String.format(message, args);
        }
        if (throwable != null) {
            if (message == null) {
                message = throwable.getMessage();
            }
            message = String.format("%1$s\n%2$s", message, Log.getStackTraceString(throwable));
        }
        Log.println(priority, "d", message);
    }
}
