/*
 * Writes streams and strings to files, creating any missing parent directories first; both methods
 * replace what the file held.
 */
package app.common.file;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.transfer.ProgressCallback;

/**
 * File helpers of the network library.
 */
public final class FileUtils {
    private FileUtils() {}

    /**
     * Copies the stream into dest, reporting bytes done against total (0 when unknown) as they arrive.
     * An exception thrown by the callback (a cancel) ends the copy and propagates.
     */
    public static boolean copyStream(InputStream in, File dest, ProgressCallback callback, int total) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        // Copies in 8192-byte chunks and reports after each one: a 20000-byte stream reports 8192,
        // 16384 and then 20000.
        byte[] buffer = new byte[8192];
        long done = 0;
        try (OutputStream out = new FileOutputStream(dest)) {
            // The input stream is not closed here. Only the output is closed, by
            // try-with-resources, even when a read or the callback throws.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (callback != null) callback.onProgress(done, total);
            }
        }
        // Always true when it returns; failures surface as exceptions.
        return true;
    }

    /** Writes the text to the file as UTF-8, replacing what it held. */
    public static void writeToFile(String data, File file) throws IOException {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) parent.mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        }
    }
}
