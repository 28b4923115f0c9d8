/*
 * Moves the showcase rows whose available_local is 1 out of the showcase table. It first writes
 * each such row's json_data to that showcase's file, then copies the same rows into
 * local_showcase, mapping several local_ columns onto the new column names. Finally it drops
 * showcase. The steps must run in this order, because the drop removes the data that both earlier
 * steps read.
 */
package app.db.migration

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import file.provider.FileProviderHelper
import app.common.file.FileUtils
import app.util.text.StringUtils
import java.util.Locale

class ShowcaseMigrationHelper {

    companion object {

        fun migrate(context: Context, db: SQLiteDatabase) {
            // write the json data of locally available showcases to their files,
            // then copy those rows into local_showcase and drop the old table
            val query = String.format(Locale.ENGLISH, "%s = 1", "available_local")
            val cursor = db.query("showcase", arrayOf("_id", "json_data"), query, null, null, null, null)
            if (cursor != null) {
                // Rows with null or empty json_data are skipped, so no file is written for them.
                while (cursor.moveToNext()) {
                    val showcaseId = cursor.getLong(0)
                    val jsonData = cursor.getString(1)

                    if (!TextUtils.isEmpty(jsonData)) {
                        FileUtils.writeToFile(jsonData, FileProviderHelper.getShowcaseJSONFile(context, showcaseId))
                    }
                }
                cursor.close()
            }

            // Both column lists are positional, so the nth name in the SELECT fills the nth name
            // in the INSERT; for example, local_title goes into title and local_icon_media_url
            // into icon_media_url.
            val insertLocalShowcaseSql = (("INSERT INTO local_showcase ( "
                    + StringUtils.joinStrings(", ", "_id", "title", "access_type", "created_by", "icon_media_id", "icon_media_file_name", "icon_media_url", "send_put_for_update_show_case", "create_timestamp", "update_timestamp", "description", "local_update_timestamp", "download_timestamp"))
                    + ") "
                    + " SELECT "
                    + StringUtils.joinStrings(", ", "_id", "local_title", "access_type", "created_by", "local_icon_media_id", "local_icon_media_file_name", "local_icon_media_url", "send_put_for_update_show_case", "create_timestamp", "update_timestamp", "description", "local_update_timestamp", "download_timestamp")
                    + " FROM "
                    + "showcase"
                    + " WHERE "
                    + "available_local"
                    + " = 1"
                    + ";")

            db.execSQL(insertLocalShowcaseSql)
            db.execSQL("DROP TABLE showcase")

        }

    }
}
