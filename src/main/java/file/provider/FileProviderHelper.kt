/*
 * Builds and resolves paths for showcase data kept under the app's internal files directory, and
 * turns them into shareable URIs. Media paths follow the layout
 * filesDir/root/showcaseId/mediaId/fileName, where root is the extension value of a FilePathInfo
 * entry for downloaded, temporary or avatar files. The lookups that take a Media or Resource pass
 * its id and name to the id-and-name overloads, which return null when the name is null. Share
 * URIs go through FileProvider with a single authority, so the provider's path configuration must
 * cover these roots. Each showcase directory also holds JSON files, which excludeNonMediaFiles
 * removes from file lists.
 */
package file.provider

import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.core.content.FileProvider
import app.util.text.StringUtils
import com.pelneria.android.surge9.script.data.model.Media
import com.pelneria.android.surge9.script.data.model.Resource
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Holds no state; every member sits in the companion object and works from the Context passed in.
 */
class FileProviderHelper {
    companion object {

        /**
         * Must match the authority declared for the FileProvider in the manifest, or getUriForFile
         * cannot resolve it.
         */
        private const val AUTHORITY = "com.swissvbs.asco.reinforce.data.provider.FileProvider"

        private const val SHOWCASE_JSON_FILE_NAME = "showcase.json"

        private const val SHOWCASE_MEDIA_URLS_FILE_NAME = "mediaUrls.json"

        private const val SHOWCASE_TEMP_JSON_FILE_NAME = "temp.json"

        private val logTag = FileProviderHelper::class.java.simpleName

        /**
         * File names that share a showcase directory with the media id subfolders but are not
         * media; used only by excludeNonMediaFiles.
         */
        private val nonMediaFileNames =
                arrayOf(SHOWCASE_JSON_FILE_NAME, SHOWCASE_MEDIA_URLS_FILE_NAME)

        /**
         * Returns a path only and does not create the file. The name has one-second resolution, so
         * two calls within the same second give the same path.
         */
        @Throws(IOException::class)
        fun createTempAvatarFile(context: Context): File? {
            val imageFileName =
                    "temp_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()) + ".jpg"

            val storageDir =
                    File(context.filesDir, FilePathInfo.UserAvatars.extension)

            // Because of short-circuiting, mkdirs runs only when the directory is missing. An
            // IOException is thrown only if creating it fails.
            if (!storageDir.exists() && !storageDir.mkdirs()) {
                Log.d(logTag, "failed to create directory")
                throw IOException("Cannot create folder.")
            }

            return File(storageDir, imageFileName)
        }

        /**
         * Takes the suffix from the last dot, dot included. For example, "clip.tar.mp4" gives
         * ".mp4". A name with no dot, or whose only dot is at index 0 such as ".avatar", gives an
         * empty string.
         */
        fun getExtension(fileName: String): String {
            val lastDotIndex = fileName.lastIndexOf('.')

            return when (lastDotIndex > 0) {
                true -> fileName.substring(lastDotIndex)
                false -> ""
            }
        }

        fun getLocalRootFile(context: Context): File {
            return File(context.filesDir, FilePathInfo.MediaFiles.extension)
        }

        /**
         * For showcase 42 this gives filesDir/.media/42. Locale.ENGLISH keeps the digits ASCII
         * whatever the device locale is.
         */
        fun getLocalShowcaseFile(context: Context, showcaseId: Long): File {
            return File(context.filesDir,
                        String.format(Locale.ENGLISH,
                                      "%s/%d",
                                      FilePathInfo.MediaFiles.extension,
                                      showcaseId))
        }

        /**
         * Mirrors getLocalShowcaseFile under the .temp root, for example filesDir/.temp/42.
         */
        fun getTempMediaDir(context: Context, showcaseId: Long): File {
            return File(context.filesDir,
                        String.format(Locale.ENGLISH,
                                      "%s/%d",
                                      FilePathInfo.TempMediaFiles.extension,
                                      showcaseId))
        }

        fun getLocalTempMediaFile(context: Context,
                                  showcaseId: Long,
                                  media: Media): File? {
            return getLocalTempMediaFile(context,
                                         showcaseId,
                                         media.id,
                                         media.name)
        }

        fun getLocalTempResourceFile(context: Context,
                                     showcaseId: Long,
                                     resource: Resource): File? {
            // A Resource is located by effectiveId and mediaTitle rather than a media id and name.
            // A null mediaTitle therefore gives null.
            return getLocalTempMediaFile(context,
                                         showcaseId,
                                         resource.effectiveId,
                                         resource.mediaTitle)
        }

        fun getLocalTempMediaFile(context: Context,
                                  showcaseId: Long,
                                  mediaId: Long,
                                  fileName: String?): File? {
            // With showcase 42, media 7 and "clip.mp4" this gives filesDir/.temp/42/7/clip.mp4.
            // The file may not exist yet.
            return fileName?.let {
                File(context.filesDir,
                     String.format(Locale.ENGLISH,
                                   "%s/%d/%d/%s",
                                   FilePathInfo.TempMediaFiles.extension,
                                   showcaseId,
                                   mediaId,
                                   it))
            }
        }

        // Prefers the downloaded media file and falls back to the temporary copy.
        fun getShareContentUri(context: Context,
                               showcaseId: Long,
                               resource: Resource): Uri? {
            var fileUri: Uri? = null
            val mediaTitle = resource.mediaTitle

            // No title means no path can be built, so the result stays null.
            if (mediaTitle != null) {
                val file = getLocalMediaFile(context,
                                             showcaseId,
                                             resource.effectiveId,
                                             mediaTitle)

                if (file != null) {
                    fileUri = when (file.exists()) {
                        true -> getShareContentUri(context, file)
                        false -> {
                            // The temporary path is turned into a URI whether or not a file is
                            // present at it, so callers may get a URI for a missing file.
                            val tempFile = getLocalTempMediaFile(context,
                                                                 showcaseId,
                                                                 resource.effectiveId,
                                                                 mediaTitle)
                            if (tempFile != null) {
                                getShareContentUri(context, tempFile)
                            } else {
                                null
                            }
                        }
                    }
                }
            }

            return fileUri
        }

        /**
         * Unlike getLocalMediaFileUri, this returns a FileProvider content URI, so it can be
         * granted to other apps.
         */
        fun getLocalTempMediaFileUri(context: Context,
                                     showcaseId: Long,
                                     mediaId: Long,
                                     fileName: String?): Uri? {
            var fileUri: Uri? = null
            if (fileName != null) {
                val file = getLocalTempMediaFile(context,
                                                 showcaseId,
                                                 mediaId,
                                                 fileName)

                if (file != null) {
                    fileUri = getShareContentUri(context, file)
                }
            }

            return fileUri
        }

        /**
         * File.createTempFile creates an empty file with a unique name directly in the .temp root,
         * not in a showcase subfolder. It throws IOException if that creation fails.
         */
        @Throws(IOException::class)
        fun createTempFile(context: Context, prefix: String, extension: String): File {
            val storageDir =
                    File(context.filesDir,
                         FilePathInfo.TempMediaFiles.extension)

            if (!storageDir.exists() && !storageDir.mkdirs()) {
                throw IOException("Cannot create folder.")
            }

            return File.createTempFile(prefix, extension, storageDir)
        }

        fun getLocalMediaFile(context: Context,
                              showcaseId: Long,
                              media: Media): File? {
            return getLocalMediaFile(context,
                                     showcaseId,
                                     media.id,
                                     media.name)
        }

        fun getLocalResourceFile(context: Context,
                                 showcaseId: Long,
                                 resource: Resource): File? {
            return getLocalMediaFile(context,
                                     showcaseId,
                                     resource.effectiveId,
                                     resource.mediaTitle)
        }

        /**
         * Same layout as getLocalTempMediaFile under the .media root. For example, showcase 42,
         * media 7 and "clip.mp4" give filesDir/.media/42/7/clip.mp4.
         */
        fun getLocalMediaFile(context: Context,
                              showcaseId: Long,
                              mediaId: Long,
                              fileName: String?): File? {
            return fileName?.let {
                File(context.filesDir,
                     String.format(Locale.ENGLISH,
                                   "%s/%d/%d/%s",
                                   FilePathInfo.MediaFiles.extension,
                                   showcaseId,
                                   mediaId,
                                   it))
            }
        }

        fun getLocalMediaFileUri(context: Context,
                                 showcaseId: Long,
                                 media: Media): Uri? {
            val file =
                    getLocalMediaFile(context = context,
                                      showcaseId = showcaseId,
                                      mediaId = media.id,
                                      fileName = media.name)
            // file is null only when media.name is null.
            return file?.let { getShareContentUri(context, file) }
        }

        fun getLocalMediaFileUri(context: Context,
                                 showcaseId: Long,
                                 mediaId: Long,
                                 fileName: String?): Uri? {
            var fileUri: Uri? = null
            fileName?.let {
                val file = getLocalMediaFile(context,
                                             showcaseId,
                                             mediaId,
                                             fileName)
                if (file != null) {
                    fileUri = Uri.fromFile(file)
                }
            }

            return fileUri
        }

        /**
         * The JSON files sit directly in the showcase directory, next to the media id subfolders.
         */
        fun getShowcaseJSONFile(context: Context,
                                showcaseId: Long): File {
            return File(getLocalShowcaseFile(context, showcaseId),
                        SHOWCASE_JSON_FILE_NAME)
        }

        fun getTempShowcaseJSONFile(context: Context,
                                    showcaseId: Long): File {
            return File(getLocalShowcaseFile(context, showcaseId),
                        SHOWCASE_TEMP_JSON_FILE_NAME)
        }

        fun getMediaUrlsJSONFile(context: Context,
                                 showcaseId: Long): File {
            return File(getLocalShowcaseFile(context, showcaseId),
                        SHOWCASE_MEDIA_URLS_FILE_NAME)
        }

        /**
         * isTemp picks temp.json instead of showcase.json. Both are read the same way.
         */
        fun getShowcaseJSONData(context: Context,
                                showcaseId: Long,
                                isTemp: Boolean): String? {
            val file =
                    when (isTemp) {
                        true -> getTempShowcaseJSONFile(context, showcaseId)
                        false -> getShowcaseJSONFile(context, showcaseId)
                    }

            return getShowcaseJSONData(file)
        }

        fun getShowcaseJSONData(showcaseJSONFile: File): String? {
            var jsonStringData: String? = null
            // A missing file and a read failure both give null, so callers cannot tell the two
            // apart.
            if (showcaseJSONFile.exists()) {
                var stream: InputStream? = null
                try {
                    stream = FileInputStream(showcaseJSONFile)
                    jsonStringData = StringUtils.readStream(stream)
                } catch (ex: IOException) {
                    Log.e(logTag, "Cannot get JSON Data.", ex)
                } finally {
                    // Closing happens in finally so the stream is released even after a read
                    // error. A close failure is logged and does not discard data already read.
                    try {
                        stream?.close()
                    } catch (ex: IOException) {
                        Log.e(logTag, "Cannot close stream.", ex)
                    }
                }
            }

            return jsonStringData
        }

        /**
         * Like createTempAvatarFile, this returns an uncreated path with one-second resolution,
         * placed in the .temp root with a .mp4 name.
         */
        @Throws(IOException::class)
        fun createTempResponseVideoFile(context: Context): File? {
            val videoFileName =
                    "temp_" + SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(
                            Date()) + ".mp4"

            val storageDir =
                    File(context.filesDir,
                         FilePathInfo.TempMediaFiles.extension)

            if (!storageDir.exists() && !storageDir.mkdirs()) {
                Log.d(logTag, "failed to create directory")
                throw IOException("Cannot create folder.")
            }

            return File(storageDir, videoFileName)
        }

        /**
         * Mutates the list passed in. File.equals compares abstract paths, so an entry is removed
         * only if its path is spelled exactly as built here. ArrayList.remove drops just the first
         * match for each name.
         */
        fun excludeNonMediaFiles(context: Context,
                                 showcaseId: Long,
                                 files: ArrayList<File>) {
            nonMediaFileNames.forEach {
                files.remove(File(getLocalShowcaseFile(context,
                                                       showcaseId),
                                  it))
            }
        }

        /**
         * FileProvider.getUriForFile throws IllegalArgumentException when the file lies outside
         * the paths configured for this authority.
         */
        fun getShareContentUri(context: Context, file: File): Uri {
            return FileProvider.getUriForFile(context,
                                              AUTHORITY,
                                              file)
        }

        /**
         * Only extension is read by this class, and it is used as the directory name under
         * filesDir, so changing it moves where files are looked up.
         */
        enum class FilePathInfo(dirName: String, val extension: String) {
            MediaFiles("media_files", ".media"),
            UserAvatars("user_avatars", ".avatar"),
            TempMediaFiles("temp", ".temp")
        }
    }
}
