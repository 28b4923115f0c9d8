/*
 * Each helper wraps one kotlin.io call, and writes and copies replace whatever the target file
 * held.
 */
package app.util.file

import java.io.File
import java.io.InputStream

/**
 * Small file helpers for the showcase download and delete paths.
 */
object FileUtils {

    /** Writes the text as UTF-8, creating the parent directories first. */
    fun writeString(text: String, file: File) {
        // parentFile is null for a bare file name, and then there is no directory to create.
        file.parentFile?.mkdirs()
        file.writeText(text, Charsets.UTF_8)
    }

    /** Deletes a file, or a directory with everything under it. */
    fun delete(file: File): Boolean = file.deleteRecursively()

    /** Copies source over target, creating the target's directories. */
    fun copyFile(source: File, target: File) {
        source.copyTo(target, true)
    }

    /** Writes everything the stream gives into target, then closes the stream. */
    fun copy(input: InputStream, target: File) {
        // Both streams are closed even when copying throws; the target's directory must already
        // exist.
        input.use { stream -> target.outputStream().use { stream.copyTo(it) } }
    }
}
